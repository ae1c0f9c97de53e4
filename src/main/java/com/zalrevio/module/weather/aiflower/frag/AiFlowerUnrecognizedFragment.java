/*
 * Shows the screen for a plant that could not be recognised. It displays the user's plant photo
 * and offers a confirm button that opens a species-confirmation dialog. The image source comes
 * from the view model shared with the host activity. Opening the screen and tapping confirm each
 * report an analytics event.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiFlowerUnrecognizedBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;
import com.zalrevio.module.weather.aiflower.dialog.AiFlowerSpeciesConfirmDialog;

import java.io.File;

/**
 * @Desc AI 养花助手未识别界面
 */
public class AiFlowerUnrecognizedFragment extends BaseFragment<FragmentAiFlowerUnrecognizedBinding> {

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_unrecognized;
    }

    @Override
    protected FragmentAiFlowerUnrecognizedBinding createBinding(LayoutInflater layoutInflater,
                                                                @Nullable ViewGroup viewGroup) {
        return FragmentAiFlowerUnrecognizedBinding.inflate(layoutInflater, viewGroup, false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        // Without a binding there are no views to set up, so nothing is initialised.
        if (binding == null) {
            return;
        }
        //设置状态栏的高度
        statusBarHelper.titleBar(binding.statusBarView)
                .statusBarDarkFont(false)
                .init();

        // A missing view model only skips the image. The confirm button and the show event are
        // still set up.
        loadPlantImage();

        binding.btnConfirm.setOnClickListener(v -> onConfirmClicked(v));

        // The show event is reported even when no image could be loaded.
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("scanFail")
                .setPage("plantScanFailPage"));
    }

    private void loadPlantImage() {
        if (binding == null || getActivity() == null) {
            return;
        }
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }
        String imgUrl = viewModel.getImageUrl();
        String imgPath = viewModel.getLocalImagePath();
        RequestOptions options = new RequestOptions().centerCrop();
        // A local file path takes precedence over the remote URL, and both use a center crop. If
        // both are empty, nothing is loaded.
        if (StringUtil.isNotEmpty(imgPath)) {
            Glide
                    .with(this)
                    .load(new File(imgPath))
                    .apply(options)
                    .into(binding.ivPlant);
        } else if (StringUtil.isNotEmpty(imgUrl)) {
            Glide
                    .with(this)
                    .load(imgUrl)
                    .apply(options)
                    .into(binding.ivPlant);
        }
    }

    private void onConfirmClicked(View v) {
        // The dialog is requested before the click is reported, so the click event is reported
        // even when the fragment is detached and no dialog appears.
        showSpeciesConfirmDialog();
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setTarget("confirm")
                .setPage("plantScanFailPage")
        );
    }

    private void showSpeciesConfirmDialog() {
        // The dialog goes through the child fragment manager. It is shown only while this fragment
        // is attached to its host.
        if (!isAdded()) {
            return;
        }
        new AiFlowerSpeciesConfirmDialog().show(getChildFragmentManager(), "AiFlowerSpeciesConfirmDialog");
    }

    /**
     * Creates the fragment with no arguments; the image source comes from the activity's view
     * model.
     */
    public static AiFlowerUnrecognizedFragment newInstance() {
        return new AiFlowerUnrecognizedFragment();
    }

}

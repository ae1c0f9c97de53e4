/*
 * Shows the diagnosis-timeout screen. It displays the user's plant photo and offers a retry. Both
 * the image source and the retry action come from the view model shared with the host activity.
 * Opening the screen and tapping retry each report an analytics event.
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
import com.zalrevio.databinding.FragmentAiFlowerTimeoutBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;

import io.reactivex.annotations.NonNull;

import java.io.File;

/**
 * @desc: AI养花诊断超时界面
 */
public class AiFlowerTimeoutFragment extends BaseFragment<FragmentAiFlowerTimeoutBinding> {

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_timeout;
    }

    @Override
    protected FragmentAiFlowerTimeoutBinding createBinding(LayoutInflater layoutInflater,
                                                           @Nullable ViewGroup viewGroup) {
        return FragmentAiFlowerTimeoutBinding.inflate(layoutInflater, viewGroup, false);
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

        // The view model comes from the activity. If there is none, the image, the retry button
        // and the show event are all skipped.
        final AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }
        loadPlantImage(viewModel);

        // The retry is delegated to the shared view model, and the click is then reported.
        binding.btnRetry.setOnClickListener(v -> {
            viewModel.retryDiagnosis();
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setTarget("retry")
                    .setPage("plantTimeoutPage")
            );
        });

        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setTarget("timeout")
                .setPage("plantTimeoutPage")
        );
    }

    private void loadPlantImage(@NonNull
                                        AiFlowerAssistantViewModel viewModel) {
        if (binding == null || getActivity() == null) {
            return;
        }
        String imgUrl = viewModel.getImageUrl();
        String imgPath = viewModel.getLocalImagePath();
        RequestOptions options = new RequestOptions()
                .centerCrop();
        // A local file path takes precedence over the remote URL. If both are empty, the image
        // view keeps whatever the layout gives it.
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

    /**
     * Creates the fragment with no arguments; the screen reads all its data from the activity's
     * view model.
     */
    public static AiFlowerTimeoutFragment newInstance() {
        return new AiFlowerTimeoutFragment();
    }

}

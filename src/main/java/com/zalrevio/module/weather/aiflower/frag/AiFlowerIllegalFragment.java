/*
 * Shows the photo that could not be used, loaded from the local file when one is set and otherwise
 * from the image URL, with a bottom panel that sends the view model back to CAMERA mode. Opening
 * the screen and tapping retry each report an event under the page name plantUnrecognizedPage.
 */
package com.zalrevio.module.weather.aiflower.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiFlowerIllegalBinding;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantViewModel;

import io.reactivex.annotations.NonNull;

import java.io.File;

public class AiFlowerIllegalFragment extends BaseFragment<FragmentAiFlowerIllegalBinding> {

    public static AiFlowerIllegalFragment newInstance() {
        return new AiFlowerIllegalFragment();
    }

    @Override
    protected FragmentAiFlowerIllegalBinding createViewBinding(LayoutInflater inflater, @Nullable ViewGroup container) {
        return FragmentAiFlowerIllegalBinding.inflate(inflater,container,false);
    }

    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        if (mViewBinding == null) {
            return;
        }
        statusBarHelper.titleBar(mViewBinding.topBarBackground)
                .darkFont(false)
                .apply();
        // Without a view model, neither the image nor the retry handler is set up and the show
        // event is not reported.
        AiFlowerAssistantViewModel viewModel = AiFlowerAssistantViewModel.getViewModel(getActivity());
        if (viewModel == null) {
            return;
        }
        loadImage(viewModel);
        // 点击重试：返回拍照模式
        mViewBinding.bottomPanel.setOnClickListener(v -> {
            viewModel.setMode(AiFlowerAssistantViewModel.Mode.CAMERA);
            // Reported after the mode change, on every tap.
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setElement("retry")
                    .setPage("plantUnrecognizedPage"));
        });
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setElement("unrecognized")
                .setPage("plantUnrecognizedPage"));
    }
    /**
     * Same rule as on the diagnosing screen: a non-empty local path wins, a non-empty URL is the
     * fallback, and with neither nothing is requested.
     */
    private void loadImage(@NonNull AiFlowerAssistantViewModel viewModel) {
        if (mViewBinding == null || getActivity() == null) {
            return;
        }
        String imageUrl = viewModel.getImageUrl();
        String localImagePath = viewModel.getLocalImagePath();
        RequestOptions requestOptions = new RequestOptions().centerCrop();
        if (StringUtil.isNotEmpty(localImagePath)) {
            Glide.with(this).load(new File(localImagePath))
                    .apply(requestOptions)
                    .into(mViewBinding.plantImage);
        } else if (StringUtil.isNotEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl)
                    .apply(requestOptions)
                    .into(mViewBinding.plantImage);
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_flower_illegal;
    }
}

/*
 * Shows the failure page of the recognition flow, with the user's photo, a back button and a retry
 * button. Retry asks the shared AiPhotoFeedbackViewModel to run recognition again on the same
 * data. A network-failure show event is reported whenever the view is initialized.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackErrorBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

import java.io.File;

public class ErrorFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackErrorBinding> {
    
    public static ErrorFragment newInstance(AbsFeedbackFragment.BackListener listener) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.setBackListener(listener);
        return fragment;
    }
    
    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_error;
    }
    
    @Override
    protected FragmentAiPhotoFeedbackErrorBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiPhotoFeedbackErrorBinding.inflate(inflater, container, false);
    }
    
    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        // The event is reported outside initErrorView, so it is sent even when initErrorView
        // returns early on a null binding.
        initErrorView();
        EventReporter.report(new EventBuilder().setAction("show").setEvent("networkFail").setPage("scanFailPage"));
    }
    
    private void initErrorView() {
        if (binding == null) {
            return;
        }
        // Unlike the result pages, which pass true, this page sets darkFont(false) on the status
        // bar.
        statusBarHelper.titleBar(binding.statusBarView).darkFont(false).apply();
        AiPhotoFeedbackViewModel model = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (model != null) {
            String localImagePath = model.getLocalImagePath();
            if (StringUtil.isNotEmpty(localImagePath)) {
                ImageService.loadFile(binding.ivImage, new File(localImagePath));
            }
        }
        binding.btnBack.setOnClickListener(this::onBackClick);
        // The lambda holds the model captured above. A null model makes retry do nothing.
        binding.btnRetry.setOnClickListener(v -> {
            if (model != null) {
                model.startRecognize();
            }
        });
    }
    
    private void onBackClick(View view) {
        onBackPressed();
    }
}

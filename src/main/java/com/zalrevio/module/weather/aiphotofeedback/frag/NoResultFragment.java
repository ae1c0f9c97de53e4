/*
 * Shows the captured photo on the page for a recognition with no result, offering back, retry,
 * photo-again and, when allowed, manual correction. setUpViews loads the image from the shared
 * view model. It shows the modify button only if the recognition result passes
 * DTOBaseModel.isValidate and reports isCanSelect. Modify switches the view model to MANUAL_SELECT
 * mode. Back and photo-again both call onBackPressed, retry opens the statement dialog, and show
 * and click events are reported along the way.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackNoResultBinding;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;

import java.io.File;

public class NoResultFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackNoResultBinding> {

    private void setUpViews() {
        if (binding == null) {
            return;
        }
        statusBarHelper.titleBar(binding.titleBar).setDarkFont(true).apply();
        // Stays false when there is no view model or no valid result, which hides the modify
        // button.
        boolean canSelect = false;
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (viewModel != null) {
            String localImagePath = viewModel.getLocalImagePath();
            if (StringUtil.isNotEmpty(localImagePath)) {
                File file = new File(localImagePath);
                ImageService.load(binding.iv, file);
            }
            if (DTOBaseModel.isValidate(viewModel.getRecogResult())) {
                canSelect = viewModel.getRecogResult().isCanSelect();
            }
        }
        binding.tvModify.setVisibility(canSelect ? View.VISIBLE : View.GONE);
        binding.tvBack.setOnClickListener(this::onBackClick);
        binding.tvRetry.setOnClickListener(this::onRetryClick);
        binding.tvPhotoAgain.setOnClickListener(this::onPhotoAgainClick);
        // The lambda captures the view model fetched above; the click event is reported even when
        // that view model is null.
        binding.tvModify.setOnClickListener(view -> {
            if (viewModel != null) {
                viewModel.setMode(AiPhotoFeedbackViewModel.Mode.MANUAL_SELECT);
            }
            EventReporter.report(new EventBuilder()
                    .setAction("click")
                    .setEvent("modify")
                    .setPage("scanResultPage")
                    .setValue("0"));
        });
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRetryClick(View view) {
        // Unlike the other buttons, this one does not leave the page; it only calls
        // showStatementDialog.
        showStatementDialog();
    }

    private void onPhotoAgainClick(View view) {
        // Both steps run in order on every click, so the event is reported after the page has been
        // asked to go back.
        onBackPressed();
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setEvent("photoAgain")
                .setPage("scanResultPage"));
    }

    public static NoResultFragment newInstance(BackListener listener) {
        NoResultFragment fragment = new NoResultFragment();
        fragment.setBackListener(listener);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_no_result;
    }

    @Override
    protected FragmentAiPhotoFeedbackNoResultBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return FragmentAiPhotoFeedbackNoResultBinding.inflate(inflater, parent, false);
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        setUpViews();
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setEvent("scanResult")
                .setPage("scanResultPage")
                .setValue("0"));
    }
}

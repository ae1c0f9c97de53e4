/*
 * Shows the screen that follows a successful feedback submission. When the view is set up, it
 * reads the feedback result from the view model obtained for the hosting activity. If that result
 * is valid and has a reward, it hides the normal content, shows the reward view with
 * gradient-coloured text and keeps the reward image URL. The close button and a delayed auto-close
 * both lead to onBackPressed, which posts the stored URL on the event bus after the parent's back
 * handling. A show event is reported each time the view is initialised.
 */
package com.zalrevio.module.weather.aiphotofeedback.frag;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackResult;
import com.zalrevio.databinding.FragmentAiPhotoFeedbackSubmitOkBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel;
import com.zalrevio.view.LinearGradientColorSpan;

/**
 * 纠错提交成功
 */
public class SubmitOkFragment extends AbsFeedbackFragment<FragmentAiPhotoFeedbackSubmitOkBinding> {

    /**
     * Shown in titleText only on the reward path, styled by applyGradientText.
     */
    private static final String loadingText = "正在为您下发高级会员奖励…";

    /**
     * Delay in milliseconds passed to postDelayed before onAutoClose runs.
     */
    private static final int autoCloseDelay = 3000;

    /**
     * ARGB colours handed to LinearGradientColorSpan, which spans the whole loading text.
     */
    private final int[] gradientColors = new int[]{0xFF702300, 0xFFAE4D12};

    /**
     * Stays null unless the result has a reward; a non-empty value is what makes onBackPressed
     * post an ImageUrlEvent.
     */
    private String rewardImageUrl;

    /**
     * Puts a single gradient span over every character of the text; a null or empty colour array
     * returns the text with no styling.
     */
    public static SpannableString createGradientText(CharSequence text, int[] gradientColors) {
        SpannableString spannableString = new SpannableString(text);
        if (gradientColors != null && gradientColors.length >= 1) {
            LinearGradientColorSpan colorSpan = new LinearGradientColorSpan(gradientColors);
            spannableString.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    private void setupViews() {
        if (binding == null) {
            return;
        }
        statusBarHelper.attach(binding.loadingView).setDarkFont(true).apply();
        //从ViewModel中获取判断是否有奖励
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(getActivity());
        if (viewModel != null) {
            DTOAiPhotoFeedbackResult feedbackResult = viewModel.getFeedbackResult();
            // Both checks must pass; otherwise the default content layout stays visible and
            // rewardImageUrl stays null, so closing posts no event.
            if (DTOBaseModel.isValidate(feedbackResult)
                    && feedbackResult.isHasReward()) {
                rewardImageUrl = feedbackResult.getRewardImage();
                binding.contentLayout.setVisibility(View.GONE);
                binding.rewardView.setVisibility(View.VISIBLE);
                applyGradientText();
            }
        }
        binding.closeButton.setOnClickListener(v -> onCloseClick(v));
        // The runnable is posted on the button and can run after the user has already closed the
        // screen, which is why onAutoClose checks isAdded.
        binding.closeButton.postDelayed(() -> onAutoClose(), autoCloseDelay);
    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onAutoClose() {
        // Skips the back call once the fragment is no longer added, so a screen already closed by
        // the button is not closed, or its event posted, a second time.
        if (isAdded()) {
            onBackPressed();
        }
    }

    private void applyGradientText() {
        if (binding == null) {
            return;
        }
        SpannableString spannableString = createGradientText(loadingText, gradientColors);
        binding.titleText.setText(spannableString);
    }

    /**
     * The back listener is set before the fragment is shown, so the parent's back handling can
     * reach it.
     */
    public static SubmitOkFragment newInstance(BackListener backListener) {
        SubmitOkFragment fragment = new SubmitOkFragment();
        fragment.setBackListener(backListener);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling runs first; the reward URL event is sent only afterwards.
        super.onBackPressed();
        // 有奖励图片时发送事件
        if (StringUtil.isNotEmpty(rewardImageUrl)) {
            EventBus.getInstance().post(new EventHub.ImageUrlEvent(rewardImageUrl));
        }
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_ai_photo_feedback_submit_ok;
    }

    @Override
    protected FragmentAiPhotoFeedbackSubmitOkBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentAiPhotoFeedbackSubmitOkBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onInitializeView(View contentView) {
        super.onInitializeView(contentView);
        setupViews();
        EventReporter.report(new EventBuilder().action("show").event("submitSuccess").page("submitSuccessPage"));
    }
}

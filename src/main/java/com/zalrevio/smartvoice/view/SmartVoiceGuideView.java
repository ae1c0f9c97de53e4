/*
 * Shows a dismissible guide overlay that highlights a target view and places a tip container just
 * below it. setTargetView passes the target to the highlight view and sets the container's top
 * margin to the target's bottom edge on screen. setGuideViewType picks video or detail mode,
 * starts or stops the video guide in SmartVoiceStats, and sets the tip text. Tapping the tip text,
 * the tip button or the close button hides this view and logs a "click" or "close" guide action,
 * with an extra video-guide report in video mode. setTargetView reads fields that are only
 * assigned in bindViews.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.LayoutSmartVoiceGuideViewBinding;
import com.zalrevio.smartvoice.SmartVoiceStats;
import com.zalrevio.view.GuideHighLightView;

/**
 * desc : 智能语音视频的引导View
 */
public class SmartVoiceGuideView extends BaseFrameLayout<LayoutSmartVoiceGuideViewBinding> {
    private GuideHighLightView highLightView;
    private ConstraintLayout guideContainer;
    private TextView tipText;
    /**
     * Defaults to true, so taps made before setGuideViewType is called are reported as video-guide
     * actions.
     */
    private boolean videoGuide = true;

    public SmartVoiceGuideView(Context context) {
        super(context);
    }

    public SmartVoiceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartVoiceGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_smart_voice_guide_view;
    }

    @Override
    protected void bindViews(View root) {
        highLightView = mBinding.highLightView;
        guideContainer = mBinding.guideContainer;
        tipText = mBinding.tipText;
        // The tip text and the tip button both lead to trackClick; only the close button leads to
        // trackClose.
        tipText.setOnClickListener(this::onMaskClick);
        mBinding.tipButton.setOnClickListener(this::onTipClick);
        mBinding.closeButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    protected LayoutSmartVoiceGuideViewBinding inflateBinding() {
        return LayoutSmartVoiceGuideViewBinding.inflate(getLayoutInflater(), this, true);
    }

    private void onMaskClick(View view) {
        trackClick();
    }

    private void onTipClick(View view) {
        trackClick();
    }

    private void onCloseClick(View view) {
        trackClose();
    }

    /**
     * The only difference from trackClick is the action label passed to trackGuideAction; the view
     * is hidden before the event is logged.
     */
    private void trackClose() {
        if (videoGuide) {
            SmartVoiceStats.reportVideoGuideAction();
        }
        ViewUtils.hideView(this);
        SmartVoiceStats.trackGuideAction("close", videoGuide);
    }

    private void trackClick() {
        if (videoGuide) {
            SmartVoiceStats.reportVideoGuideAction();
        }
        ViewUtils.hideView(this);
        SmartVoiceStats.trackGuideAction("click", videoGuide);
    }

    public void setGuideViewType(boolean isVideoGuidePlay) {
        videoGuide = isVideoGuidePlay;
        if (isVideoGuidePlay) {
            SmartVoiceStats.startVideoGuide();
        } else {
            SmartVoiceStats.stopVideoGuide();
        }
        // tipText is null until bindViews runs; in that case only the mode and the stats change,
        // and the text keeps its layout value.
        if (tipText != null) {
            tipText.setText(isVideoGuidePlay ? "点击播放视频" : "点击查看详情");
        }
    }


    public void setTargetView(View targetView) {
        highLightView.setTargetView(targetView);
        int[] location = new int[2];
        // 获取targetView在屏幕上的位置
        targetView.getLocationOnScreen(location);
        // The bottom edge is the screen y of the target's top plus its measured height; a top of
        // 400 px and a height of 120 px give a top margin of 520. The measured height is 0 until
        // the target has been measured.
        int bottom = location[1] + targetView.getMeasuredHeight();
        ((FrameLayout.LayoutParams) guideContainer.getLayoutParams()).topMargin = bottom;
        guideContainer.setVisibility(VISIBLE);
    }
}

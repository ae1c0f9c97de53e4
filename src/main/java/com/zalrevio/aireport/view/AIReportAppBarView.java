/*
 * Shows an app bar whose taps are forwarded elsewhere, and fades the bar in and out as a collapse
 * ratio changes. The base class inflates the binding through inflateBinding and then calls
 * onViewInitialized, which wires both click handlers. The report button reports a click to the
 * hosting AIReportActivity. The look-more view calls whatever listener bindListeners stored.
 * applyCollapseRatio is the only method that changes the bar's own visibility and alpha.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.aireport.AIReportActivity;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.aireport.behavior.AIBottomSheetBehavior;
import com.zalrevio.databinding.ViewAiReportAppBarBinding;

public class AIReportAppBarView extends BaseFrameLayout<ViewAiReportAppBarBinding> {

    private AIReportView.OnClickListener clickListener;
    private AIBottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    private DTOAIReportSubScene currentScene;

    public AIReportAppBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIReportAppBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AIReportAppBarView(Context context) {
        super(context);
    }

    private void initViews() {
        // The binding is already inflated by this point, because this runs from onViewInitialized
        // after the base class has built it.
        binding.reportButton.setOnClickListener(this::onReportButtonClick);
        binding.lookMoreView.setOnClickListener(this::onLookMoreClick);
    }

    private void onReportButtonClick(View view) {
        // The click is tracked only when the view's own context is that activity; under any other
        // context the tap does nothing.
        if (getContext() instanceof AIReportActivity) {
            ((AIReportActivity) getContext()).trackClick("button");
        }
    }

    /**
     * 查看更多
     */
    private void onLookMoreClick(View view) {
        // Taps that arrive before bindListeners has supplied a listener are ignored.
        if (clickListener != null) {
            clickListener.onClickLookMore();
        }
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void onViewInitialized(View view) {
        initViews();
    }

    @Override
    protected ViewAiReportAppBarBinding inflateBinding() {
        // Attaching to this layout makes the inflated app bar a direct child of this frame.
        return ViewAiReportAppBarBinding.inflate(getLayoutInflater(), this, true);
    }

    public void bindListeners(AIReportView.OnClickListener clickListener,
                              AIBottomSheetBehavior<LinearLayout> bottomSheetBehavior) {

        this.clickListener = clickListener;
        this.bottomSheetBehavior = bottomSheetBehavior;
    }

    public void setLookMoreVisible(boolean visible) {
        binding.lookMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void applyCollapseRatio(float ratio) {
        // The two ends are handled exactly, and values between them only change alpha. For
        // example, 0.4 leaves the bar visible at alpha 0.4, while 0 makes it GONE so it takes no
        // layout space and gets no taps.
        if (ratio == 1) {
            setVisibility(View.VISIBLE);
            setAlpha(1);
        } else if (ratio == 0) {
            setVisibility(View.GONE);
            setAlpha(0);
        } else {
            setVisibility(View.VISIBLE);
            setAlpha(ratio);
        }
    }

    public void setCurrentScene(DTOAIReportSubScene subScene) {
        currentScene = subScene;
    }
}

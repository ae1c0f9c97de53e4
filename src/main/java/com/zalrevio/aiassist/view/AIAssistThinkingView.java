/*
 * Shows a status line that steps once through STATUS_MESSAGES while the child dot view animates.
 * initView caches the text view and builds the animator. Attaching starts the sequence from the
 * first message, and detaching cancels it.
 */
package com.zalrevio.aiassist.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.databinding.ViewAssistMessageThinkingLayoutBinding;

/**
 * 思考中状态展示界面
 */
public class AIAssistThinkingView extends BaseFrameLayout<ViewAssistMessageThinkingLayoutBinding> {

    /**
     * The first entry is empty, so the status line starts blank before the first step.
     */
    private static final String[] STATUS_MESSAGES = {
            "",
            "正在分析问题 ",
            "正在查询最新天气 ",
            "已获取实时天气数据 ",
            "正在搜索资料 ",
            "信息整合中 ",
            "答案正在路上 ",
    };

    /**
     * 每步耗时 2s
     */
    private static final long STEP_DURATION_MS = 2000L;

    private int currentIndex = 0;

    private TextView         statusText;
    private ValueAnimator    animator;
    private AIAssistThinkingDotView dotView;

    public AIAssistThinkingView(Context context) {
        super(context);
    }

    public AIAssistThinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAssistThinkingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        // Returns 0 as the layout resource id; the binding is created through createBinding
        // instead.
        return 0;
    }

    // 动画更新监听
    private void onAnimatorUpdate(ValueAnimator animation) {
        currentIndex = (int) animation.getAnimatedValue();
        if (statusText != null) {
            // currentIndex ranges from 0 to STATUS_MESSAGES.length - 1, which matches the
            // animator's range, so the lookup stays in bounds.
            statusText.setText(STATUS_MESSAGES[currentIndex]);
        }
    }

    private void initAnimator() {
        // ofInt(0, 6) runs over 2000 × 7 = 14000 ms with no repeat count, so it plays once.
        // Because of truncation, each index from 0 to 5 shows for about 2.33 s, and index 6
        // arrives only at the end and stays.
        animator = ValueAnimator.ofInt(0, STATUS_MESSAGES.length - 1);
        animator.setDuration(STEP_DURATION_MS * STATUS_MESSAGES.length);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onAnimatorUpdate);
    }

    @Override
    protected ViewAssistMessageThinkingLayoutBinding createBinding() {
        return ViewAssistMessageThinkingLayoutBinding
                .inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {
        statusText = binding.tvStatus;
        dotView = binding.dotView;

        // The animator must be built here, before onAttachedToWindow starts it.
        initAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }
}

/*
 * Shows three dots that each fade from 0.25 to 1 and back to 0.25 over 1200 ms, on repeat,
 * staggered by 400 ms. The animation follows attachment and the view's own visibility: it starts
 * when attached while visible or when made visible, and stops when detached or hidden. running
 * stops a second start from stacking animator sets, and stop restores every dot to full opacity.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalrevio.R;

public class AiFlowerLoadingView extends FrameLayout {
    private static final String TAG = "AiFlowerLoadingView";
    /** 单颗圆点一轮呼吸（暗→亮→暗）耗时 */
    private static final long DOT_DURATION_MS = 1200L;
    /** 三颗圆点错峰延迟 */
    private static final long DOT_DELAY_MS = 400L;
    /** 圆点最低透明度 */
    private static final float DOT_MIN_ALPHA = 0.25F;
    /**
     * Dots rest at this alpha whenever the animation is stopped.
     */
    private static final float DOT_MAX_ALPHA = 1.0F;

    private View dot1;
    private View dot2;
    private View dot3;

    @Nullable
    private AnimatorSet animatorSet;
    private boolean running;

    public AiFlowerLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public AiFlowerLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFlowerLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_loading, this, true);
        dot1 = findViewById(R.id.dot_1);
        dot2 = findViewById(R.id.dot_2);
        dot3 = findViewById(R.id.dot_3);
    }

    /**
     * 判断当前是否处于播放状态（动画已启动且未 stop）
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 启动整组动画；若圆点 View 未找到则直接返回
     */
    public void start() {
        if (dot1 == null || dot2 == null || dot3 == null) {
            return;
        }
        if (running) {
            return;
        }
        // Clears any leftover set and resets alpha before a new set is built.
        stop();


        ObjectAnimator animator1 = createDotAnimator(dot1);
        ObjectAnimator animator2 = createDotAnimator(dot2);
        ObjectAnimator animator3 = createDotAnimator(dot3);
        // Start delays of 0, 400 and 800 ms put each dot's peak at 600, 1000 and 1400 ms; the
        // delays apply only once, and equal durations keep the offset on every repeat.
        animator1.setStartDelay(0);
        animator2.setStartDelay(DOT_DELAY_MS);
        animator3.setStartDelay(DOT_DELAY_MS * 2);

        animatorSet = new AnimatorSet();
        // The children repeat forever, so the set never ends by itself; only stop cancels it.
        animatorSet.playTogether(animator1, animator2, animator3);
        animatorSet.start();
        running = true;
    }

    /**
     * 停止并取消所有动画，同时将三颗点恢复为不透明
     */
    public void stop() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (dot1 != null) {
            dot1.setAlpha(DOT_MAX_ALPHA);
        }
        if (dot2 != null) {
            dot2.setAlpha(DOT_MAX_ALPHA);
        }
        if (dot3 != null) {
            dot3.setAlpha(DOT_MAX_ALPHA);
        }
        running = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden stays idle until onVisibilityChanged reports it visible.
        if (getVisibility() == VISIBLE) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching so the infinite animators are not left running for a view that is
        // no longer in a window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged is also dispatched when an ancestor's visibility changes; those
        // calls are ignored here.
        if (changedView != this) {
            return;
        }
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    /**
     * 构建单颗圆点 Alpha 循环动画（RESTART）
     */
    private ObjectAnimator createDotAnimator(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                "alpha",
                DOT_MIN_ALPHA, DOT_MAX_ALPHA, DOT_MIN_ALPHA);
        animator.setDuration(DOT_DURATION_MS);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // RESTART shows no jump because each cycle starts and ends at the same minimum alpha.
        animator.setRepeatMode(ObjectAnimator.RESTART);
        return animator;
    }
}

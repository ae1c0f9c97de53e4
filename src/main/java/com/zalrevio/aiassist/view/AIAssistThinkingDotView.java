/*
 * Draws three dots in a row, centred in the view, with one dot in the active colour. A
 * ValueAnimator cycles the active index and redraws on each update. Attaching to a window starts
 * the animator and detaching cancels it, so it runs only while the view is on screen.
 */
package com.zalrevio.aiassist.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melvinex.core.utils.DensityUtil;

/**
 * 思考中加载动画，
 * 即三个小球，当前小球使用高亮颜色，其余为灰色
 * <p>
 * 通过动画循环实现每个小球依次高亮
 */
public class AIAssistThinkingDotView extends View {

    /**
     * DOT_COUNT sets both the number of dots drawn and the upper end of the animator's range.
     */
    private static final int DOT_COUNT = 3;
    /**
     * The radius is converted from 4dp once, when the class loads; DOT_SPACING below is the 15.5dp
     * distance between dot centres.
     */
    private static final float DOT_RADIUS = DensityUtil.dpToPx(4f);
    private static final float DOT_SPACING = DensityUtil.dpToPx(15.5f);

    // 颜色配置
    private static final int COLOR_INACTIVE = Color.parseColor("#777777");
    private static final int COLOR_ACTIVE = Color.parseColor("#999999");

    private Paint          paint;
    private ValueAnimator animator;
    /**
     * Holds the latest animated value: 0 to 2 picks a dot, and 3 picks none.
     */
    private int            activeIndex = 0;

    public AIAssistThinkingDotView(Context context) {
        super(context);
        init();
    }

    public AIAssistThinkingDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AIAssistThinkingDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化画笔和动画
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // 创建循环动画
        animator = ValueAnimator.ofInt(0, DOT_COUNT);
        // ofInt(0, 3) runs linearly over 900 ms and truncates, so values 0, 1 and 2 each hold for
        // about 300 ms. The value 3 appears only at the very end of a cycle and lights no dot.
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onAnimatorUpdate);
    }

    // 动画更新监听
    private void onAnimatorUpdate(ValueAnimator animation) {
        // The animated value is a boxed Integer, so the cast unboxes it.
        activeIndex = (int) animation.getAnimatedValue();
        invalidate(); // 重新绘制
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (animator != null) {
            // start() on each attach restarts the cycle from the first dot.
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With DOT_COUNT 3, totalWidth is 31dp and startX is the centre minus 15.5dp, so the
        // middle dot sits at the centre. For a 100dp-wide view, the centres are at 34.5, 50 and
        // 65.5dp.
        float totalWidth = DOT_SPACING * (DOT_COUNT - 1);
        float startX = getWidth() / 2f - totalWidth / 2f;
        float centerY = getHeight() / 2f;

        for (int i = 0; i < DOT_COUNT; i++) {
            if (i == activeIndex) {
                // 当前激活点：高亮颜色
                paint.setColor(COLOR_ACTIVE);
            } else {
                // 非激活点：灰色
                paint.setColor(COLOR_INACTIVE);
            }

            float x = startX + i * DOT_SPACING;
            canvas.drawCircle(x, centerY, DOT_RADIUS, paint);
        }
    }
}

/*
 * A RecyclerView that paints a 1dp dashed vertical line behind its rows, at a fixed offset past
 * the left padding. The line runs from the vertical centre of the first attached child to the
 * centre of the last one.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * The list of diagnosis steps, with a dashed line down its left side joining the steps: from the
 * middle of the first row to the middle of the last one.
 */
public class DashedLineRecyclerView extends RecyclerView {

    /** Where the line runs, from the left edge. */
    private static final float LINE_X_DP = 12f;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public DashedLineRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(1));
        linePaint.setColor(ColorUtil.parseColor("#66FFFFFF"));
        // Dashes of 3dp with 3dp gaps, starting at phase 0.
        linePaint.setPathEffect(new DashPathEffect(new float[]{DensityUtil.dp2px(3), DensityUtil.dp2px(3)}, 0));
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Needs at least two children, since one row has nothing to join. getChildAt covers only
        // laid-out rows, so in a scrolled list the line joins the first and last rows on screen.
        if (getChildCount() > 1) {
            View first = getChildAt(0);
            View last = getChildAt(getChildCount() - 1);
            // Example: with 16px left padding at density 3, the line sits at 16 + 36 = 52px.
            float x = getPaddingLeft() + DensityUtil.dp2px(LINE_X_DP);
            float top = first.getTop() + first.getHeight() / 2f;
            float bottom = last.getTop() + last.getHeight() / 2f;
            // Skips the line when the last row's centre is not below the first row's centre.
            if (bottom > top) {
                canvas.drawLine(x, top, x, bottom, linePaint);
            }
        }
        // The line is drawn before super, so the rows paint over it.
        super.dispatchDraw(canvas);
    }
}

/*
 * Draws two polylines, one for the highs and one for the lows, across fixed-width day columns.
 * Both are scaled between the smallest and largest temperature of all days. setCurveData replaces
 * the points, onMeasure sizes the width to the column count, and onDraw maps each temperature to a
 * height between two label margins. It writes each value above its high point and below its low
 * point.
 */
package com.zalrevio.module.weather.skiing.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The temperature curves of the ski resort's 15-day block: the highs and the lows, one point per
 * day column (each {@link #COLUMN_WIDTH_DP} wide), with the temperature written by each point.
 * The first column is yesterday when the data has it; its temperatures are written faded.
 */
public class SkiingFifteenCurveView extends View {

    /**
     * Public so the day-column adapter can give its items the same width, which keeps each column
     * under its point.
     */
    public static final float COLUMN_WIDTH_DP = 64f;
    /**
     * The view's height, and the space kept above and below the curves for the labels.
     */
    private static final float HEIGHT_DP = 90f;
    private static final float TEXT_SPACE_DP = 18f;

    private final Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * setCurveData copies the caller's list into this one, so later additions to or removals from
     * the caller's list do not reach the view.
     */
    private final List<CurvePoint> points = new ArrayList<>();
    private boolean hasYesterday;

    public SkiingFifteenCurveView(Context context) {
        this(context, null);
    }

    public SkiingFifteenCurveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highPaint.setStyle(Paint.Style.STROKE);
        highPaint.setStrokeWidth(DensityUtil.dp2px(2f));
        highPaint.setColor(ColorUtil.parseColor("#FF8A3D"));
        lowPaint.setStyle(Paint.Style.STROKE);
        lowPaint.setStrokeWidth(DensityUtil.dp2px(2f));
        lowPaint.setColor(ColorUtil.parseColor("#3D8BFF"));
        textPaint.setTextSize(DensityUtil.dp2px(12f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(ColorUtil.parseColor("#333333"));
    }

    /**
     * Takes the days' points; an empty list draws nothing.
     */
    public void setCurveData(boolean hasYesterday, List<CurvePoint> data) {
        this.hasYesterday = hasYesterday;
        points.clear();
        if (data != null) {
            points.addAll(data);
        }
        // requestLayout is needed because the width depends on the number of points; invalidate
        // triggers the redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 15 points ask for 15 × 64 dp, but an at-most width spec can still shrink
        // the result through resolveSize.
        int width = Math.max(points.size() * DensityUtil.dp2px(COLUMN_WIDTH_DP), getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(DensityUtil.dp2px(HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.isEmpty()) {
            return;
        }
        // max and min are taken over highs and lows together, so both curves share one scale.
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (CurvePoint point : points) {
            max = Math.max(max, Math.max(point.high, point.low));
            min = Math.min(min, Math.min(point.high, point.low));
        }
        float textSpace = DensityUtil.dp2px(TEXT_SPACE_DP);
        float top = textSpace;
        float bottom = getHeight() - textSpace;
        // range is at least 1 so equal temperatures do not divide by zero. In that case every
        // point sits on the bottom line.
        float range = Math.max(1, max - min);
        float column = DensityUtil.dp2px(COLUMN_WIDTH_DP);
        Path highPath = new Path();
        Path lowPath = new Path();
        for (int i = 0; i < points.size(); i++) {
            CurvePoint point = points.get(i);
            // x is the column centre: with 64 dp columns, column 2 sits at 2 × 64 + 32 = 160 dp.
            float x = column * i + column / 2f;
            // Linear map with min at the bottom and max at the top. For example, with min −10 and
            // max 0, a high of −5 lands halfway between them.
            float highY = bottom - (point.high - min) / range * (bottom - top);
            float lowY = bottom - (point.low - min) / range * (bottom - top);
            if (i == 0) {
                highPath.moveTo(x, highY);
                lowPath.moveTo(x, lowY);
            } else {
                highPath.lineTo(x, highY);
                lowPath.lineTo(x, lowY);
            }
            // Alpha 100 of 255 fades only the first column when it is yesterday; every other
            // column is reset to full opacity.
            textPaint.setAlpha(hasYesterday && i == 0 ? 100 : 255);
            // Text is drawn from its baseline, so the high label sits a third of the text space
            // above its point and the low label a full text space below its point.
            canvas.drawText(point.high + "°", x, highY - textSpace / 3f, textPaint);
            canvas.drawText(point.low + "°", x, lowY + textSpace, textPaint);
        }
        // The paths are drawn after all the labels, so the lines lie over the text.
        canvas.drawPath(highPath, highPaint);
        canvas.drawPath(lowPath, lowPaint);
    }

    /**
     * One day of the curves: its high and low temperature.
     */
    public static class CurvePoint {
        final int high;
        final int low;

        public CurvePoint(int high, int low) {
            this.high = high;
            this.low = low;
        }
    }
}

/*
 * Draws a grey upper half ring and an orange arc over it whose sweep is progress out of max times
 * 180 degrees, both with 6 dp round-capped strokes; the setters clamp the values and redraw.
 */
package com.zalrevio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An upper half ring filled from the left by the progress out of {@code max}.
 */
public class SemiCircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private int max = 100;

    public SemiCircleProgressView(Context context) {
        this(context, null);
    }

    public SemiCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SemiCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFB13B"));
    }

    public void setMax(int max) {
        // A max of at least 1 keeps the division in onDraw defined, and setting progress again
        // clamps it to the new max.
        this.max = Math.max(1, max);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - half * 2;
        // The diameter is the smaller of the free width and twice the free height, since only the
        // top half shows; for example, a 200 by 80 view with no padding and a 6-pixel stroke gives
        // width 194 and diameter min(194, 148) = 148.
        float diameter = Math.min(width, (getHeight() - getPaddingTop() - getPaddingBottom() - half * 2) * 2);
        // Centres the ring; in that example left = 3 + 23 = 26.
        float left = getPaddingLeft() + half + (width - diameter) / 2f;
        float top = getPaddingTop() + half;
        bounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(bounds, 180, 180, false, trackPaint);
        // Starts at 180 degrees (the left end) and sweeps clockwise over the top; progress 25 of
        // 100 sweeps 45 degrees.
        canvas.drawArc(bounds, 180, 180f * progress / max, false, progressPaint);
    }
}

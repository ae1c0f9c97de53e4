/*
 * Draws the fixed backdrop of the sun chart: a dashed circular arc, a thin horizontal line across
 * it, and a label under each end of that line. All of the geometry comes from static values that
 * are derived once from the screen width. Those values keep the arc centred in a view whose size
 * is set in initialize and reported unchanged by onMeasure. setData only swaps the label text and
 * redraws.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;

public class SunCoordinateView extends View {

    /**
     * True only when both platform checks fail; in that case 20 dp comes off the screen width both
     * here and in initialize.
     */
    private static final boolean compactMode = !TQPlatform.isBf() && !TQPlatform.isTqyb();
    private static final int arcInset = DensityUtil.dpToPx(24);
    /**
     * Integer half of the usable width, minus the inset. For example, a 1080 px width with no
     * compact reduction and a 72 px inset gives 540 - 72 = 468 px. The circle's box spans two
     * radii starting at arcInset, so roughly arcInset is also left on the right.
     */
    private static final int arcRadius = (ScreenUtil.getScreenWidth(AppContextHolder.getContext())
            - DensityUtil.dpToPx(compactMode ? 20 : 0)) / 2 - arcInset;
    private static final int arcTop = DensityUtil.dpToPx(60) / 2;
    // the horizon line crosses the arc at 36.8% of its radius below the arc top
    private static final int horizonY = (int) (arcTop + arcRadius * 0.368f);
    private static final int lineStartX = DensityUtil.dpToPx(52);
    private static final int textBaselineOffset = DensityUtil.dpToPx(20);
    private static final int textMarginX = DensityUtil.dpToPx(37);
    /**
     * Shared by all instances: 2 dp dashes separated by 3 dp gaps.
     */
    private static final DashPathEffect dashEffect =
            new DashPathEffect(new float[]{DensityUtil.dpToPx(2), DensityUtil.dpToPx(3)}, 0);

    private int viewWidth;
    private int viewHeight;
    private int arcColor = ColorUtil.parseColor("#CFCFCF");
    private int textColor = Color.parseColor("#666666");
    private int lineColor = Color.parseColor("#F2F2F2");

    private Paint arcPaint;
    private Paint textPaint;
    private Paint linePaint;

    private Path arcPath;
    private String leftWord = "日出";
    private String rightWord = "日落";

    public SunCoordinateView(Context context) {
        this(context, null);
    }

    public SunCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        viewWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(compactMode ? 20 : 0);
        // Leaves 40 dp under the horizon for the labels, whose baseline sits 20 dp below it.
        viewHeight = horizonY + DensityUtil.dpToPx(40);
        initArcPath();
        initArcPaint();
        initTextPaint();
        initLinePaint();
    }

    private void initArcPath() {
        arcPath = new Path();
        RectF rect = new RectF(arcInset, arcTop, arcInset + arcRadius * 2, arcTop + arcRadius * 2);
        // Starts 140 degrees counter-clockwise from the positive x axis and sweeps 100 degrees
        // clockwise. Only the top of the circle is kept, symmetric about its highest point.
        arcPath.arcTo(rect, -140, 100, false);
    }

    private void initArcPaint() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setPathEffect(dashEffect);
        arcPaint.setStrokeWidth(DensityUtil.dpToPx(1));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtil.dpToPx(12));
        textPaint.setColor(textColor);
    }

    private void initLinePaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(0.5f));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(arcPath, arcPaint);
        canvas.drawLine(lineStartX, horizonY, viewWidth - lineStartX, horizonY, linePaint);
        canvas.drawText(leftWord, textMarginX, horizonY + textBaselineOffset, textPaint);
        // The right label is right-aligned by hand, for example 1032 - 111 - 72 = 849 for a word
        // 72 px wide. Its right edge then mirrors the left label's left margin.
        float rightWordWidth = textPaint.measureText(rightWord);
        canvas.drawText(rightWord, viewWidth - textMarginX - rightWordWidth, horizonY + textBaselineOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setData(DTOUltravioletInfo data) {
        // Null or unavailable data keeps the current labels.
        if (data == null || !data.isAvailable()) {
            return;
        }

        this.leftWord = data.getGraphLeftWord();
        this.rightWord = data.getGraphRightWord();
        // Only a redraw is needed, because the measured size does not depend on the labels.
        invalidate();
    }
}

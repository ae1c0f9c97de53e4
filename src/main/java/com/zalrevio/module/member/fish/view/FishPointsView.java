/*
 * Draws a fixed 130dp circular score gauge: a translucent filled disc, a 270-degree track ring, a
 * white arc whose length matches the score, and the score number followed by a unit label centred
 * together. setData validates and clamps the score to 0..100 and calls invalidate; onDraw then
 * recomputes the sweep angle and text widths from that score before calling the five draw helpers
 * in back-to-front order. The two arc helpers share the same canvas transform so the progress arc
 * always starts where the track starts.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.member.fish.bean.DTOFIshIndex;

/**
 * 钓鱼指数的分数view
 *
 */
public class FishPointsView extends View {

    /**
     * Pixel sizes are converted once when the class is loaded, from the density DensityUtil
     * reports at that time.
     */
    public static final int viewWidth = DensityUtil.dp2px(130F);
    public static final int viewHeight = DensityUtil.dp2px(130F);
    public static final int trackColor = ColorUtil.parseColor("#3DFFFFFF");
    public static final int ringColor = ColorUtil.parseColor("#57FFFFFF");
    public static final int arcRadius = DensityUtil.dp2px(53F);
    public static final int strokeWidth = DensityUtil.dp2px(7F);
    public static final int scoreTextSize = DensityUtil.dp2px(45F);
    public static final int unitTextSize = DensityUtil.dp2px(16F);
    private static final String scoreUnit = "分";

    /**
     * Kept within 0..100 by setData; every derived drawing value below is computed from it.
     */
    private int score = 0;

    private float sweepAngle = 0;

    private Paint circlePaint;

    private Paint trackPaint;

    private Paint progressPaint;

    private Paint scorePaint;
    private Paint unitPaint;
    private float scoreTextWidth;
    private float unitTextWidth;
    private float scoreTextOffset;

    public FishPointsView(Context context) {
        this(context, null);
    }

    public FishPointsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(trackColor);
        circlePaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(ringColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);

        scorePaint = new Paint();
        scorePaint.setColor(Color.WHITE);
        scorePaint.setTextSize(scoreTextSize);
        scorePaint.setFakeBoldText(true);
        scorePaint.setTextAlign(Paint.Align.RIGHT);
        scorePaint.setAntiAlias(true);

        unitPaint = new Paint();
        unitPaint.setColor(Color.WHITE);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setFakeBoldText(true);
        unitPaint.setTextAlign(Paint.Align.LEFT);
        unitPaint.setAntiAlias(true);

        // Computed here from the initial score of 0 (sweep 0, width of "0"); onDraw recomputes
        // them anyway, so these values matter only before the first draw.
        sweepAngle = score * 270 / 100f;
        scoreTextWidth = scorePaint.measureText(String.valueOf(score));
        unitTextWidth = unitPaint.measureText(scoreUnit);
        scoreTextOffset = (scoreTextWidth - unitTextWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 100f makes the division floating point: a score of 60 gives 60 * 270 / 100 = 162
        // degrees and 100 gives the full 270.
        sweepAngle = score * 270 / 100f;
        scoreTextWidth = scorePaint.measureText(String.valueOf(score));
        unitTextWidth = unitPaint.measureText(scoreUnit);
        // The score is drawn right-aligned and the unit left-aligned at the same x, so moving that
        // x by (scoreWidth - unitWidth) / 2 centres the pair; with widths 50 and 16 the offset is
        // 17, putting the score at centre-33..centre+17 and the unit at centre+17..centre+33.
        scoreTextOffset = (scoreTextWidth - unitTextWidth) / 2;

        drawBackgroundCircle(canvas);
        drawTrackArc(canvas);
        drawProgressArc(canvas);
        drawScoreText(canvas);
        drawUnitText(canvas);

    }

    private void drawBackgroundCircle(Canvas canvas) {
        canvas.save();
        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        canvas.scale(1, -1);
        canvas.drawCircle(0, 0, viewWidth / 2f, circlePaint);
        canvas.restore();
    }

    private void drawTrackArc(Canvas canvas) {
        canvas.save();
        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        // 从左下方开始顺时针绘制270度的弧
        canvas.scale(-1, -1);
        canvas.rotate(-45);
        canvas.drawArc(-arcRadius, -arcRadius, arcRadius, arcRadius, 0, 270, false, trackPaint);
        canvas.restore();
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        canvas.translate(viewWidth / 2f, viewHeight / 2f);
        // 与轨道同起点，按分数比例绘制
        canvas.scale(-1, -1);
        canvas.rotate(-45);
        // Identical transform to the track, so sweepAngle is measured from the same lower-left
        // start point.
        canvas.drawArc(-arcRadius, -arcRadius, arcRadius, arcRadius, 0, sweepAngle, false, progressPaint);
        canvas.restore();
    }

    private void drawScoreText(Canvas canvas) {
        canvas.save();
        // Both texts share this origin; the baseline sits 17dp below centre, so the large digits
        // sit roughly on the vertical middle.
        canvas.translate(viewWidth / 2f + scoreTextOffset, viewHeight / 2f + DensityUtil.dp2px(17f));
        canvas.drawText(String.valueOf(score), 0, 0, scorePaint);
        canvas.restore();
    }

    private void drawUnitText(Canvas canvas) {
        canvas.save();
        canvas.translate(viewWidth / 2f + scoreTextOffset, viewHeight / 2f + DensityUtil.dp2px(17f));
        canvas.drawText(scoreUnit, 0, 0, unitPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always sets 130dp by 130dp regardless of the parent's measure spec; the drawing code
        // assumes exactly this size for its centre and radius.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setData(DTOFIshIndex data) {
        // Invalid data keeps the previous score and triggers no redraw.
        if(!DTOBaseModel.isValidate(data)){
            return;
        }
        score = data.getScore();
        // Clamping keeps the sweep within the track: for example -5 becomes 0 and 130 becomes 100,
        // so the arc never exceeds 270 degrees.
        if (score <= 0) {
            score = 0;
        }
        if (score >= 100) {
            score = 100;
        }

        invalidate();
    }
}

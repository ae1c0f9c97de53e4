/*
 * Draws day and night temperature curves for exactly three days: each is a smoothed line through
 * one point per day, with dots on the points, and both are revealed progressively. setData finds
 * the temperature range, maps each temperature to a y position and computes Bezier control points.
 * It then builds quadratic paths, wraps them in PathMeasures and requests layout so onMeasure can
 * use the size it set. The progress setters take values on a 0 to 600 scale and redraw. onDraw
 * cuts each path to the matching fraction of its length and adds dots as that fraction passes 0,
 * 0.5 and 1.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.smartvoice.bean.DTODailyWeather;
import com.zalrevio.smartvoice.bean.DTODailyWeather.DailyWeather;

import java.util.List;

public class VoiceDailyWeatherCurveView extends View {
    private Paint dayCurvePaint;
    private Paint nightCurvePaint;
    private Paint dotFillPaint;
    private Paint dayDotStrokePaint;
    private Paint nightDotStrokePaint;

    private Path dayCurvePath;
    private Path nightCurvePath;

    private int viewWidth;
    private int viewHeight;

    /**
     * Per-day point as {x, y} in pixels, with three entries once setData succeeds.
     */
    private int[][] dayPoints;
    private int[][] nightPoints;

    /**
     * Bezier control points, two slots per point; for three points only slots 0 and 1 are filled
     * and used.
     */
    private int[][] dayControlPoints;
    private int[][] nightControlPoints;
    private int maxTemp;
    private int minTemp;

    /**
     * Horizontal slot per day, 267 dp split in three; each point sits in the middle of its slot.
     */
    private int pointSpacing;

    private Path dayAnimPath;
    private Path nightAnimPath;

    private PathMeasure dayPathMeasure;
    private PathMeasure nightPathMeasure;

    /**
     * Reveal progress on a 0 to 600 scale, where 600 means the whole curve and all dots.
     */
    float progressDay = 0;
    float progressNight = 0;

    public VoiceDailyWeatherCurveView(Context context) {
        this(context, null);
    }

    public VoiceDailyWeatherCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceDailyWeatherCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Point x is the middle of slot i, and y comes from tempToY, so maxTemp, minTemp and
     * viewHeight must already be set. Example: with 267 px spacing, x is 133, 400 and 667. Control
     * points are rebuilt on every pass; the last pass, after all points are set, gives the kept
     * result.
     */
    private void computePoints(List<DailyWeather> data) {
        for (int i = 0; i < data.size(); i++) {
            DailyWeather dailyWeather = data.get(i);
            int dayTemp = dailyWeather.getDayTemp();
            int nightTemp = dailyWeather.getNightTemp();

            dayPoints[i][0] = pointSpacing / 2 + pointSpacing * i;
            dayPoints[i][1] = tempToY(dayTemp);
            nightPoints[i][0] = pointSpacing / 2 + pointSpacing * i;
            nightPoints[i][1] = tempToY(nightTemp);

            dayControlPoints = computeControlPoints(dayPoints);
            nightControlPoints = computeControlPoints(nightPoints);
        }
    }

    /**
     * Smooths the line through each inner point. The segment joining the midpoints on either side
     * of point i+1 is shifted vertically so its own midpoint lands on that point, and its shifted
     * ends become the two control points. Integer division truncates. Example: points (133,20),
     * (400,60) and (667,40) give midpoints (266,40) and (533,50), whose midpoint is (399,45). The
     * shift is 60 - 45 = 15, so the controls are (266,55) and (533,65).
     */
    private int[][] computeControlPoints(int[][] points) {
        int[][] midPoints = new int[points.length][2];
        int[][] midControlPoints = new int[points.length][2];
        //结果集长度为点集 x2
        int[][] controlPoints = new int[points.length * 2][2];
        //计算中值点
        for (int i = 0; i < points.length - 1; i++) {
            midPoints[i][0] = (points[i][0] + points[i + 1][0]) / 2;
            midPoints[i][1] = (points[i][1] + points[i + 1][1]) / 2;
        }
        //计算中值点的控制点
        for (int i = 0; i < points.length - 2; i++) {
            midControlPoints[i][0] = (midPoints[i][0] + midPoints[i + 1][0]) / 2;
            midControlPoints[i][1] = (midPoints[i][1] + midPoints[i + 1][1]) / 2;
        }
        //计算每个中值点的两个控点的坐标
        for (int i = 0; i < points.length - 2; i++) {
            controlPoints[2 * i][0] = midPoints[i][0];
            controlPoints[2 * i][1] = midPoints[i][1] + points[i + 1][1] - midControlPoints[i][1];
            controlPoints[2 * i + 1][0] = midPoints[i + 1][0];
            controlPoints[2 * i + 1][1] = midPoints[i + 1][1] + points[i + 1][1] - midControlPoints[i][1];
        }
        return controlPoints;
    }

    /**
     * Linear map that puts the highest temperature 5 dp from the top and the lowest at viewHeight
     * + 5 dp. Multiplying before dividing keeps integer division from collapsing the result to 0.
     * When all temperatures are equal, points sit at a fixed 25 dp. Example: viewHeight 120 px at
     * density 3, range 20 to 30, temp 25 gives 120 * 5 / 10 + 15 = 75.
     */
    private int tempToY(int temp) {
        if (maxTemp - minTemp == 0) {
            return DensityUtil.dip2px(25);
        }
        return viewHeight * (maxTemp - temp) / (maxTemp - minTemp) + dpToPx(5);
    }

    /**
     * Returns (max, min) over both day and night temperatures, so the two curves share one
     * vertical scale.
     */
    private Pair<Integer, Integer> getTempExtremes(List<DailyWeather> data) {
        int maxTemp = Integer.MIN_VALUE;
        int minTemp = Integer.MAX_VALUE;
        for (DailyWeather day : data) {
            maxTemp = Math.max(maxTemp, Math.max(day.getDayTemp(), day.getNightTemp()));
            minTemp = Math.min(minTemp, Math.min(day.getDayTemp(), day.getNightTemp()));
        }
        return new Pair<>(maxTemp, minTemp);
    }

    private int dpToPx(float dp) {
        return DensityUtil.dpToPx(AppContext.getContext(), dp);
    }

    private void initPaints() {
        pointSpacing = DensityUtil.dip2px(267) / 3;

        dayCurvePath = new Path();
        nightCurvePath = new Path();
        dayAnimPath = new Path();
        nightAnimPath = new Path();

        dayCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayCurvePaint.setStyle(Paint.Style.STROKE);
        dayCurvePaint.setColor(Color.parseColor("#C5F6FF"));
        dayCurvePaint.setStrokeWidth(dpToPx(1.5f));
        dayCurvePaint.setShadowLayer(4, 0, 4, Color.parseColor("#0F0000FF"));

        nightCurvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightCurvePaint.setStyle(Paint.Style.STROKE);
        nightCurvePaint.setColor(Color.parseColor("#E7D5E0"));
        nightCurvePaint.setStrokeWidth(dpToPx(1.5f));
        nightCurvePaint.setShadowLayer(4, 0, 4, Color.parseColor("#0F0000FF"));

        dotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotFillPaint.setColor(Color.WHITE);

        dayDotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dayDotStrokePaint.setStyle(Paint.Style.STROKE);
        dayDotStrokePaint.setStrokeWidth(dpToPx(2f));
        dayDotStrokePaint.setColor(Color.parseColor("#80AAE1FF"));

        nightDotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        nightDotStrokePaint.setStyle(Paint.Style.STROKE);
        nightDotStrokePaint.setStrokeWidth(dpToPx(2f));
        nightDotStrokePaint.setColor(Color.parseColor("#5CE2ABFF"));
    }

    private void buildPaths() {
        buildCurvePath(dayCurvePath, dayPoints, dayControlPoints);
        buildCurvePath(nightCurvePath, nightPoints, nightControlPoints);
    }

    /**
     * Starts at the first point and adds one quadratic segment per gap, using control slot 0 for
     * the first gap and slot 1 for the second. Only these two gaps are drawn, matching the
     * three-point data.
     */
    private void buildCurvePath(Path path, int[][] points, int[][] controls) {
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        for (int i = 0; i < points.length - 1; i++) {
            if (i == 0) {
                path.quadTo(controls[i][0], controls[i][1], points[i + 1][0], points[i + 1][1]);
            } else if (i == 1) {
                path.quadTo(controls[i * 2 - 1][0], controls[i * 2 - 1][1], points[i + 1][0], points[i + 1][1]);
            }
        }
    }

    public float getProgressDay() {
        return progressDay;
    }

    public void setProgressDay(float progressDay) {
        this.progressDay = progressDay;
        invalidate();
    }

    public float getProgressNight() {
        return progressNight;
    }

    public void setProgressNight(float progressNight) {
        this.progressNight = progressNight;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCurveProgress(canvas, dayCurvePaint, progressDay, dayAnimPath, dayPathMeasure);
        drawDots(canvas, dotFillPaint, dayDotStrokePaint, dayPoints, progressDay);
        drawCurveProgress(canvas, nightCurvePaint, progressNight, nightAnimPath, nightPathMeasure);
        drawDots(canvas, dotFillPaint, nightDotStrokePaint, nightPoints, progressNight);
    }

    private void drawCurveProgress(Canvas canvas, Paint paint, float progress, Path outPath, PathMeasure pathMeasure) {
        if (pathMeasure == null || outPath == null) {
            return;
        }
        float totalLength = pathMeasure.getLength();
        float animTime = 600;
        // The visible part grows linearly with progress; getSegment copies it into the reused
        // outPath, starting with a moveTo. Example: progress 300 shows half of the curve's length.
        float visibleLength = totalLength * (progress / animTime);
        outPath.reset();
        if (pathMeasure.getSegment(0, visibleLength, outPath, true)) {
            canvas.drawPath(outPath, paint);
        }
    }

    private void drawDots(Canvas canvas, Paint fillPaint, Paint strokePaint, int[][] points, float progress) {
        // Dots appear in steps. A ratio above 0 and below 0.5 shows the first dot, a ratio from
        // 0.5 up to but not including 1 shows the first two, and exactly 1 shows all three. A
        // ratio of 0 or above 1 shows none. Example: progress 300 gives 0.5 and two dots; the
        // third needs progress of exactly 600.
        if (points == null || points.length != 3) {
            return;
        }
        float animTime = 600;
        float progressRatio = progress / animTime;
        if (progressRatio > 0 && progressRatio < 0.5) {
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), strokePaint);
        } else if (progressRatio >= 0.5 && progressRatio < 1) {
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), strokePaint);
            canvas.drawCircle(points[1][0], points[1][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[1][0], points[1][1], dpToPx(4), strokePaint);
        } else if (progressRatio == 1) {
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[0][0], points[0][1], dpToPx(4), strokePaint);
            canvas.drawCircle(points[1][0], points[1][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[1][0], points[1][1], dpToPx(4), strokePaint);
            canvas.drawCircle(points[2][0], points[2][1], dpToPx(4), fillPaint);
            canvas.drawCircle(points[2][0], points[2][1], dpToPx(4), strokePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and uses the size from setData; the extra 10 dp gives room for
        // the 5 dp offset at both ends of the y range. Before setData, the view measures 0 wide
        // and 10 dp tall.
        setMeasuredDimension(viewWidth, (viewHeight + dpToPx(10)));
    }

    public void setData(DTODailyWeather dtoDailyWeather) {
        if (!DTOBaseModel.isValidate(dtoDailyWeather)) {
            return;
        }
        List<DailyWeather> data = dtoDailyWeather.getDailyWeather();
        // Only data with exactly three entries is taken; anything else leaves the previous curves
        // as they were.
        if (CollectionUtil.isAllNotEmpty(data) && data.size() == 3) {
            dayPoints = new int[3][2];
            nightPoints = new int[3][2];

            Pair<Integer, Integer> tempExtremes = getTempExtremes(data);
            this.maxTemp = tempExtremes.first;
            this.minTemp = tempExtremes.second;

            // Height is set before computePoints because tempToY reads viewHeight; the width spans
            // three slots.
            viewHeight = DensityUtil.dip2px(40);
            viewWidth = pointSpacing * data.size();

            computePoints(data);
            buildPaths();
            // The measures are built after the paths; onDraw needs them to cut the visible segment
            // and draws no curve while they are null.
            dayPathMeasure = new PathMeasure(dayCurvePath, false);
            nightPathMeasure = new PathMeasure(nightCurvePath, false);
            requestLayout();
        }
    }
}

/*
 * Draws rainfall over time as a line with a gradient-filled area beneath it. setData, called
 * directly or through setSize, maps each rainfall value to a point. The x values sit at the
 * centres of equal slots across the width. Each y value is interpolated between threshold values
 * so that every gap between thresholds takes an equal share of the height. onDraw strokes a path
 * through the points, then extends the same path to the bottom edge and fills it. The points are
 * computed only in setData, so a width that arrives later through onSizeChanged moves only the
 * fill's right edge until setData runs again.
 */
package com.zalrevio.homepage.header.rain;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;

import java.util.ArrayList;

public class TrendLineAreaView extends View {

    /**
     * Pixel values fixed at class load: a small inset for the bottom-left corner of the fill and
     * for the baseline y, and the line thickness.
     */
    private static final int horizontalPadding = DensityUtil.dp2px(1);

    private static final float strokeWidth = DensityUtil.dp2px(2);

    /** 线画笔 */
    private Paint linePaint;
    private Path path;
    private Paint areaPaint;

    /**
     * Shared across instances and overwritten from the attributes by every constructor.
     */
    private static int lineColor = ColorUtil.parseColor("#34B0FF");
    private static int gradientStartColor = ColorUtil.parseColor("#3F30A0FD");
    private static int gradientEndColor = Color.TRANSPARENT;

    /** 降水等级阈值 */
    private ArrayList<Float> levelNumList;
    /** 数据点 */
    private float[][] points;
    /** 图表宽度 */
    private int viewWidth;
    /** 图表高度（减去线宽后的实际高度） */
    private float chartHeight = (int) (DensityUtil.dp2px(54) - strokeWidth);
    /** level 区间的个数 */
    private int levelIntervals = 3;
    /** 每个level的高度 */
    private float levelHeight = chartHeight / levelIntervals;
    /** 点间距 */
    private float pointSpacing;
    /** 点的个数 */
    private int pointCount;

    public TrendLineAreaView(Context context) {
        this(context, null);
    }

    public TrendLineAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendLineAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TrendLineAreaView);
        lineColor = typedArray.getColor(R.styleable.TrendLineAreaView_lineAreaLineColor, ColorUtil.parseColor("#34B0FF"));
        gradientStartColor = typedArray.getColor(R.styleable.TrendLineAreaView_lineAreaGradientStartColor, ColorUtil.parseColor("#3F30A0FD"));
        gradientEndColor = typedArray.getColor(R.styleable.TrendLineAreaView_lineAreaGradientEndColor, Color.TRANSPARENT);

        float totalHeight = typedArray.getDimension(R.styleable.TrendLineAreaView_lineAreaTotalHeight, DensityUtil.dp2px(54));
        // An attribute height, given in pixels by getDimension, replaces the 54dp default in the
        // same way, minus the stroke width.
        this.chartHeight = totalHeight - strokeWidth;

        typedArray.recycle();
        // Uses the default of 3 intervals until setData sets the real count.
        levelHeight = chartHeight / levelIntervals;

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);

        // The vertical gradient is built once from the constructor's chartHeight and clamps beyond
        // it. setSize changes the height but does not rebuild the gradient.
        LinearGradient areaShader = new LinearGradient(0, 0, 0, chartHeight,
                gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setShader(areaShader);

        path = new Path();
    }

    public void setSize(float totalWidth, float totalHeight, ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        this.viewWidth = (int) totalWidth;
        // Assigned before setData so levelHeight and the points use the new height.
        this.chartHeight = totalHeight - strokeWidth;
        setData(levelNumList, rainfallList);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 1.绘制path
        drawTrend(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
    }

    /**
     * 绘制趋势图
     * @param canvas 画布
     */
    private void drawTrend(Canvas canvas) {
        // No points exist until setData has accepted data.
        if (points == null || points.length == 0) {
            return;
        }

        canvas.save();
        // 1.绘制线
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        for (int i = 0; i < points.length - 1; i++) {
            path.lineTo(points[i + 1][0], points[i + 1][1]);
        }
        // The line is stroked before the path is extended, so the two closing segments are not
        // drawn as lines.
        canvas.drawPath(path, linePaint);

        // 2.绘制面
        path.lineTo(viewWidth, chartHeight + strokeWidth);
        // The path continues to the bottom-right corner at the full width, then to the bottom-left
        // at the inset. Filling treats the open path as closed back to the first point.
        path.lineTo(horizontalPadding, chartHeight + strokeWidth);
        canvas.drawPath(path, areaPaint);

        canvas.restore();
    }

    public void setData(ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        // Needs two or more of each list: levelHeight divides by levelNumList.size() - 1.
        if (!CollectionUtil.isAllNotEmpty(rainfallList) || !CollectionUtil.isAllNotEmpty(levelNumList)
                || levelNumList.size() <= 1 || rainfallList.size() <= 1) {
            // 降水没数据，不显示
            return;
        }

        // The width is estimated before it is used for the point spacing below.
        ensureViewWidth();

        this.levelNumList = levelNumList;
        // For example, thresholds [0, 2.5, 8, 16] give 3 intervals, and a chartHeight of 156px
        // gives 52px each.
        this.levelIntervals = levelNumList.size() - 1;
        this.levelHeight = chartHeight / levelIntervals;

        this.pointCount = rainfallList.size();
        // The array is reallocated on each accepted call, sized to the rainfall count.
        this.points = new float[pointCount][2];
        // Example: 11 points over 330px gives 30px spacing.
        this.pointSpacing = viewWidth * 1.0f / pointCount;
        computePoints(rainfallList);

        invalidate();
    }

    /**
     * 宽度未确定时按屏幕宽度估算
     */
    private void ensureViewWidth() {
        if (viewWidth == 0) {
            if (TQPlatform.isMain()) {
                this.viewWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dp2px(76);
            } else {
                this.viewWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext()) - DensityUtil.dp2px(52);
            }
        }
    }

    /**
     * 计算各点的x y坐标
     * @param rainfallList 降水list
     */
    private void computePoints(ArrayList<Float> rainfallList) {
        // x = spacing * (i + 0.5). With 11 points on 330px, x runs from 15 to 315.
        for (int i = 0; i < pointCount; i++) {
            float rainfall = rainfallList.get(i);
            // 坐标原点在左下角
            points[i][0] = pointSpacing * i + pointSpacing / 2;
            // Canvas y grows downward, so more rainfall moves the point up. With chartHeight 156,
            // inset 3 and stroke 6, zero rainfall gives y = 159, and full height gives y = 3.
            float y = chartHeight - horizontalPadding - dataToY(rainfall) + strokeWidth;
            points[i][1] = y;
        }
    }

    /**
     * 将降水data转换成y值。
     * @param rainfall    降雨量
     * @return            对应的y值
     */
    private float dataToY(float rainfall) {
        // Finds the first threshold above the value and interpolates inside the band below it.
        // With thresholds [0, 2.5, 8, 16] and a 52px band, a rainfall of 5 stops at 8 and gives 52
        // × (1 + 2.5/5.5) ≈ 75.6.
        for (int i = 0; i < levelNumList.size(); i++) {
            float compareValue = levelNumList.get(i);
            if (rainfall < compareValue) {
                // Below the first threshold the point sits at the bottom.
                if (i == 0) {
                    return 0;
                } else {
                    float lastCompareValue = levelNumList.get(i - 1);
                    return levelHeight * (i - 1 + (rainfall - lastCompareValue) / (compareValue - lastCompareValue));
                }
            } else {
                if (i == levelNumList.size() - 1) {
                    // A value at or above the last threshold, or one that fails every comparison
                    // such as NaN, is capped at the full chart height.
                    return levelHeight * (levelNumList.size() - 1);
                }
            }
        }

        // Reached only with an empty threshold list, which setData never stores.
        return 0;
    }
}

/*
 * Draws a rainfall trend as a polyline with a gradient-filled area beneath it. setData maps each
 * rainfall value onto a vertical scale split by ascending threshold levels, converts it through
 * interpolateLevel into a height, and caches the x/y pairs in points; onDraw only replays those
 * cached coordinates. The x spacing comes from the measured width if onSizeChanged has already
 * run, otherwise from an estimate based on the screen width. That spacing is fixed at the moment
 * setData runs.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;

import java.util.ArrayList;

/**
 * 降雨量折线图
 * <p>
 * 折线图 view
 */
public class AIAssistTrendLineAreaView extends View {

    // 折线宽度
    private static final float strokeWidth = DensityUtil.dp2px(2f);

    // 线的颜色
    private static int lineColor = ColorUtil.parseColor("#4EADFF");

    // 阴影左边界的 x 坐标
    private static final int gridLineWidth = DensityUtil.dp2px(1f);

    // 阴影颜色 --起始色
    private static int fillStartColor = ColorUtil.parseColor("#3F30A0FD");

    // 阴影颜色 --终结色
    private static int fillEndColor = Color.TRANSPARENT;

    // 点的坐标
    private float[][] points;
    // 图表高度
    private float chartHeight = DensityUtil.dp2px(65f);
    // 等级个数
    private int segments = 3;
    // 点的个数
    private int pointCount;
    // 每格高度
    private float segmentHeight = chartHeight / segments;
    //宽度
    private int viewWidth;
    // 点的平均间距
    private float pointSpacing;
    //等级列表数据
    private ArrayList<Float> levelList;

    // 线的画笔
    private Paint linePaint;
    // 阴影的画笔
    private Paint fillPaint;
    // 路径
    private Path path;

    public AIAssistTrendLineAreaView(Context context) {
        this(context, null);
    }

    public AIAssistTrendLineAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIAssistTrendLineAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context, attrs);
    }

    /**
     * Strokes the line through every cached point, then extends the same path down to the baseline
     * at chartHeight + strokeWidth and left to gridLineWidth, and fills it. A filled path closes
     * back to its first point on its own, so the shaded area is bounded by the line above and the
     * baseline below. Nothing is drawn until setData has produced points.
     */
    private void drawArea(Canvas canvas) {
        if (points == null || points.length == 0) {
            return;
        }
        // 画折线
        // 保存画布状态
        canvas.save();
        // The same Path object is reused on every draw, so it must be reset first; otherwise
        // segments from earlier frames would pile up.
        path.reset();
        path.moveTo(points[0][0], points[0][1]);
        // Connects each point to the next one in order, so the line runs left to right across all
        // pointCount values.
        for (int index = 0; index < points.length - 1; index++) {
            path.lineTo(points[index + 1][0], points[index + 1][1]);
        }
        canvas.drawPath(path, linePaint);

        // 封闭路径 -> 画阴影
        path.lineTo(viewWidth, chartHeight + strokeWidth);
        path.lineTo(gridLineWidth, chartHeight + strokeWidth);
        // The fill is drawn after the line, so it paints over the stroke. Its gradient runs from
        // fillStartColor at y 0 to transparent at chartHeight and clamps below that.
        canvas.drawPath(path, fillPaint);

        // 恢复画布状态
        canvas.restore();
    }

    /**
     * 根据降雨量计算降雨量在折线图中距底部的高度
     */
    private float interpolateLevel(float rainfall) {

        // levelList must be ascending. A value below the first threshold gives 0, and one at or
        // above the last gives chartHeight. Example with thresholds [0, 10, 25, 50] (3 segments):
        // 15 lies between 10 and 25, the fraction is 5 / 15, and the height is (1 + 1/3) *
        // segmentHeight, which is 4/9 of chartHeight.
        for (int i = 0; i < levelList.size(); i++) {
            float currentRainfall = levelList.get(i);
            if (rainfall < currentRainfall) {
                if (i == 0) {
                    return 0f;
                }
                float prevRainfall = levelList.get(i - 1);
                float fraction = (rainfall - prevRainfall) / (currentRainfall - prevRainfall);
                return (i - 1 + fraction) * segmentHeight;
            } else if (i == levelList.size() - 1) {
                return (levelList.size() - 1) * segmentHeight;
            }
        }
        // Reached only if levelList is empty, because the last loop iteration returns in both of
        // its branches.
        return 0f;
    }

    /**
     * Builds the two paints and the reusable path once per view. The gradient is bound to
     * chartHeight here, so it always spans from the top of the chart to its baseline, whatever
     * data arrives later.
     */
    private void initPaints(Context context, AttributeSet attrs) {
        segmentHeight = chartHeight / segments;
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        // 使线顶端变成圆角
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(lineColor);

        // 阴影 使用 线性渐变
        LinearGradient gradient = new LinearGradient(0f, 0f, 0f,
                chartHeight,
                fillStartColor,
                fillEndColor,
                Shader.TileMode.CLAMP);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setShader(gradient);

        path = new Path();
    }

    /**
     * 预处理点的坐标
     */
    private void computePoints(ArrayList<Float> rainfallList) {

        // x grows by pointSpacing from 0, so with viewWidth 1000 and 5 values the points sit at 0,
        // 250, 500, 750 and 1000. y inverts the interpolated height because canvas y grows
        // downward. Adding half the stroke width keeps the top point's stroke inside the view: a
        // value at or above the last threshold gives y = strokeWidth / 2, and one below the first
        // gives chartHeight + strokeWidth / 2.
        for (int index = 0; index < pointCount; index++) {
            points[index][0] = index * pointSpacing;
            points[index][1] = chartHeight - interpolateLevel(rainfallList.get(index)) + strokeWidth / 2;
        }
    }

    private void ensureViewWidth() {
        // Before the first layout viewWidth is still 0, so the width is estimated as screen width
        // minus 64dp. Once onSizeChanged has stored a real width, this estimate is skipped.
        if (viewWidth == 0) {
            int screenWidth = ScreenUtil.getScreenWidth(AppContextHolder.getContext());
            int totalPadding = DensityUtil.dp2px(64f);
            viewWidth = screenWidth - totalPadding;
        }
    }


    /**
     * 设置数据
     *
     * @param levelNumList 各等级对应的降雨量阈值
     * @param rainfallList 数据集 降雨量
     */
    public void setData(ArrayList<Float> levelNumList, ArrayList<Float> rainfallList) {
        // Input that fails this check is ignored and the previous chart stays on screen. Two or
        // more values keep the divisor in pointSpacing non-zero, and two or more thresholds make
        // segments at least 1.
        if (CollectionUtil.isNotEmpty(rainfallList) && CollectionUtil.isNotEmpty(levelNumList) &&
                levelNumList.size() > 1 && rainfallList.size() > 1) {
            // 设置 view 宽度
            ensureViewWidth();
            // 设置降雨量映射等级
            levelList = levelNumList;
            // 设置等级个数
            segments = levelNumList.size() - 1;
            // 设置每格高度
            segmentHeight = chartHeight / segments;
            // 点的个数
            pointCount = rainfallList.size();
            // 点的坐标
            points = new float[pointCount][2];
            // 点的平均间距
            pointSpacing = viewWidth * 1f / (pointCount - 1);
            // 预计算点的坐标
            computePoints(rainfallList);
            invalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawArea(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the stored width changes here; points already computed keep their x positions until
        // setData runs again, while drawArea uses the new width for the right edge of the fill.
        viewWidth = w;
    }
}

/*
 * Draws two areas' series as smooth curves with ringed points and date labels underneath, one
 * ITEM_WIDTH column per day. The width is the day count times the column width, and the height is
 * fixed. Each point row's element [1] is the point's height above the chart bottom in pixels.
 * getDayX and getPointY are used both for drawing and by CompareTrendScrollView to place its
 * overlays, so the overlays land on the drawn points. dayCount limits how many points and labels
 * are drawn, separately from the array lengths.
 */
package com.zalrevio.module.member.compare.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * 对比趋势的两条曲线。每天占 ITEM_WIDTH 宽；点的 y 值是距底部（最小值）的像素，
 * 四行 ROW_HEIGHT 为图表高度，曲线下方是日期标签。
 */
public class TrendCurveView extends View {

    /**
     * dp values are converted to pixels once, when the class loads.
     */
    public static final int ITEM_WIDTH = DensityUtil.dp2px(56F);
    public static final int ROW_HEIGHT = DensityUtil.dp2px(30F);

    private static final int TOP_SPACE = DensityUtil.dp2px(16F);
    private static final int LABEL_HEIGHT = DensityUtil.dp2px(30F);
    private static final int AREA1_COLOR = ColorUtil.parseColor("#52A9FF");
    private static final int AREA2_COLOR = ColorUtil.parseColor("#FFAA33");

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int[][] area1Points;
    private int[][] area2Points;
    private String[] xLabels;
    private int dayCount;

    public TrendCurveView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2F));
        pointPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(ColorUtil.parseColor("#999999"));
        labelPaint.setTextSize(DensityUtil.dp2px(12F));
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTrendData(int[][] area1Points, int[][] area2Points, String[] xLabels) {
        this.area1Points = area1Points;
        this.area2Points = area2Points;
        this.xLabels = xLabels;
        invalidate();
    }

    public void setDayCount(int dayCount) {
        // A negative count becomes 0, which measures to zero width. requestLayout is needed
        // because the width depends on the count.
        this.dayCount = Math.max(0, dayCount);
        requestLayout();
        invalidate();
    }

    public int getDayCount() {
        return dayCount;
    }

    /**
     * 某天的中心横坐标（本视图内）
     */
    public int getDayX(int index) {
        // Index 2 with a 168 px column gives 2*168+84 = 420.
        return index * ITEM_WIDTH + ITEM_WIDTH / 2;
    }

    /**
     * 地区1（first 为 true）或地区2 某天的点的纵坐标（本视图内），没有数据时为图表底部
     */
    public int getPointY(boolean first, int index) {
        int[][] points = first ? area1Points : area2Points;
        // A missing array, an out-of-range index or a null row reads as 0, which puts the point at
        // the chart bottom.
        int value = points != null && index >= 0 && index < points.length && points[index] != null ? points[index][1] : 0;
        // The chart bottom sits at TOP_SPACE plus four rows, and values count upward from it. With
        // TOP_SPACE 48 and ROW_HEIGHT 90, the bottom is 408, and a value of 90 gives y 318.
        return TOP_SPACE + 4 * ROW_HEIGHT - value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs. Seven days give seven columns of width, and the height is the
        // top space, four rows and the label band.
        setMeasuredDimension(dayCount * ITEM_WIDTH, TOP_SPACE + 4 * ROW_HEIGHT + LABEL_HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = dayCount;
        drawCurve(canvas, true, count, AREA1_COLOR);
        drawCurve(canvas, false, count, AREA2_COLOR);
        if (xLabels != null) {
            // The baseline sits 70% of the way down the label band below the chart.
            float baseline = TOP_SPACE + 4 * ROW_HEIGHT + LABEL_HEIGHT * 0.7F;
            // Labels are limited to the smaller of the day count and the label array length; a
            // null label is drawn as "--".
            for (int i = 0; i < Math.min(count, xLabels.length); i++) {
                canvas.drawText(xLabels[i] != null ? xLabels[i] : "--", getDayX(i), baseline, labelPaint);
            }
        }
    }

    private void drawCurve(Canvas canvas, boolean first, int count, int color) {
        int[][] points = first ? area1Points : area2Points;
        if (points == null || count <= 0) {
            return;
        }
        // Only days covered by both the count and the array are drawn.
        int size = Math.min(count, points.length);
        // One Path is shared by both curves; it is reset here and drawn before the second curve
        // reuses it.
        path.reset();
        for (int i = 0; i < size; i++) {
            float x = getDayX(i);
            float y = getPointY(first, i);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // 相邻两点间用三次曲线平滑连接，控制点取两点横坐标的中点
                float prevX = getDayX(i - 1);
                float prevY = getPointY(first, i - 1);
                float midX = (prevX + x) / 2;
                // Control points at (midX, prevY) and (midX, y) make the curve leave and enter
                // each point horizontally.
                path.cubicTo(midX, prevY, midX, y, x, y);
            }
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
        pointPaint.setColor(color);
        // A 3 dp coloured dot is covered by a white dot of half that radius, which gives a ring.
        // Both are drawn after the path, so they sit on top of the line.
        float radius = DensityUtil.dp2px(3F);
        for (int i = 0; i < size; i++) {
            canvas.drawCircle(getDayX(i), getPointY(first, i), radius, pointPaint);
        }
        pointPaint.setColor(Color.WHITE);
        for (int i = 0; i < size; i++) {
            canvas.drawCircle(getDayX(i), getPointY(first, i), radius / 2, pointPaint);
        }
    }
}

/*
 * Draws a donut-style pie chart of weather-type shares, with a dot, a leader line and a text label
 * for each slice. setData turns the list into PieSlice objects. Each slice gets a color from a
 * name-to-color table and start and sweep angles in degrees that begin at 12 o'clock and add up to
 * 360. onSizeChanged stores the content size without padding, and computeLayout derives the pie
 * radius and the aspect ratio from it. onDraw moves the origin to the content center and draws the
 * wedges, then the center circle, then the leader lines.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOHistoricalMonth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 40天天气饼图
 */
public class HistoryTrendAvgPieChartView extends View {

    private boolean showCenterCircle = true; //是否显示圆心圆
    private int centerCircleColor = Color.WHITE; //圆心圆颜色
    private float centerCirclePercent = 50; //圆心圆的百分比（圆心圆相对于饼图的半径）
    private float startAngle = -90f;//圆弧起始角度,默认12点 按顺时针方向
    /**
     * These leader-line lengths are used directly as canvas pixels with no dp conversion, while
     * the label text size is set in dp.
     */
    private float pieGap = 14f; //饼图到引出线圆点的距离
    private float dotRadius = 3f; //引出线圆点的半径
    private float elbowLength = 7f; //引出线折点到圆点的距离
    private float horizontalLeg = 7f; //引出线横向距离
    private float verticalLeg = 14f; //引出线竖向距离
    private float labelOffset = 180f; //文字x轴偏移

    /**
     * Stays 0 until computeLayout runs; onMeasure only applies its own height while this is
     * non-zero.
     */
    private float aspectRatio; //视图宽高比
    private float viewWidth;
    private float viewHeight;
    /**
     * Set by computeLayout; the wedges, the center hole and the dot positions all scale from it.
     */
    private float radius;//饼图半径

    private RectF arcBounds;
    private ArrayList<PieSlice> slices;
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint borderPaint;
    private Paint textPaint;

    /**
     * Keyed by the slice label names; setData gives black to any name missing here.
     */
    private HashMap<String, Integer> weatherColors;

    /**
     * Angles are in degrees in the canvas convention, where 0 points to 3 o'clock and positive
     * values turn clockwise; setData fills start, sweep and color, and the draw methods read them
     * back with the label.
     */
    public class PieSlice {

        private String label;
        private float value;
        private float startAngle;
        private float sweepAngle;
        private int color;

        public PieSlice(float value, String label) {
            this.value = value;
            this.label = label;
        }

        public void setValue(float value) {
            this.value = value;
        }

        public int getColor() {
            return color;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public String getLabel() {
            return label;
        }

        public float getValue() {
            return value;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }

        public void setStartAngle(float currentStartAngle) {
            this.startAngle = currentStartAngle;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSweepAngle(float sweepAngle) {
            this.sweepAngle = sweepAngle;
        }
    }

    public HistoryTrendAvgPieChartView(Context context) {
        super(context);
        initPaints();
    }

    public HistoryTrendAvgPieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    private void drawCenterCircle(Canvas canvas) {
        if (showCenterCircle) {
            fillPaint.setColor(centerCircleColor);
            // With centerCirclePercent 50 the hole radius is half the pie radius; it is drawn
            // after the wedges so it covers their inner part.
            canvas.drawCircle(0, 0, radius * centerCirclePercent / 100, fillPaint);
        }
    }

    private void drawLeaderLines(Canvas canvas) {
        //计算斜线的角度，用于设置横线宽度方向
        double arctan = Math.atan(verticalLeg / horizontalLeg);
        // atan(14 / 7) is about 63.4 degrees, giving cos ≈ 0.447 and sin ≈ 0.894: a unit direction
        // with the same slope as the (horizontalLeg, verticalLeg) tail segment, shared by every
        // slice.
        float leaderLineNormalizationCosA = (float) Math.cos(arctan);
        float leaderLineNormalizationSinA = (float) Math.sin(arctan);

        int rightLineCount = 0;
        int topLineCount = 0;
        int leftLineCount = 0;
        int bottomLineCount = 0;

        for (PieSlice slice : slices) {
            // Mid-angle of the slice; because slices start at -90 and total 360, it lies between
            // -90 and 270.
            float sweep = slice.getStartAngle() + slice.getSweepAngle() / 2;
            float cosA = (float) Math.cos(Math.toRadians(sweep));
            float sinA = (float) Math.sin(Math.toRadians(sweep));
            //圆点
            float dotX = (radius + pieGap) * cosA;
            float dotY = (radius + pieGap) * sinA;
            //画圆点 圆心圆
            fillPaint.setColor(slice.getColor());
            canvas.drawCircle(dotX, dotY, dotRadius, fillPaint);
            fillPaint.setStyle(Paint.Style.STROKE);
            // The ring has radius elbowLength, and the elbow computed below is elbowLength from
            // the dot, so the elbow lies on this ring; the style is set back to FILL because
            // fillPaint is shared with the wedges and the center circle.
            canvas.drawCircle(dotX, dotY, elbowLength, fillPaint);
            fillPaint.setStyle(Paint.Style.FILL);
            //画引出线
            //折点
            float elbowX;
            float elbowY;

            //引出线的尾部
            float tailLength;
            float tailX;
            float tailY;
            float xValue = 0;
            // Each earlier label in the same quadrant pushes this one 50 px further along x, so
            // labels in one quadrant do not share an x position.
            float lineMarkInterval = 50;//同一象限内相邻标签的X轴间隔
            //判断圆点所在的象限
            int range = (int) (sweep + 90) / 90;
            String label = slice.getLabel();
            // Elbow offset from the dot: 7 × 0.447 ≈ 3.13 px across and 7 × 0.894 ≈ 6.26 px up or
            // down.
            float bitmapLeaderLineCosA = elbowLength * leaderLineNormalizationCosA;
            float bitmapLeaderLineSinA = elbowLength * leaderLineNormalizationSinA;
            switch (range) {
                case 0:// -90~0 右上象限
                    elbowX = dotX + bitmapLeaderLineCosA;
                    elbowY = dotY - bitmapLeaderLineSinA;
                    tailLength = horizontalLeg;
                    tailX = elbowX + tailLength;
                    tailY = elbowY - verticalLeg;
                    // On the right the horizontal line runs labelOffset pixels past the tail, and
                    // RIGHT alignment makes the text end at the line's end, 5 px above it.
                    xValue = tailX + labelOffset + (rightLineCount * lineMarkInterval);
                    rightLineCount++;
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, xValue, tailY - 5, textPaint);
                    break;
                case 1:// 0~90 右下象限
                    elbowX = dotX + bitmapLeaderLineCosA;
                    elbowY = dotY + bitmapLeaderLineSinA;
                    tailLength = horizontalLeg;
                    tailX = elbowX + tailLength;
                    tailY = elbowY + verticalLeg;
                    xValue = tailX + labelOffset + (topLineCount * lineMarkInterval);
                    topLineCount++;
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(label, xValue, tailY - 5, textPaint);
                    break;
                case 2:// 90~180 左下象限
                    elbowX = dotX - bitmapLeaderLineCosA;
                    elbowY = dotY + bitmapLeaderLineSinA;
                    tailLength = horizontalLeg;
                    tailX = elbowX - tailLength;
                    tailY = elbowY + verticalLeg;
                    // On the left the line runs labelOffset pixels leftward, LEFT alignment starts
                    // the text at the line's end, and the per-quadrant count is still added to x.
                    xValue = tailX - labelOffset + (leftLineCount * lineMarkInterval);
                    leftLineCount++;
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, xValue, tailY - 5, textPaint);
                    break;
                case 3:// 180~270 左上象限
                    elbowX = dotX - bitmapLeaderLineCosA;
                    elbowY = dotY - bitmapLeaderLineSinA;
                    tailLength = horizontalLeg;
                    tailX = elbowX - tailLength;
                    tailY = elbowY - verticalLeg;
                    xValue = tailX - labelOffset + (bottomLineCount * lineMarkInterval);
                    bottomLineCount++;
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, xValue, tailY - 5, textPaint);
                    break;
                default:
                    elbowX = 0;
                    elbowY = 0;
                    tailX = 0;
                    tailY = 0;
                    break;
            }
            // 画线
            canvas.drawLine(elbowX, elbowY, tailX, tailY, fillPaint);
            canvas.drawLine(tailX, tailY, xValue, tailY, fillPaint);
        }
    }

    private void drawSlices(Canvas canvas) {
        for (PieSlice slice : slices) {
            fillPaint.setColor(slice.getColor());
            // useCenter true closes each arc to the origin, making a wedge; arcBounds is centered
            // on (0, 0) because onDraw has already translated the canvas.
            canvas.drawArc(arcBounds, slice.getStartAngle(), slice.getSweepAngle(), true, fillPaint);
        }
    }


    private void initPaints() {
        weatherColors = new HashMap<>();
        weatherColors.put("晴", ColorUtil.parseColor("#FFB58A"));
        weatherColors.put("多云", ColorUtil.parseColor("#FFE077"));
        weatherColors.put("阴", ColorUtil.parseColor("#B4C7DF"));
        weatherColors.put("雨", ColorUtil.parseColor("#B3D9FF"));
        weatherColors.put("雪", ColorUtil.parseColor("#9BE6EE"));
        weatherColors.put("沙尘", ColorUtil.parseColor("#F1D4B5"));
        weatherColors.put("雾", ColorUtil.parseColor("#D2CCFF"));
        weatherColors.put("霾", ColorUtil.parseColor("#C2BFD5"));

        //描边画笔
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        //边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true); // 设置画笔的锯齿效果
        borderPaint.setStyle(Paint.Style.STROKE); // 设置绘制的效果，描边
        borderPaint.setColor(Color.TRANSPARENT); // 设置颜色
        //填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ColorUtil.parseColor("#2e3032"));
        textPaint.setTextSize(DensityUtil.dp2px(14));
    }

    private boolean isEmpty() {
        // slices is null until setData first receives data that passes its check.
        return slices == null || slices.size() == 0;
    }


    private void computeLayout() {
        // 根据文字高度和引出线长度计算视图宽高比与饼图半径，使文字被完全展示出来
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Full height of one text line, leading included.
        float elHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
        // 14 + 7 + 14 = 35 px: how far a leader line can reach vertically beyond the pie radius.
        float plus = this.pieGap + this.elbowLength + this.verticalLeg;
        float w = this.viewWidth + (plus * 2) + (elHeight * 2) - (pieGap + elbowLength + horizontalLeg + labelOffset) * 2;
        // Example: viewWidth 1000 and elHeight 40 give w = 1000 + 70 + 80 − 2 × (14 + 7 + 7 + 180)
        // = 734, so aspectRatio ≈ 1.362.
        this.aspectRatio = this.viewWidth / w;
        float newH;
        // If the content is at least as wide as that ratio, the available height limits the pie;
        // otherwise the height comes from the width, which works out to w (734 in the example).
        if (this.viewWidth / this.viewHeight >= this.aspectRatio) {
            newH = this.viewHeight;
        } else {
            newH = this.viewWidth / this.aspectRatio;
        }
        // Example: 734 / 2 − 35 − 40 = 292 px, leaving room above and below the pie for a leader
        // line plus one text line.
        this.radius = (newH / 2) - plus - elHeight;
        //圆弧左上角坐标和宽高 作为圆弧的边界
        this.arcBounds = new RectF(-this.radius, -this.radius, this.radius, this.radius);
    }

    /**
     * 画布原点默认在左上角，视图中央是圆心，所以需要将画布的原点位移到视图中央
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(viewWidth / 2, viewHeight / 2);
        if (!isEmpty()) {
            // Order matters: the center circle must cover the wedges, and the leader lines and
            // labels must be drawn on top of both.
            drawSlices(canvas);
            drawCenterCircle(canvas);
            drawLeaderLines(canvas);
        }
    }


    /**
     * 确定视图的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only for an AT_MOST height (such as wrap_content), and only once aspectRatio is known;
        // the width from the spec is kept and the height becomes viewWidth / aspectRatio.
        if (this.aspectRatio != 0 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (this.viewWidth / this.aspectRatio));
        }
    }

    /**
     * 当View大小改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed, so layout and drawing work on the content area only.
        this.viewWidth = w - getPaddingStart() - getPaddingEnd();
        this.viewHeight = h - getPaddingTop() - getPaddingBottom();
        this.computeLayout();
    }


    /**
     * 数据重新赋值，并刷新方法
     */
    public void setData(List<DTOHistoricalMonth.GroupWeather> weathers) {
        // On failure the view is hidden and the previous slices are kept.
        if (!CollectionUtil.isAllNotEmpty(weathers)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.slices = new ArrayList<>();
        float currentStartAngle = startAngle;
        float tempSumSweepAngle = 0;
        // Sum of all item values; items of 0 add nothing here and get no slice below.
        int valueSum = 0;
        for (DTOHistoricalMonth.GroupWeather weather : weathers) {
            valueSum += weather.getValue();
        }
        for (int i = 0; i < weathers.size(); i++) {
            DTOHistoricalMonth.GroupWeather weather = weathers.get(i);
            if (weather.getValue() > 0) {
                PieSlice slice = new PieSlice(weather.getValue(), weather.getName());
                // 设置扇面颜色
                if (weatherColors.containsKey(weather.getName())) {
                    slice.setColor(weatherColors.get(weather.getName()));
                } else {
                    slice.setColor(Color.BLACK);
                }
                //计算sweep和起始角度
                slice.setStartAngle(currentStartAngle);
                float sweepAngle;
                // The index is checked against the input list, not the slice list, so when the
                // last item has value 0 this branch never runs; the fix after the loop covers that
                // case.
                if (i == weathers.size() - 1) {
                    sweepAngle = 360 - tempSumSweepAngle;
                } else {
                    // Example: one of seven equal values is 1/7 × 360 ≈ 51.43, which rounds to 51.
                    sweepAngle = Math.round(slice.getValue() / valueSum * 360);
                }
                slice.setSweepAngle(sweepAngle);
                currentStartAngle += sweepAngle;
                tempSumSweepAngle += sweepAngle;
                slices.add(slice);
            }
        }
        // The last drawn slice takes what is left of 360, even when later items have no slice.
        if (!slices.isEmpty()) {
            PieSlice lastSlice = slices.get(slices.size() - 1);
            // Example: seven items of 1 followed by one item of 0 give 51 each, which sums to 357;
            // this line sets the seventh slice to 360 − 306 = 54.
            lastSlice.setSweepAngle(360 - (tempSumSweepAngle - lastSlice.getSweepAngle()));
        }
        invalidate();
    }


}

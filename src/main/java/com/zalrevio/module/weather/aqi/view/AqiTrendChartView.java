/*
 * Draws one day's hourly air quality as bars and lets the user pick an hour by touch. setData
 * copies the points, preselects the point on today's date closest to the current time and redraws.
 * onTouchEvent maps the finger's x to a column and updates selectedIndex, which onDraw reads to
 * dim the other bars and place the label. Column width is recomputed from the current width and
 * point count on every draw and touch, so drawing and hit testing always use the same columns.
 */
package com.zalrevio.module.weather.aqi.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.aqi.AqiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The hourly air quality of one day: a bar per hour in its level's colour, the selected hour
 * outlined with its time and value above. Touching or dragging selects the hour under the
 * finger and tells the operate callback. On new data the hour nearest to now is selected when
 * the day holds it.
 */
public class AqiTrendChartView extends View {

    /**
     * Bars scale linearly up to this value, and anything above is drawn at full height, e.g. aqi
     * 650 fills the same height as 500.
     */
    private static final int MAX_AQI = 500;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TrendPoint> points = new ArrayList<>();
    /**
     * -1 means no hour is selected; onDraw then draws every bar fully opaque and draws no label.
     */
    private int selectedIndex = -1;
    private OperateCallback operateCallback;

    public AqiTrendChartView(Context context) {
        this(context, null);
    }

    public AqiTrendChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AqiTrendChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dp2px(12));
        textPaint.setColor(ColorUtil.parseColor("#222222"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setTextSize(DensityUtil.dp2px(11));
        axisPaint.setColor(ColorUtil.parseColor("#999999"));
        axisPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<TrendPoint> data) {
        points.clear();
        if (data != null) {
            points.addAll(data);
        }
        // The selection is reset on every new data set and is -1 when no point falls on today's
        // date.
        selectedIndex = findNearestToNow();
        invalidate();
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index clears the selection instead of throwing; with no points, every
        // index does.
        this.selectedIndex = index >= 0 && index < points.size() ? index : -1;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOperateCallback(OperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }

    /**
     * Only points on the same calendar day as now are considered, and the smallest absolute gap to
     * now wins; the strict less-than keeps the earlier point on a tie. E.g. points at 13:00 and
     * 14:00 with now at 13:40 pick 14:00 (20 min against 40 min).
     */
    private int findNearestToNow() {
        long now = System.currentTimeMillis();
        int nearest = -1;
        long nearestDistance = Long.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            if (!DateUtil.isSameDay(points.get(i).timeMs, now)) {
                continue;
            }
            long distance = Math.abs(points.get(i).timeMs - now);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = i;
            }
        }
        return nearest;
    }

    /**
     * The drawable width is shared equally among the points, or is 0 with no points. E.g. 360 px
     * wide minus 20 px of padding over 24 points gives about 14.17 px per column.
     */
    private float columnWidth() {
        return points.isEmpty() ? 0 : (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) points.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps a scrolling parent from taking over the gesture while the finger drags
                // across the bars; this is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Truncates the finger's offset into a column index, e.g. x 100 with 10 px left
                // padding and 15 px columns gives 6.
                int index = (int) ((event.getX() - getPaddingLeft()) / columnWidth());
                // A finger in the padding or past the last bar is clamped to the first or the last
                // column.
                index = Math.max(0, Math.min(points.size() - 1, index));
                // The callback fires only when the selection really changes, not on every move
                // event.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (operateCallback != null) {
                        operateCallback.onOperate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // 24 dp above the bars is left for the selection label, and 20 dp below for the hour axis.
        float top = getPaddingTop() + DensityUtil.dp2px(24);
        float bottom = getHeight() - getPaddingBottom() - DensityUtil.dp2px(20);
        float column = columnWidth();
        // Each bar takes 60% of its column but is at least 1 px wide; a corner radius of half the
        // width rounds its ends.
        float barWidth = Math.max(1, column * 0.6f);
        for (int i = 0; i < points.size(); i++) {
            TrendPoint point = points.get(i);
            float centerX = getPaddingLeft() + column * i + column / 2;
            // E.g. aqi 125 in a 100 px tall area gives a 25 px bar.
            float height = (bottom - top) * Math.min(point.aqi, MAX_AQI) / MAX_AQI;
            barPaint.setColor(AqiHelper.getLevelColor(point.aqi));
            // While an hour is selected, every other bar drops to alpha 140.
            barPaint.setAlpha(i == selectedIndex || selectedIndex < 0 ? 255 : 140);
            canvas.drawRoundRect(new RectF(centerX - barWidth / 2, bottom - height, centerX + barWidth / 2, bottom),
                    barWidth / 2, barWidth / 2, barPaint);
            // Axis labels go on every sixth point, starting with the first, so they do not crowd.
            if (i % 6 == 0) {
                canvas.drawText(DateUtil.formatMillis(point.timeMs, "HH:mm"), centerX,
                        getHeight() - getPaddingBottom() - DensityUtil.dp2px(4), axisPaint);
            }
        }
        if (selectedIndex >= 0 && selectedIndex < points.size()) {
            TrendPoint point = points.get(selectedIndex);
            float centerX = getPaddingLeft() + column * selectedIndex + column / 2;
            // The label's centre is kept at least 50 dp from each edge so the centred text is not
            // cut off at the ends.
            centerX = Math.max(DensityUtil.dp2px(50), Math.min(getWidth() - DensityUtil.dp2px(50), centerX));
            canvas.drawText(DateUtil.formatMillis(point.timeMs, "HH:mm") + " " + AqiHelper.getLevelName(point.aqi)
                    + " " + point.aqi, centerX, top - DensityUtil.dp2px(8), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the view asks for 160 dp; the width is always the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(160);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Called when the user selects an hour by touch.
     */
    public interface OperateCallback {
        void onOperate();
    }

    /**
     * One hour of the chart.
     */
    public static class TrendPoint {

        public final long timeMs;
        public final int aqi;

        public TrendPoint(long timeMs, int aqi) {
            this.timeMs = timeMs;
            this.aqi = aqi;
        }
    }
}

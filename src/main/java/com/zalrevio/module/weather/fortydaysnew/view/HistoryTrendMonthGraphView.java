/*
 * Draws one month as a day-by-day chart: the daily highs and lows as two lines in the upper part,
 * precipitation bars in the bottom quarter, and a vertical cursor with a one-line label for the
 * selected day. setPoints keeps only points with a positive time and places the cursor on today,
 * or else on the first day. Horizontal drags move the cursor to the nearest day; the parent is
 * kept from stealing the gesture, and the listener is told each time the day changes. Every
 * coordinate comes from xOf and from the ranges computed in onDraw.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOMonthRainTempInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A month day by day: the highs and lows as two lines, each day's precipitation as a bar along the
 * bottom, and a cursor on the selected day (today when the month holds it, else the first day)
 * with its figures above. Dragging moves the cursor and tells the move listener.
 */
public class HistoryTrendMonthGraphView extends View {

    private static final int HIGH_COLOR = ColorUtil.parseColor("#FF8A3D");
    private static final int LOW_COLOR = ColorUtil.parseColor("#3097FD");
    /**
     * Same blue as the low line but with partial alpha, so the bars read lighter than the lines.
     */
    private static final int RAIN_COLOR = ColorUtil.parseColor("#663097FD");

    private final Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only points that pass isValidate, in the order they were given; index i is the i-th day
     * drawn.
     */
    private final List<DTOMonthRainTempInfo.DTOPoint> points = new ArrayList<>();
    /**
     * Index into points of the day under the cursor; 0 when the list is empty or today is not in
     * it.
     */
    private int selectedIndex;
    private OnMoveListener onMoveListener;

    public HistoryTrendMonthGraphView(Context context) {
        this(context, null);
    }

    public HistoryTrendMonthGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highPaint.setStyle(Paint.Style.STROKE);
        highPaint.setStrokeWidth(DensityUtil.dp2px(2));
        highPaint.setColor(HIGH_COLOR);
        lowPaint.setStyle(Paint.Style.STROKE);
        lowPaint.setStrokeWidth(DensityUtil.dp2px(2));
        lowPaint.setColor(LOW_COLOR);
        rainPaint.setStyle(Paint.Style.FILL);
        rainPaint.setColor(RAIN_COLOR);
        cursorPaint.setStrokeWidth(DensityUtil.dp2px(1));
        cursorPaint.setColor(ColorUtil.parseColor("#999999"));
        textPaint.setTextSize(DensityUtil.dp2px(12));
        textPaint.setColor(ColorUtil.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnMoveListener(OnMoveListener onMoveListener) {
        this.onMoveListener = onMoveListener;
    }

    /**
     * serverTime (milliseconds) says which day is today.
     */
    public void setPoints(List<DTOMonthRainTempInfo.DTOPoint> data, long serverTime) {
        points.clear();
        if (data != null) {
            for (DTOMonthRainTempInfo.DTOPoint point : data) {
                if (DTOBaseModel.isValidate(point)) {
                    points.add(point);
                }
            }
        }
        // A serverTime of zero or less falls back to the device clock for deciding which day is
        // today.
        long today = serverTime > 0 ? serverTime : System.currentTimeMillis();
        selectedIndex = 0;
        for (int i = 0; i < points.size(); i++) {
            if (DateUtil.isSameDay(points.get(i).getTimeMillis(), today)) {
                selectedIndex = i;
                break;
            }
        }
        invalidate();
    }

    private float xOf(int index) {
        float left = getPaddingLeft() + DensityUtil.dp2px(16);
        float right = getWidth() - getPaddingRight() - DensityUtil.dp2px(16);
        // Spreads the points evenly between 16dp insets; for example, with 300px between the
        // insets and 31 points, each step is 10px and index 3 sits 30px from the left inset. A
        // single point sits at the left inset.
        return points.size() <= 1 ? left : left + (right - left) * index / (points.size() - 1);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (points.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what brings the later move events; stopping the parent
                // from intercepting keeps a scrolling parent from taking over a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            // Only a move changes the cursor, so a tap with no move leaves the selected day as it
            // is.
            case MotionEvent.ACTION_MOVE:
                int index = nearestIndex(event.getX());
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (onMoveListener != null) {
                        onMoveListener.onMove();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands interception back to the parent once the gesture ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int nearestIndex(float x) {
        int nearest = 0;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            float d = Math.abs(xOf(i) - x);
            // The strict comparison keeps the lower index when two points are equally near.
            if (d < distance) {
                distance = d;
                nearest = i;
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        // The 28dp top margin leaves room for the label, whose baseline sits 10dp above top.
        float top = getPaddingTop() + DensityUtil.dp2px(28);
        float bottom = getHeight() - getPaddingBottom() - DensityUtil.dp2px(8);
        // The bottom quarter holds the bars, and the lines use the space above it minus a 6dp gap,
        // so the two never overlap.
        float rainHeight = (bottom - top) * 0.25f;
        float curveBottom = bottom - rainHeight - DensityUtil.dp2px(6);
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        float maxRain = 0;
        for (DTOMonthRainTempInfo.DTOPoint point : points) {
            max = Math.max(max, point.getHigh());
            min = Math.min(min, point.getLow());
            maxRain = Math.max(maxRain, point.getRain());
        }
        // Highs and lows share one scale from the lowest low to the highest high, at least 1
        // degree wide so that a flat month does not divide by zero; for example, with min 10 and
        // max 30, a high of 25 sits 75% of the way from curveBottom up to top.
        float range = Math.max(1, max - min);
        // Half the step between days, but at least 2dp; with a single point both xOf calls return
        // the left inset, so the 2dp floor applies.
        float barWidth = Math.max(DensityUtil.dp2px(2), (xOf(1) - xOf(0)) * 0.5f);
        Path high = new Path();
        Path low = new Path();
        for (int i = 0; i < points.size(); i++) {
            DTOMonthRainTempInfo.DTOPoint point = points.get(i);
            float x = xOf(i);
            float highY = curveBottom - (curveBottom - top) * (point.getHigh() - min) / range;
            float lowY = curveBottom - (curveBottom - top) * (point.getLow() - min) / range;
            if (i == 0) {
                high.moveTo(x, highY);
                low.moveTo(x, lowY);
            } else {
                high.lineTo(x, highY);
                low.lineTo(x, lowY);
            }
            // Bars are scaled so that the wettest day fills rainHeight, and dry days or a month
            // with no rain draw none.
            if (maxRain > 0 && point.getRain() > 0) {
                float barHeight = rainHeight * point.getRain() / maxRain;
                canvas.drawRect(new RectF(x - barWidth / 2, bottom - barHeight, x + barWidth / 2, bottom), rainPaint);
            }
        }
        canvas.drawPath(high, highPaint);
        canvas.drawPath(low, lowPaint);
        DTOMonthRainTempInfo.DTOPoint selected = points.get(Math.min(selectedIndex, points.size() - 1));
        float cursorX = xOf(selectedIndex);
        canvas.drawLine(cursorX, top, cursorX, bottom, cursorPaint);
        // For example "5/3 12~24° 3.5mm"; the precipitation part is left out on a dry day.
        String label = DateUtil.formatMillis(selected.getTimeMillis(), "M/d") + " " + selected.getLow() + "~"
                + selected.getHigh() + "°" + (selected.getRain() > 0 ? " " + selected.getRain() + "mm" : "");
        // The centred label is kept at least 60dp from each edge so that it is not cut off when
        // the cursor is near a side.
        float labelX = Math.max(DensityUtil.dp2px(60), Math.min(getWidth() - DensityUtil.dp2px(60), cursorX));
        canvas.drawText(label, labelX, top - DensityUtil.dp2px(10), textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the given height only when it is exact and 180dp otherwise; the width is always the
        // spec size, whatever its mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(180);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Told each time a drag moves the cursor to another day.
     */
    public interface OnMoveListener {
        void onMove();
    }
}

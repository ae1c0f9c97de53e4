/*
 * Draws the days as evenly spaced dots running from the left inner edge to the right one, each
 * colored by colorOf from the day's sleet value. setData keeps the valid days, fixes which day is
 * today, and calls invalidate so that onDraw redraws everything; nothing is cached between draws.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The precipitation of the 40 days as a row of dots, one per day: blue for rain, light blue for
 * snow, purple for both, grey for a dry day. Today's dot is larger, and the dates of the first,
 * middle and last day are written under the row.
 */
public class FortyRainPointsView extends View {

    private static final int RAIN_COLOR = ColorUtil.parseColor("#3097FD");
    private static final int SNOW_COLOR = ColorUtil.parseColor("#8FD3FF");
    private static final int RAIN_SNOW_COLOR = ColorUtil.parseColor("#8C7CFF");
    private static final int DRY_COLOR = ColorUtil.parseColor("#33999999");

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DTOFortyDayItem> points = new ArrayList<>();
    private long todayMillis;

    public FortyRainPointsView(Context context) {
        this(context, null);
    }

    public FortyRainPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(DensityUtil.dp2px(11));
        textPaint.setColor(ColorUtil.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<DTOFortyDayItem> dayList, Calendar todayCalendar, boolean international) {
        // Without a today calendar, the device clock decides which day is today.
        setData(todayCalendar == null ? System.currentTimeMillis() : todayCalendar.getTimeInMillis(), dayList, international);
    }

    /**
     * serverCurrentTime (milliseconds) says which day is today.
     */
    public void setData(long serverCurrentTime, List<DTOFortyDayItem> dayList, boolean international) {
        points.clear();
        if (dayList != null) {
            for (DTOFortyDayItem item : dayList) {
                if (DTOBaseModel.isValidate(item)) {
                    points.add(item);
                }
            }
        }
        // A value of zero or less means there is no server time, so the device clock is used.
        this.todayMillis = serverCurrentTime > 0 ? serverCurrentTime : System.currentTimeMillis();
        invalidate();
    }

    /**
     * Sleet 1 is rain, 2 is snow and 3 is both; 0 and any other value draw as a dry day.
     */
    static int colorOf(DTOFortyDayItem item) {
        switch (item.getSleet()) {
            case 1:
                return RAIN_COLOR;
            case 2:
                return SNOW_COLOR;
            case 3:
                return RAIN_SNOW_COLOR;
            default:
                return DRY_COLOR;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (points.isEmpty()) {
            return;
        }
        float left = getPaddingLeft() + DensityUtil.dp2px(6);
        float right = getWidth() - getPaddingRight() - DensityUtil.dp2px(6);
        float centerY = getPaddingTop() + DensityUtil.dp2px(10);
        // With a single day the step is 0, and that one dot sits at the left edge.
        float step = points.size() > 1 ? (right - left) / (points.size() - 1) : 0;
        // The radius is a third of the spacing, kept between 2dp and 4dp. At 1px per dp, 390px
        // across 40 days gives a step of 10 and a radius of about 3.3.
        float radius = Math.max(DensityUtil.dp2px(2), Math.min(DensityUtil.dp2px(4), step / 3));
        for (int i = 0; i < points.size(); i++) {
            DTOFortyDayItem item = points.get(i);
            float x = left + step * i;
            dotPaint.setColor(colorOf(item));
            boolean today = DateUtil.isSameDay(item.getTimeMillis(), todayMillis);
            canvas.drawCircle(x, centerY, today ? radius * 1.6f : radius, dotPaint);
        }
        float textY = getHeight() - getPaddingBottom() - DensityUtil.dp2px(4);
        // The first, middle and last day: for 40 days these are indexes 0, 20 and 39. With a
        // single day, the same label is drawn three times in one place.
        int[] labelIndexes = {0, points.size() / 2, points.size() - 1};
        for (int index : labelIndexes) {
            DTOFortyDayItem item = points.get(index);
            // Labels are centered on x, so x is kept 14dp inside each end to stop the text being
            // cut off.
            float x = Math.max(left + DensityUtil.dp2px(14), Math.min(right - DensityUtil.dp2px(14), left + step * index));
            String label = DateUtil.isSameDay(item.getTimeMillis(), todayMillis) ? "今天"
                    : DateUtil.formatMillis(item.getTimeMillis(), "M/d");
            canvas.drawText(label, x, textY, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the view asks for 44dp; the width is always the size it is
        // offered.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(44);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}

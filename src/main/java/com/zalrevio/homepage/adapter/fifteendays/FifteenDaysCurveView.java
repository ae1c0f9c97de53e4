/*
 * Turns each day's day and night temperature strings into integers, widens the view to one adapter
 * column per day, and draws two line-and-point curves on one shared vertical scale. setData clears
 * and refills two parallel lists that stay the same length, because every day adds exactly one
 * entry to each, null when the text is not a number. onDraw takes the range over both lists so the
 * two curves line up, then drawCurve places one point per column and breaks the line wherever an
 * entry is null.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The temperature curves of the home 15-day trend card, drawn over its day columns: the day
 * temperatures above, the night temperatures below, one point at the centre of each column
 * (FifteenDaysWeatherTrendBaseAdapter.getItemWidth wide). With hasYesterday the first column is
 * yesterday, drawn faded as its column is.
 */
public class FifteenDaysCurveView extends View {

    private static final int DAY_COLOR = 0xFFFFA927;
    private static final int NIGHT_COLOR = 0xFF3EA7FF;
    private static final int YESTERDAY_ALPHA = 0x66;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also serves as the vertical margin: onDraw keeps twice this radius clear at the top and
     * bottom.
     */
    private final int pointRadius;
    /**
     * Index i lines up with column i; a null entry means that day has no usable temperature.
     */
    private final List<Integer> dayTemps = new ArrayList<>();
    private final List<Integer> nightTemps = new ArrayList<>();
    private boolean hasYesterday;

    public FifteenDaysCurveView(Context context) {
        this(context, null);
    }

    public FifteenDaysCurveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifteenDaysCurveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointRadius = DensityUtil.dp2px(3);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(2));
        pointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Days whose temperatures are not numbers are left out of the curves.
     */
    public void setData(boolean hasYesterday, List<OneDayWeather> dataList) {
        this.hasYesterday = hasYesterday;
        dayTemps.clear();
        nightTemps.clear();
        if (dataList != null) {
            for (OneDayWeather day : dataList) {
                dayTemps.add(parseTemp(day == null ? null : day.getDayTemp()));
                nightTemps.add(parseTemp(day == null ? null : day.getNightTemp()));
            }
        }
        // The measured width depends on the number of days, so a layout pass is needed as well as
        // a redraw.
        requestLayout();
        invalidate();
    }

    private static Integer parseTemp(String temp) {
        if (temp == null) {
            return null;
        }
        try {
            // The degree sign is stripped first, so "-3°" gives -3; text such as "N/A" throws and
            // becomes null.
            return Integer.parseInt(temp.replace("°", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, 15 days with columns 100 px wide ask for 1500 px; the larger of this and
        // the width from super is kept.
        int width = dayTemps.size() * FifteenDaysWeatherTrendBaseAdapter.getItemWidth();
        setMeasuredDimension(Math.max(width, getMeasuredWidth()), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // min starts above max, so if no entry is a number, min > max after the loop and nothing
        // is drawn.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (List<Integer> temps : Arrays.asList(dayTemps, nightTemps)) {
            for (Integer temp : temps) {
                if (temp != null) {
                    min = Math.min(min, temp);
                    max = Math.max(max, temp);
                }
            }
        }
        if (min > max) {
            return;
        }
        // The margins keep points at the highest and lowest values fully inside the view.
        float top = getPaddingTop() + pointRadius * 2f;
        float bottom = getHeight() - getPaddingBottom() - pointRadius * 2f;
        drawCurve(canvas, dayTemps, DAY_COLOR, min, max, top, bottom);
        drawCurve(canvas, nightTemps, NIGHT_COLOR, min, max, top, bottom);
    }

    private void drawCurve(Canvas canvas, List<Integer> temps, int color, int min, int max, float top, float bottom) {
        int itemWidth = FifteenDaysWeatherTrendBaseAdapter.getItemWidth();
        Float lastX = null;
        Float lastY = null;
        for (int i = 0; i < temps.size(); i++) {
            Integer temp = temps.get(i);
            if (temp == null) {
                // Dropping the previous point stops the line from bridging the gap. lastY is left
                // as it is, but it is only read while lastX is set.
                lastX = null;
                continue;
            }
            // With columns 100 px wide, i = 2 gives x = 250. With min 10, max 20, top 0 and bottom
            // 100, a reading of 15 gives y = 50; higher values sit nearer the top.
            float x = itemWidth * i + itemWidth / 2f;
            // Equal highs and lows all sit in the middle.
            float y = max == min ? (top + bottom) / 2f : bottom - (temp - min) * (bottom - top) / (max - min);
            int alpha = hasYesterday && i == 0 ? YESTERDAY_ALPHA : 0xFF;
            if (lastX != null) {
                linePaint.setColor(color);
                // The segment from yesterday is faded with it.
                linePaint.setAlpha(hasYesterday && i == 1 ? YESTERDAY_ALPHA : 0xFF);
                Path path = new Path();
                path.moveTo(lastX, lastY);
                path.lineTo(x, y);
                canvas.drawPath(path, linePaint);
            }
            pointPaint.setColor(color);
            pointPaint.setAlpha(alpha);
            canvas.drawCircle(x, y, pointRadius, pointPaint);
            lastX = x;
            lastY = y;
        }
    }
}

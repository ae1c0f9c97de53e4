/*
 * Spreads the valid days evenly across the width, with xOf mapping a day index to its x. Both
 * setData variants go through applyData, then selectIndex puts the cursor on today. Every cursor
 * change runs notifySelection, which sends the listener the curve's two ends, the cursor's x and a
 * CursorData. Touches map x back to the nearest index through moveCursor. onDraw stacks the
 * temperature curves above a rain band at the bottom. Positions are sent only once the view has a
 * width, so onSizeChanged sends them again after layout.
 */
package com.zalrevio.module.weather.fortydays.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyDayItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The temperature trend of the 40 days: the highs and the lows as two curves, with the chance of
 * rain as a wave along the bottom. A cursor marks the selected day (today at first); dragging moves
 * it and tells the listener where the curve starts, ends and where the cursor is, with the texts of
 * the day for a bubble. In the rain-only style only the rain wave is drawn.
 */
public class FortyTrendCurveView extends View {

    private static final int HIGH_COLOR = ColorUtil.parseColor("#FF8A3D");
    private static final int LOW_COLOR = ColorUtil.parseColor("#3097FD");
    private static final int RAIN_COLOR = ColorUtil.parseColor("#553097FD");
    private static final int CURSOR_COLOR = ColorUtil.parseColor("#999999");

    private final Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<DTOFortyDayItem> items = new ArrayList<>();
    private boolean onlyRain;
    private boolean showRainRateText;
    private boolean showRainWave = true;
    private String pageName;
    /**
     * Index into items, kept between 0 and items.size() - 1 by selectIndex.
     */
    private int selectedIndex;
    /**
     * Reset on each touch down, so the slide event is reported at most once per drag.
     */
    private boolean slideReported;
    private OnSelectDayChangedListener onSelectDayChangedListener;

    public FortyTrendCurveView(Context context) {
        this(context, null);
    }

    public FortyTrendCurveView(Context context, AttributeSet attrs) {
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
        cursorPaint.setColor(CURSOR_COLOR);
        textPaint.setTextSize(DensityUtil.dp2px(11));
        textPaint.setColor(ColorUtil.parseColor("#666666"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The 40-day page's style: both temperature curves and the rain wave; today is selected.
     */
    public void setData(List<DTOFortyDayItem> dayList, Calendar todayCalendar, boolean international, String pageName) {
        applyData(dayList, false, false, true, pageName);
        // todayCalendar decides which day is today; without it, the device clock does.
        selectIndex(findToday(todayCalendar == null ? System.currentTimeMillis() : todayCalendar.getTimeInMillis()));
    }

    /**
     * The home card's styles: onlyRain drops the temperature curves, showRainRateText writes the
     * selected day's chance of rain, showRainWave draws the wave. Today is selected.
     */
    public void setData(List<DTOFortyDayItem> points, boolean onlyRain, boolean showRainRateText, boolean showRainWave,
                        boolean international, String pageName, String layoutStyle) {
        applyData(points, onlyRain, showRainRateText, showRainWave, pageName);
        // This style always takes today from the device clock.
        selectIndex(findToday(System.currentTimeMillis()));
    }

    public void setOnSelectDayChangedListener(OnSelectDayChangedListener listener) {
        this.onSelectDayChangedListener = listener;
        // Runs at once so that a listener set after the data still gets the current cursor. If the
        // view has no width yet, onSizeChanged sends it later.
        notifySelection();
    }

    private void applyData(List<DTOFortyDayItem> dayList, boolean onlyRain, boolean showRainRateText,
                           boolean showRainWave, String pageName) {
        items.clear();
        if (dayList != null) {
            for (DTOFortyDayItem item : dayList) {
                if (DTOBaseModel.isValidate(item)) {
                    items.add(item);
                }
            }
        }
        this.onlyRain = onlyRain;
        this.showRainRateText = showRainRateText;
        // Forced on whenever onlyRain is set, since the rain wave is then the only thing drawn.
        this.showRainWave = showRainWave || onlyRain;
        this.pageName = pageName;
        invalidate();
    }

    private int findToday(long todayMillis) {
        for (int i = 0; i < items.size(); i++) {
            if (DateUtil.isSameDay(items.get(i).getTimeMillis(), todayMillis)) {
                return i;
            }
        }
        // When no day matches today, the cursor starts on the first day.
        return 0;
    }

    private float left() {
        return getPaddingLeft() + DensityUtil.dp2px(8);
    }

    private float right() {
        return getWidth() - getPaddingRight() - DensityUtil.dp2px(8);
    }

    private float xOf(int index) {
        if (items.size() <= 1) {
            return left();
        }
        // Spreads the indexes over the inner width in floating point. With left 8, right 308 and
        // 40 days, index 20 lands at 8 + 300 * 20 / 39, about 161.8.
        return left() + (right() - left()) * index / (items.size() - 1);
    }

    private void selectIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range indexes, such as a drag left of the first day, are clamped to the nearest
        // end.
        selectedIndex = Math.max(0, Math.min(items.size() - 1, index));
        invalidate();
        notifySelection();
    }

    private void notifySelection() {
        // Before layout getWidth() is 0 and every x would collapse to the padding, so nothing is
        // sent.
        if (onSelectDayChangedListener == null || items.isEmpty() || getWidth() == 0) {
            return;
        }
        DTOFortyDayItem item = items.get(selectedIndex);
        CursorData cursorData = new CursorData(item.getFormattedDateTitle(), "降水概率",
                item.isEmpty() ? "--" : item.getWholeTemperature() + "°", item.getRainProbability() + "%");
        // Positions are truncated to whole pixels.
        onSelectDayChangedListener.onChanged((int) xOf(0), (int) xOf(items.size() - 1), (int) xOf(selectedIndex), cursorData);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        notifySelection();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                slideReported = false;
                // Keeps a scrolling parent from taking over the drag, so that horizontal moves
                // keep reaching this view. Returning true claims the whole gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveCursor(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveCursor(event.getX());
                if (!slideReported) {
                    slideReported = true;
                    EventReporter.report(new EventBuilder().setEventType("slide").setElement("fortyTrend").setPageName(pageName));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch handling back to the parent once the finger lifts or the gesture is
                // cancelled.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveCursor(float x) {
        float width = right() - left();
        // Rounds to the nearest day. An x of 161.8 with left 8 and width 300 gives 153.8 / 300 *
        // 39, about 19.99, so the cursor goes to day 20.
        int index = items.size() <= 1 || width <= 0 ? 0 : Math.round((x - left()) / width * (items.size() - 1));
        // Only a real change reselects, so moves within the same day do not call the listener
        // again.
        if (index != selectedIndex) {
            selectIndex(index);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float top = getPaddingTop() + DensityUtil.dp2px(16);
        float bottom = getHeight() - getPaddingBottom() - DensityUtil.dp2px(4);
        // In the rain-only style the rain band takes the whole height; otherwise it takes the
        // bottom 30%, with the temperature curves above it.
        float rainHeight = onlyRain ? bottom - top : (bottom - top) * 0.3f;
        if (showRainWave) {
            Path wave = new Path();
            wave.moveTo(xOf(0), bottom);
            for (int i = 0; i < items.size(); i++) {
                // The chance of rain is clamped to 0 to 100 and turned into a fraction of the
                // band's height.
                float rate = Math.max(0, Math.min(100, items.get(i).getRainProbability())) / 100f;
                wave.lineTo(xOf(i), bottom - rainHeight * rate);
            }
            // Going back down to the baseline and closing the path turns the line into a filled
            // shape.
            wave.lineTo(xOf(items.size() - 1), bottom);
            wave.close();
            canvas.drawPath(wave, rainPaint);
        }
        if (!onlyRain) {
            // These become the highest high and lowest low over days that have weather. If no day
            // has weather, max stays below min and no curve is drawn.
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            for (DTOFortyDayItem item : items) {
                if (item.isEmpty()) {
                    continue;
                }
                max = Math.max(max, item.getHighTemp());
                min = Math.min(min, item.getLowTemp());
            }
            if (max >= min) {
                float curveBottom = bottom - rainHeight;
                // At least 1, so equal temperatures do not divide by zero.
                float range = Math.max(1, max - min);
                Path high = new Path();
                Path low = new Path();
                boolean started = false;
                for (int i = 0; i < items.size(); i++) {
                    DTOFortyDayItem item = items.get(i);
                    // Days without weather are skipped, so the curves run straight across them.
                    if (item.isEmpty()) {
                        continue;
                    }
                    // Maps min to curveBottom and max to top: with min 5 and max 15, a high of 15
                    // sits at top and a low of 5 sits at curveBottom.
                    float highY = curveBottom - (curveBottom - top) * (item.getHighTemp() - min) / range;
                    float lowY = curveBottom - (curveBottom - top) * (item.getLowTemp() - min) / range;
                    if (!started) {
                        high.moveTo(xOf(i), highY);
                        low.moveTo(xOf(i), lowY);
                        started = true;
                    } else {
                        high.lineTo(xOf(i), highY);
                        low.lineTo(xOf(i), lowY);
                    }
                }
                canvas.drawPath(high, highPaint);
                canvas.drawPath(low, lowPaint);
            }
        }
        float cursorX = xOf(selectedIndex);
        // The cursor spans the full drawing height, rain band included.
        canvas.drawLine(cursorX, top, cursorX, bottom, cursorPaint);
        if (showRainRateText) {
            // Drawn 4dp above top, inside the 16dp top margin.
            canvas.drawText(items.get(selectedIndex).getRainProbability() + "%", cursorX, top - DensityUtil.dp2px(4), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : DensityUtil.dp2px(120);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * Told where the curve starts and ends and where the cursor is (pixels from this view's left),
     * with the selected day's texts.
     */
    public interface OnSelectDayChangedListener {
        /**
         * Each position is an x in pixels; with a single day, all three are the left edge.
         */
        void onChanged(int startLineToStart, int endLineToStart, int selectLineToStart, CursorData cursorData);
    }

    /**
     * The texts of the selected day for a two-column bubble: date and temperature on the left,
     * the chance of rain on the right.
     */
    public static class CursorData {

        private final String titleLeft;
        private final String titleRight;
        private final String contentLeft;
        private final String contentRight;

        public CursorData(String titleLeft, String titleRight, String contentLeft, String contentRight) {
            this.titleLeft = titleLeft;
            this.titleRight = titleRight;
            this.contentLeft = contentLeft;
            this.contentRight = contentRight;
        }

        public String getTitleLeft() {
            return titleLeft;
        }

        public String getTitleRight() {
            return titleRight;
        }

        public String getContentLeft() {
            return contentLeft;
        }

        public String getContentRight() {
            return contentRight;
        }
    }
}

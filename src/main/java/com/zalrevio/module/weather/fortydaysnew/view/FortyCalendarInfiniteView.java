/*
 * Shows the weather calendar as a vertical scrolling list with one FortyCalendarMonthView per
 * month, from a first month that depends on the area type to a few months past today. Loaded days
 * go into one map keyed by day, and binding a month gives its view that month's days together with
 * the shared estimate tips and today. Scrolling reports the top month to MonthChangeListener only
 * when it changes, and reports the first drag and every stop to OnScrollListener. A chosen day is
 * stored once, then pushed to every attached month view and to the select listener.
 */
package com.zalrevio.module.weather.fortydaysnew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The weather calendar as a vertical list of months, from the first month with history (2011-01,
 * or 2021-06 for an international area) to END_MONTHS_AHEAD months after today. It keeps the days
 * loaded so far, tells which visible months still lack data, reports the month at the top and the
 * end of each scroll, and keeps one selected day across months.
 */
public class FortyCalendarInfiniteView extends RecyclerView {

    /**
     * How many months past today's month the list runs, so that today's month plus this many form
     * the tail of the list.
     */
    static final int END_MONTHS_AHEAD = 3;

    private final LinearLayoutManager layoutManager;
    /**
     * The adapter reads the range, the loaded days, the selection and the estimate fields straight
     * from this view, so each setter below ends with notifyDataSetChanged to rebind.
     */
    private final MonthAdapter adapter = new MonthAdapter();
    /**
     * Keys are day-start milliseconds, so two entries for the same day collapse into one; TreeMap
     * keeps the days in date order, and weatherOfMonth relies on that order.
     */
    private final Map<Long, DTOCalendarWeather> weatherByDay = new TreeMap<>();
    /**
     * First day of the first month at midnight; position 0 of the adapter.
     */
    private final Calendar startMonth = Calendar.getInstance();
    /**
     * First day of the last month; only its year and month are read.
     */
    private final Calendar endMonth = Calendar.getInstance();
    private int monthCount;
    private long todayTimestamp = System.currentTimeMillis();
    private long estimatedStartTime;
    private String estimatedTips;
    /**
     * Chooses between the two first months in buildRange.
     */
    private boolean international;
    /**
     * Read only by the first backToToday call; 1 and 0 are the values the setter's doc names.
     */
    private int calendarInitPosition = 1;
    private boolean initialScrollDone;
    /**
     * The last position reported to monthChangeListener, or -1 when none has been reported, which
     * forces the next report.
     */
    private int currentPosition = -1;
    /**
     * The month last scrolled to, which counts as the top one until the list is laid out.
     */
    private int targetPosition = -1;
    private boolean firstScrollReported;
    /**
     * The three fields stay -1 until a day is selected; month is 0-based, as in Calendar.
     */
    private int selectedYear = -1;
    private int selectedMonth = -1;
    private int selectedDay = -1;
    private MonthChangeListener monthChangeListener;
    private OnScrollListener scrollEndListener;
    private FortyCalendarMonthView.OnItemSelectListener onSelectListener;

    public FortyCalendarInfiniteView(@NonNull Context context) {
        this(context, null);
    }

    public FortyCalendarInfiniteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        buildRange();
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the first drag of this view's life reaches onFirstScroll, because
                // firstScrollReported is never reset.
                if (newState == SCROLL_STATE_DRAGGING && !firstScrollReported) {
                    firstScrollReported = true;
                    if (scrollEndListener != null) {
                        scrollEndListener.onFirstScroll();
                    }
                } else if (newState == SCROLL_STATE_IDLE && scrollEndListener != null) {
                    scrollEndListener.onScrollEnd();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Called on every scroll step, but updateCurrentMonth reports only when the top
                // position actually changes.
                updateCurrentMonth();
            }
        });
    }

    private void buildRange() {
        // Clearing first zeroes the time-of-day fields, so the first month starts at midnight and
        // the months that monthAt derives from it do too.
        startMonth.clear();
        if (international) {
            startMonth.set(2021, Calendar.JUNE, 1);
        } else {
            startMonth.set(2011, Calendar.JANUARY, 1);
        }
        // The last month is counted from today's month rather than the first month, so the list
        // grows when the month turns (see setTodayTimestamp).
        endMonth.setTimeInMillis(todayTimestamp);
        endMonth.set(Calendar.DAY_OF_MONTH, 1);
        endMonth.add(Calendar.MONTH, END_MONTHS_AHEAD);
        // Counts the months inclusively; for example, starting in January (0) of year Y with today
        // in May of year Y+1, the end is August (7) of Y+1 and the count is 12 + 7 - 0 + 1 = 20.
        monthCount = (endMonth.get(Calendar.YEAR) - startMonth.get(Calendar.YEAR)) * 12
                + endMonth.get(Calendar.MONTH) - startMonth.get(Calendar.MONTH) + 1;
    }

    /**
     * Clones so that startMonth is never moved; the result is the first day of the month, position
     * months after the start.
     */
    private Calendar monthAt(int position) {
        Calendar month = (Calendar) startMonth.clone();
        month.add(Calendar.MONTH, position);
        return month;
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    public void setScrollEndListener(OnScrollListener listener) {
        this.scrollEndListener = listener;
    }

    public void setOnSelectListener(FortyCalendarMonthView.OnItemSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * The area decides the first month (international areas have history from 2021-06).
     */
    public void setMenuArea(DBMenuArea area) {
        // A null area counts as not international.
        boolean newInternational = area != null && area.isInternational();
        if (newInternational != international) {
            international = newInternational;
            // The first month moves, so every position now names a different month;
            // currentPosition is cleared so that the next scroll reports the top month again.
            buildRange();
            currentPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds days to those loaded.
     */
    public void setData(List<DTOCalendarWeather> weatherList) {
        // Merges rather than replaces: days already loaded are kept unless a new entry for the
        // same day overwrites them, and a null list or entries with no positive timestamp only
        // cause a rebind.
        if (weatherList != null) {
            for (DTOCalendarWeather weather : weatherList) {
                if (weather != null && weather.getTimestamp() > 0) {
                    weatherByDay.put(DateUtil.getDayStartMillis(weather.getTimestamp()), weather);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void setTodayTimestamp(long todayTimestamp) {
        // The range depends only on today's month, so it is rebuilt only when the new today falls
        // in another month; a rebind is still needed because month views are given todayTimestamp.
        boolean monthChanged = !DateUtil.isSameMonth(this.todayTimestamp, todayTimestamp);
        this.todayTimestamp = todayTimestamp;
        if (monthChanged) {
            buildRange();
        }
        adapter.notifyDataSetChanged();
    }

    public void setEstimatedStartTime(long estimatedStartTime) {
        this.estimatedStartTime = estimatedStartTime;
    }

    public void setEstimatedTips(String estimatedTips) {
        this.estimatedTips = estimatedTips;
    }

    /**
     * 1 opens on the current month, 0 on the month before (for the first scroll only).
     */
    public void setCalendarInitPosition(int calendarInitPosition) {
        this.calendarInitPosition = calendarInitPosition;
    }

    /**
     * Drops the loaded days.
     */
    public void clearData() {
        weatherByDay.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the loaded days and the selection and goes back to today.
     */
    public void reset() {
        weatherByDay.clear();
        selectedYear = selectedMonth = selectedDay = -1;
        adapter.notifyDataSetChanged();
        backToToday(false, false);
    }

    /**
     * The position of a month (month 0-based), or -1 outside the list.
     */
    public int getMonthPosition(int year, int month) {
        // For example, with the start in January (0) of year Y, asking for May (4) of year Y+2
        // gives 2 * 12 + 4 - 0 = 28; with a June (5) start, May of the same year gives -1.
        int position = (year - startMonth.get(Calendar.YEAR)) * 12 + month - startMonth.get(Calendar.MONTH);
        return position >= 0 && position < monthCount ? position : -1;
    }

    public int getEndYear() {
        return endMonth.get(Calendar.YEAR);
    }

    /**
     * 0-based.
     */
    public int getEndMonth() {
        return endMonth.get(Calendar.MONTH);
    }

    /**
     * The month at the top of the list.
     */
    public Calendar getCurrentMonthCalendar() {
        // Before the list has been laid out there is no visible item, so this falls back to the
        // month last scrolled to, then the last reported one, then position 0.
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == NO_POSITION) {
            position = targetPosition >= 0 ? targetPosition : Math.max(0, currentPosition);
        }
        return monthAt(position);
    }

    /**
     * E.g. "2021年5月".
     */
    public String getCurrentMonthDesc() {
        return DateUtil.formatCalendar(getCurrentMonthCalendar(), "yyyy年M月");
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        targetPosition = position;
        // The layout manager only moves the list on its next layout, so the top-month report is
        // posted instead of read now, when it would still show the old top.
        layoutManager.scrollToPositionWithOffset(position, offset);
        post(this::updateCurrentMonth);
    }

    /**
     * Goes to today's month (the month before on the very first call when the list opens on the
     * last month); with select, today is selected and reported as a back-to-today selection.
     */
    public void backToToday(boolean smooth, boolean select) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(todayTimestamp);
        Calendar target = (Calendar) today.clone();
        // Steps back one month only on the first call, and only when the list is set to open on
        // the month before; the flag is set either way, so later calls go to today's month.
        if (!initialScrollDone && calendarInitPosition == 0) {
            target.add(Calendar.MONTH, -1);
        }
        initialScrollDone = true;
        int position = getMonthPosition(target.get(Calendar.YEAR), target.get(Calendar.MONTH));
        // A target before the first month gives -1, and then nothing scrolls, but the selection
        // below still runs.
        if (position >= 0) {
            if (smooth) {
                // A smooth scroll takes several frames, so targetPosition covers
                // getCurrentMonthCalendar if it is called before a layout has run.
                targetPosition = position;
                smoothScrollToPosition(position);
            } else {
                scrollToPositionWithOffset(position, 0);
            }
        }
        if (select) {
            // Gets the loaded entry for today or a placeholder with NO_TEMP temperatures; the
            // flags mark it as a back-to-today pick, the opposite of what onDaySelected sets, so
            // the listener can tell the two apart.
            DTOCalendarWeather weather = weatherOfDay(DateUtil.getDayStartMillis(todayTimestamp));
            weather.setUserSelected(false);
            weather.setBackToday(true);
            // Selects today's own date, not target, so the selected day can lie in the month after
            // the one scrolled to.
            selectDay(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH), weather);
        }
    }

    /**
     * Restores the month title after a pause.
     */
    public void resumeScroll() {
        // Clearing the last reported position makes updateCurrentMonth report the top month even
        // when it has not changed.
        currentPosition = -1;
        updateCurrentMonth();
    }

    /**
     * The first and last day (milliseconds) of the months at and after the top one that have no
     * loaded day, or null when both have data.
     */
    public Pair<Long, Long> getEmptyDataRange() {
        Calendar current = getCurrentMonthCalendar();
        Long start = null;
        Long end = null;
        // Looks at the top month (i = 0) and the month after it (i = 1); a month outside the list
        // or with any loaded day is skipped.
        for (int i = 0; i < 2; i++) {
            Calendar month = (Calendar) current.clone();
            month.add(Calendar.MONTH, i);
            if (getMonthPosition(month.get(Calendar.YEAR), month.get(Calendar.MONTH)) < 0 || hasDataIn(month)) {
                continue;
            }
            // The range is widened rather than replaced: start is kept from the first empty month
            // and end moves to the last empty one. So if only the next month is empty, the range
            // covers that month alone; if both are empty, it runs from the first day of the top
            // month to the last day of the next.
            long monthStart = DateUtil.getDayStartMillis(month.getTimeInMillis());
            Calendar last = (Calendar) month.clone();
            // getActualMaximum gives the real length of this month, such as 28 or 29 for February.
            last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
            if (start == null) {
                start = monthStart;
            }
            end = DateUtil.getDayStartMillis(last.getTimeInMillis());
        }
        return start == null ? null : new Pair<>(start, end);
    }

    private boolean hasDataIn(Calendar month) {
        // Scans every loaded day, so the cost grows with the number of days loaded.
        for (Long day : weatherByDay.keySet()) {
            if (DateUtil.isSameMonth(day, month.getTimeInMillis())) {
                return true;
            }
        }
        return false;
    }

    private List<DTOCalendarWeather> weatherOfMonth(Calendar month) {
        List<DTOCalendarWeather> list = new ArrayList<>();
        for (Map.Entry<Long, DTOCalendarWeather> entry : weatherByDay.entrySet()) {
            if (DateUtil.isSameMonth(entry.getKey(), month.getTimeInMillis())) {
                list.add(entry.getValue());
            }
        }
        return list;
    }

    /**
     * The placeholder for a day that has not been loaded is not put into weatherByDay, so each
     * call builds a new one.
     */
    private DTOCalendarWeather weatherOfDay(long dayStart) {
        DTOCalendarWeather weather = weatherByDay.get(dayStart);
        if (weather == null) {
            weather = new DTOCalendarWeather();
            weather.setTimestamp(dayStart);
            weather.setDayTemp(DTOCalendarWeather.NO_TEMP);
            weather.setNightTemp(DTOCalendarWeather.NO_TEMP);
        }
        return weather;
    }

    /**
     * Reached from a tap in any month view; marks the day as user-picked before selecting it.
     */
    private void onDaySelected(DTOCalendarWeather weather) {
        if (weather == null) {
            return;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(weather.getTimestamp());
        weather.setUserSelected(true);
        weather.setBackToday(false);
        selectDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), weather);
    }

    private void selectDay(int year, int month, int day, DTOCalendarWeather weather) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        // Only the month views that are attached now are updated; views bound later pick up the
        // selection in onBindViewHolder from the stored fields.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof FortyCalendarMonthView) {
                ((FortyCalendarMonthView) getChildAt(i)).selectDay(year, month, day);
            }
        }
        if (onSelectListener != null) {
            onSelectListener.onSelect(weather);
        }
    }

    private void updateCurrentMonth() {
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(position, DateUtil.formatCalendar(monthAt(position), "yyyy年M月"));
        }
    }

    public interface MonthChangeListener {
        void onMonthChange(int monthIndex, String monthDesc);
    }

    public interface OnScrollListener {
        void onFirstScroll();

        void onScrollEnd();
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {

        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FortyCalendarMonthView monthView = new FortyCalendarMonthView(parent.getContext());
            monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every month view sends its taps to onDaySelected, so the selection lives in this
            // view and not in any single month.
            monthView.setOnItemSelectListener(FortyCalendarInfiniteView.this::onDaySelected);
            return new MonthViewHolder(monthView);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
            Calendar month = monthAt(position);
            FortyCalendarMonthView monthView = (FortyCalendarMonthView) holder.itemView;
            // Views are recycled, so a selection left from an earlier month is cleared before the
            // stored selection is applied.
            monthView.clearSelection();
            monthView.selectDay(selectedYear, selectedMonth, selectedDay);
            monthView.setYearMonth(month.get(Calendar.YEAR), month.get(Calendar.MONTH));
            // The month gets only its own days, in date order, from the shared map.
            monthView.setData(weatherOfMonth(month), estimatedTips, estimatedStartTime, todayTimestamp);
        }

        @Override
        public int getItemCount() {
            // Set by buildRange, so the count changes only with the area type or with today's
            // month.
            return monthCount;
        }
    }

    private static class MonthViewHolder extends RecyclerView.ViewHolder {
        MonthViewHolder(@NonNull FortyCalendarMonthView itemView) {
            super(itemView);
        }
    }
}

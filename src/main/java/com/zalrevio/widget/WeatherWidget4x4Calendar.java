/*
 * Draws a 4x4 home-screen month calendar whose day cells can carry weather, festival or lunar
 * text, a tag and a holiday or workday corner mark. Data comes either from a cache keyed by the
 * current area id or from view-model LiveData that the widget observes from onStart. Each render
 * rebuilds the remote views, fills a fixed 5x7 grid of day cells, sets the refresh indicator and
 * the city label, then pushes or schedules the widget update. The pendingRefresh flag stops the
 * observers from acting while they are being registered.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.widget.base.AbstractWidgetRemoteView;
import com.zalrevio.widget.bean.DTOWidgetCalendarTag;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeather;
import com.zalrevio.widget.bean.DTOWidgetCalendarWeatherModel;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.location.DateTextFormatter;
import com.zalrevio.widget.presenter.WidgetFortyCalendarViewModel;

import java.util.Calendar;

/**
 * 4*4 日历 widget
 */
public class WeatherWidget4x4Calendar extends AbstractWidgetRemoteView {

    /**
     * Log tag used only by renderCalendar; the other log calls use getWidgetType() instead.
     */
    private static final String TAG = "WeatherWidget4x4Calendar";

    /**
     * Lazily created by getInstance and then shared by every caller.
     */
    private static WeatherWidget4x4Calendar instance;

    public static WeatherWidget4x4Calendar getInstance() {
        if (instance == null) {
            instance = new WeatherWidget4x4Calendar();
        }
        return instance;
    }


    @Override
    public String getWidgetType() {
        return "Widget4x4Calendar";
    }

    @Override
    protected void refreshWidget() {
        showFromCache(false, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_view_widget_4_4_calendar;
    }

    @Override
    protected void onStart() {
        // Draws from cache first, with the freshness check, so the widget shows something before
        // any LiveData value arrives.
        showFromCache(false, true);
        // observeForever hands an already-set LiveData value to the new observer at once, so the
        // flag is raised around registration and both callbacks return early for that replayed
        // value.
        pendingRefresh = true;
        WidgetFortyCalendarViewModel.getDefaultInstance().getCalendarWeatherLiveData().observeForever(this::onWeatherDataReceived);
        WidgetFortyCalendarViewModel.getDefaultInstance().getRefreshEventLiveData().observeForever(this::onWidgetUpdateEvent);
        pendingRefresh = false;
    }

    /**
     * Stamps valid data with the current time before caching it, so the freshness check in
     * showFromCache judges it from now; invalid data falls back to whatever the cache holds.
     */
    private void onWeatherDataReceived(DTOWidgetCalendarWeatherModel monthWeatherEntity) {
        if (pendingRefresh) {
            return;
        }
        if (DTOBaseModel.isValidate(monthWeatherEntity)) {
            monthWeatherEntity.setServerTime(System.currentTimeMillis());
            WidgetDataHelper.saveCalendarWeatherCache(getCurrentRealNetAreaId(), monthWeatherEntity);
            // Passes needDelay true only here, for data that has just arrived; renders from cache
            // pass false.
            updateView(monthWeatherEntity, false, true);
        } else {
            showFromCache(false, true);
        }

    }

    private void onWidgetUpdateEvent(String event) {
        if (pendingRefresh) {
            return;
        }
        // The refresh event is a widget type string; only an exact match with "Widget4x4Calendar"
        // triggers a redraw, and that redraw shows the spinner.
        if (TextUtils.equals(getWidgetType(), event)) {
            showFromCache(true, true);
        }
    }

    /**
     * isRefreshLoadingShow toggles the spinner, and needCheckDataValid makes stale cached data
     * render as empty instead of being shown.
     */
    private void showFromCache(boolean isRefreshLoadingShow, boolean needCheckDataValid) {
        DTOWidgetCalendarWeatherModel calendarWeatherEntityCache =
                WidgetDataHelper.getCalendarWeatherCache(getCurrentRealNetAreaId());
        if (calendarWeatherEntityCache != null) {
            Trace.d(getWidgetType(), "try to show view from cache success");
            // Stale data is still drawn when needCheckDataValid is false, which is how
            // refreshWidget redraws without the freshness test.
            if ((!isCalendarFresh(calendarWeatherEntityCache))
                    && needCheckDataValid) {
                Trace.d(getWidgetType(), "go to setNullDataView");
                showEmptyView();
            } else {
                Trace.d(getWidgetType(), "go to updateView");
                updateView(calendarWeatherEntityCache, isRefreshLoadingShow, false);
            }
            return;
        }

        // With no cache, an area id of -1 leads to the default view and any other id to the empty
        // view; both draw the plain calendar with no weather.
        if (getCurrentRealNetAreaId() != -1) {
            Trace.d(getWidgetType(), "try to show view from cache fail，null data");
            showEmptyView();
        } else {
            Trace.d(getWidgetType(), "try to show view from cache fail，default");
            showDefaultView();
        }
    }

    /**
     * Needs valid data, or it falls back to the empty view; otherwise it rebuilds the remote views
     * in full and hands needDelay to scheduleWidgetUpdate.
     */
    private void updateView(DTOWidgetCalendarWeatherModel detailEntity, boolean isRefreshLoadingShow, boolean needDelay) {
        if (!DTOBaseModel.isValidate(detailEntity)) {
            showEmptyView();
            return;
        }
        // initRemoteViews must run first so that each later setter writes into a fresh set of
        // remote views.
        initRemoteViews();
        renderCalendar(detailEntity);

        setRefreshing(isRefreshLoadingShow);
        renderLocation();
        scheduleWidgetUpdate(needDelay);
    }

    private void showDefaultView() {
        initRemoteViews();
        renderCalendar(null);
        setRefreshing(false);
        renderLocation();
        pushWidgetUpdate();
    }

    private void showEmptyView() {
        initRemoteViews();
        renderCalendar(null);
        setRefreshing(false);
        renderLocation();
        pushWidgetUpdate();
    }

    /**
     * Shows the location icon only when the current area is a located one; the city label is set
     * in every case.
     */
    private void renderLocation() {
        if (getCurrentArea() != null && getCurrentArea().isLocation()) {
            setVisibility(R.id.iv_widget44_calendar_location_icon, View.VISIBLE);
            setImageResource(R.id.iv_widget44_calendar_location_icon, R.drawable.common_widget_4x4_calendar_location);
        } else {
            setVisibility(R.id.iv_widget44_calendar_location_icon, View.GONE);
        }
        setText(R.id.tv_widget44_calendar_city, getDisplayedName());
    }

    /**
     * The year, month and grid offsets come from buildCalendarLayout, not from detailEntity, so a
     * null entity still yields a full month grid.
     */
    private void renderCalendar(DTOWidgetCalendarWeatherModel detailEntity) {
        renderWeekHeaders();
        WidgetFortyCalendarViewModel.CalendarLayout viewInfo = WidgetFortyCalendarViewModel.buildCalendarLayout();
        int currentYear = viewInfo.year;
        int currentMonth = viewInfo.month;
        Trace.d(TAG, "renderCalendar: year=" + currentYear + ", month=" + currentMonth);
        // The title joins the year and month numbers with the Chinese year and month characters,
        // for example 2024 and 3 give "2024年3月".
        setText(R.id.tv_widget44_calendar_month_title, currentYear + "年" + currentMonth + "月");
        int targetLayoutId = R.id.ll_widget44_calendar_month;
        // The month container is cleared before rows are added, so a redraw never stacks old rows
        // under new ones.
        clearView(targetLayoutId);
        setVisibility(targetLayoutId, View.VISIBLE);
        renderMonthDays(detailEntity, targetLayoutId, viewInfo);
    }

    /**
     * The headers run Monday to Sunday, so the layout's startOffset must count from Monday for
     * columns to line up.
     */
    private void renderWeekHeaders() {
        setText(R.id.tv_widget44_calendar_week_0, "一");
        setText(R.id.tv_widget44_calendar_week_1, "二");
        setText(R.id.tv_widget44_calendar_week_2, "三");
        setText(R.id.tv_widget44_calendar_week_3, "四");
        setText(R.id.tv_widget44_calendar_week_4, "五");
        setText(R.id.tv_widget44_calendar_week_5, "六");
        setText(R.id.tv_widget44_calendar_week_6, "日");
    }

    private void renderMonthDays(DTOWidgetCalendarWeatherModel monthWeatherEntity,
                                 int targetLayoutId,
                                 WidgetFortyCalendarViewModel.CalendarLayout viewInfo) {
        clearView(targetLayoutId);
        // Today's date is read once, so all 35 cells compare against the same day even if midnight
        // passes mid-render; the month is shifted to 1-based to match viewInfo.month.
        Calendar todayCal = Calendar.getInstance();
        int todayYear = todayCal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH) + 1;
        int todayDay = todayCal.get(Calendar.DAY_OF_MONTH);

        int cellIndex = 0;
        // The grid is a fixed five rows of seven cells, and cellIndex runs from 0 to 34 across
        // rows.
        for (int row = 0; row < 5; row++) {
            RemoteViews row7View =
                    new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_item_calendar_row7);
            for (int col = 0; col < 7; col++) {
                RemoteViews cellView =
                        createDayCellView(monthWeatherEntity, cellIndex++, viewInfo, todayYear, todayMonth, todayDay);
                row7View.addView(R.id.ll_widget44_calendar_days_row, cellView);
            }
            addNestedView(targetLayoutId, row7View);
        }
    }

    @NonNull
    private RemoteViews createDayCellView(DTOWidgetCalendarWeatherModel monthWeatherEntity,
                                          int cellIndex, WidgetFortyCalendarViewModel.CalendarLayout viewInfo,
                                          int todayYear, int todayMonth, int todayDay) {
        // Maps a grid index to a date in three ranges: leading days of the previous month, the
        // days of the shown month, then trailing days of the next month. With startOffset 2,
        // prevDays 30 and monthDays 30, cells 0 and 1 are days 29 and 30 of the previous month,
        // cells 2 to 31 are days 1 to 30, and cells 32 to 34 are next-month days 1 to 3 when
        // lastFillDay is at least 3.
        int year = viewInfo.year;
        int month = viewInfo.month;
        int day;
        boolean isCurrentMonthDay;
        int startOffset = viewInfo.startOffset;
        if (cellIndex < startOffset) {
            day = viewInfo.prevDays - startOffset + cellIndex + 1;
            year = viewInfo.prevYear;
            month = viewInfo.prevMonth;
            isCurrentMonthDay = false;
        } else if (cellIndex < startOffset + viewInfo.monthDays) {
            day = cellIndex - startOffset + 1;
            isCurrentMonthDay = true;
        } else {
            int idx = cellIndex - startOffset - viewInfo.monthDays;
            // Cells past lastFillDay get day 0 and keep the shown month's year and month;
            // renderDayCell treats day 0 as a blank cell.
            if (idx >= viewInfo.lastFillDay) {
                // empty cell after the trailing days of the next month
                day = 0;
                isCurrentMonthDay = false;
            } else {
                day = idx + 1;
                year = viewInfo.nextYear;
                month = viewInfo.nextMonth;
                isCurrentMonthDay = false;
            }
        }

        boolean isToday = year == todayYear && month == todayMonth && day == todayDay;
        // Compares year, then month, then day, so a date in an earlier month counts as past
        // whatever its day number is.
        boolean isPast = year < todayYear
                || (year == todayYear && month < todayMonth)
                || (year == todayYear && month == todayMonth && day < todayDay);

        RemoteViews dayCell;
        // Only past days from a neighbouring month use the past-day layout; past days of the shown
        // month keep the normal layout.
        if (isPast && !isCurrentMonthDay) {
            dayCell =
                    new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_calendar_past_day);
        } else {
            dayCell =
                    new RemoteViews(AppContextHolder.getContext().getPackageName(), R.layout.common_view_item_widget_calendar_day);
        }

        renderDayCell(monthWeatherEntity, year, month, day, dayCell, isToday, isPast, isCurrentMonthDay);
        return dayCell;
    }

    private void renderDayCell(DTOWidgetCalendarWeatherModel monthWeatherEntity,
                               int year, int month, int day, RemoteViews dayCell, boolean isToday, boolean isPast, boolean isCurrentMonthDay) {
        // When no weather entry exists for the date, the lunar text is computed locally so that
        // the cell still has a second line.
        DTOWidgetCalendarWeather weatherEntity =
                WidgetFortyCalendarViewModel.getDefaultInstance()
                        .getWeatherForDate(year, month, day, monthWeatherEntity);
        String festivalJieQiLunar = "";
        String tagName = "";
        // -1 means no tag; it matches neither tag color constant, so both mappers fall through to
        // their blue branch.
        int tagBgColor = -1;
        boolean isHoliday = false;
        boolean isNeedWork = false;

        if (weatherEntity != null) {
            festivalJieQiLunar = weatherEntity.getFestivalJieQiLunar();
            DTOWidgetCalendarTag firstTag = weatherEntity.getFirstTag();
            if (firstTag != null) {
                tagName = firstTag.getName();
                tagBgColor = ColorUtil.getColor(firstTag.getColor());
            }
            isHoliday = weatherEntity.isHoliday();
            isNeedWork = weatherEntity.isNeedWork();
        } else {
            Calendar fallbackCal = Calendar.getInstance();
            // java.util.Calendar months are 0-based, hence month - 1; for a day-0 cell the
            // computed text is never shown, because that branch blanks the cell.
            fallbackCal.set(year, month - 1, day);
            festivalJieQiLunar = DateTextFormatter.formatLunarDate(fallbackCal);
        }

        if (day > 0) {
            safeSetText(dayCell, R.id.tv_widget44_calendar_date, String.valueOf(day));
            safeSetText(dayCell, R.id.tv_widget44_calendar_luna_date, festivalJieQiLunar);
            safeSetVisibility(dayCell, R.id.rl_widget44_calendar_tag, StringUtil.isNotEmpty(tagName) ? View.VISIBLE : View.GONE);
            safeSetText(dayCell, R.id.tv_widget44_calendar_tag, tagName);
            // A holiday mark takes precedence over a workday mark when both flags are set.
            if (isHoliday) {
                safeSetVisibility(dayCell, R.id.iv_widget44_calendar_corner, View.VISIBLE);
                safeSetImageResource(dayCell, R.id.iv_widget44_calendar_corner, R.drawable.common_widget_calendar_holiday);
            } else if (isNeedWork) {
                safeSetVisibility(dayCell, R.id.iv_widget44_calendar_corner, View.VISIBLE);
                safeSetImageResource(dayCell, R.id.iv_widget44_calendar_corner, R.drawable.common_widget_calendar_workday);
            } else {
                safeSetVisibility(dayCell, R.id.iv_widget44_calendar_corner, View.GONE);
            }
            // The today cell inverts the colors: white date and lunar text on the today
            // background, a white tag background, and the tag text in the tag's own mapped color.
            if (isToday) {
                safeSetBackground(dayCell, R.id.ll_widget44_calendar_date, R.drawable.common_widget_calendar_today_bg);
                safeSetTextColor(dayCell, R.id.tv_widget44_calendar_date, Color.WHITE);
                safeSetTextColor(dayCell, R.id.tv_widget44_calendar_luna_date, Color.WHITE);
                safeSetTextColor(dayCell, R.id.tv_widget44_calendar_tag, getTagBgColor(tagBgColor));
                safeSetImageResource(dayCell, R.id.iv_widget44_calendar_tag_bg, R.drawable.common_widget_4x4_calendar_tag_bg_white);
            } else if(isPast && !isCurrentMonthDay) {
                safeSetBackground(dayCell, R.id.ll_widget44_calendar_date, 0);
                safeSetImageResource(dayCell, R.id.iv_widget44_calendar_tag_bg, getTagBgDrawable(tagBgColor));
            } else {
                safeSetBackground(dayCell, R.id.ll_widget44_calendar_date, 0);
                safeSetTextColor(dayCell, R.id.tv_widget44_calendar_tag, Color.WHITE);
                safeSetImageResource(dayCell, R.id.iv_widget44_calendar_tag_bg, getTagBgDrawable(tagBgColor));
            }
        } else {
            // Blank cells clear their text and backgrounds and hide both the tag and the corner,
            // so nothing from the layout's defaults shows through.
            safeSetText(dayCell, R.id.tv_widget44_calendar_date, "");
            safeSetBackground(dayCell, R.id.ll_widget44_calendar_date, 0);
            safeSetText(dayCell, R.id.tv_widget44_calendar_luna_date, "");
            safeSetBackground(dayCell, R.id.tv_widget44_calendar_luna_date, 0);
            safeSetVisibility(dayCell, R.id.rl_widget44_calendar_tag, View.GONE);
            safeSetVisibility(dayCell, R.id.iv_widget44_calendar_corner, View.GONE);
        }
    }

    // -41713: red tag color, -24817: orange tag color
    private int getTagBgDrawable(int color) {
        // Only exact matches on the two constants pick red or orange; any other value, including
        // -1, gives blue.
        if (color == -41713) {
            return R.drawable.common_widget_4x4_calendar_tag_bg_red;
        } else if (color == -24817) {
            return R.drawable.common_widget_4x4_calendar_tag_bg_orange;
        } else {
            return R.drawable.common_widget_4x4_calendar_tag_bg_blue;
        }
    }

    /**
     * Same mapping as getTagBgDrawable, but returns a color resource value; it is used for tag
     * text on the today cell.
     */
    private int getTagBgColor(int color) {
        if (color == -41713) {
            return ResUtils.getColor(R.color.widget_4x4_calendar_tag_red_bg_color);
        } else if (color == -24817) {
            return ResUtils.getColor(R.color.widget_4x4_calendar_tag_orange_bg_color);
        } else {
            return ResUtils.getColor(R.color.widget_4x4_calendar_tag_blue_bg_color);
        }
    }

    private void setRefreshing(boolean isRefreshing) {
        Trace.d(getWidgetType(), "setRefreshing：" + isRefreshing);
        // INVISIBLE rather than GONE keeps the space of both views, so swapping the icon and the
        // spinner does not shift the layout.
        setVisibility(R.id.iv_widget44_calendar_widget_refresh_icon, isRefreshing ? View.INVISIBLE : View.VISIBLE);
        setVisibility(R.id.ll_widget44_calendar_widget_refreshing, isRefreshing ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onPreUpdate() {
        // Binds three tap targets: the whole widget opens the forty-day view, the refresh icon
        // sends the default operation, and the city label opens settings for the current area.
        PendingIntent launchIntent = createFortyDaysPendingIntent();
        setClickIntent(R.id.fl_widget44_calendar_root, launchIntent);

        PendingIntent pendingIntent = createDefaultOperatePendingIntent();
        setClickIntent(R.id.iv_widget44_calendar_widget_refresh_icon, pendingIntent);
        PendingIntent settingPendingIntent = createSettingPendingIntent(getCurrentArea(), 0);
        setClickIntent(R.id.tv_widget44_calendar_city, settingPendingIntent);
    }

}

package com.zalrevio.module.weather.fortydaysnew.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.Calendar;
import java.util.List;

/**
 * One day of the weather calendar: its time (epoch seconds from the server; the calendar also
 * makes empty days of its own in milliseconds), weather, day and night temperatures (1000 when
 * unknown), festival or solar term, tags, and the kind of day it is: past (history), forecast or
 * estimated (climate prediction). The calendar marks today and how the day was selected.
 */
public class DTOCalendarWeather extends DTOBaseModel {

    public static final int NO_TEMP = 1000;

    public static final int TYPE_HISTORY = 0;
    public static final int TYPE_FORECAST = 1;
    public static final int TYPE_ESTIMATED = 2;

    private static final int FIFTEEN_DAYS = 15;

    private long time;
    private transient long timestamp;
    private String date;
    private int weatherCode = -1;
    private String weather;
    private int dayTemp = NO_TEMP;
    private int nightTemp = NO_TEMP;
    private String festival;
    private String solarTerm;
    private int forecastType;
    private List<DTOCalendarTag> tagList;
    private transient boolean today;
    private transient boolean userSelected;
    private transient boolean backToday;

    /**
     * The day's start in milliseconds.
     */
    public long getTimestamp() {
        return timestamp > 0 ? timestamp : time * 1000L;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * yyyy-MM-dd, from the server or from the time.
     */
    public String getDate() {
        if (!TextUtils.isEmpty(date)) {
            return date;
        }
        return getTimestamp() > 0 ? DateUtil.formatMillis(getTimestamp(), "yyyy-MM-dd") : null;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    /**
     * E.g. "12°"; "" when unknown.
     */
    public String getDayTempString() {
        return dayTemp == NO_TEMP ? "" : dayTemp + "°";
    }

    public String getNightTempString() {
        return nightTemp == NO_TEMP ? "" : nightTemp + "°";
    }

    public int getWeatherIconResId() {
        return WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode), false);
    }

    /**
     * The festival, else the solar term, else null.
     */
    public String getFestivalJieQiOrSolarTerm() {
        if (!TextUtils.isEmpty(festival)) {
            return festival;
        }
        return TextUtils.isEmpty(solarTerm) ? null : solarTerm;
    }

    public List<DTOCalendarTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DTOCalendarTag> tagList) {
        this.tagList = tagList;
    }

    public int getForecastType() {
        return forecastType;
    }

    /**
     * The kind of day for statistics: "history", "forecast" or "estimated".
     */
    public String getForecastTypeStatisticsDesc() {
        switch (forecastType) {
            case TYPE_HISTORY:
                return "history";
            case TYPE_ESTIMATED:
                return "estimated";
            default:
                return "forecast";
        }
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }

    public boolean isBackToday() {
        return backToday;
    }

    public void setBackToday(boolean backToday) {
        this.backToday = backToday;
    }

    /**
     * Opens the day's detail: a past day the history weather of its month, a day in the next 15
     * days the daily weather page, an estimated day only its tips.
     */
    public void jump(DBMenuArea area, String estimatedTips) {
        long dayMillis = getTimestamp();
        if (dayMillis <= 0) {
            return;
        }
        if (DateUtil.isBeforeToday(dayMillis)) {
            HistoryWeatherActivity.start(getDate(), area);
            return;
        }
        Calendar lastForecastDay = Calendar.getInstance();
        lastForecastDay.add(Calendar.DATE, FIFTEEN_DAYS - 1);
        if (!DateUtil.isBeforeDay(lastForecastDay.getTimeInMillis(), dayMillis)) {
            PageRouter.openFifteenDaysWithArea(DateUtil.formatDateCompact(dayMillis),
                    area == null ? null : area.getAreaId(), area == null ? null : area.getAoiId(), 0);
            return;
        }
        if (forecastType == TYPE_ESTIMATED && !TextUtils.isEmpty(estimatedTips)) {
            ToastUtils.show(estimatedTips);
        }
    }

    /**
     * A day with weather from the server; the empty days the calendar makes are not.
     */
    @Override
    public boolean isAvailable() {
        return getTimestamp() > 0 && weatherCode >= 0;
    }
}

/*
 * Holds one forecast day copied from a DTODailyWeather. Its start time is kept as a string of
 * epoch seconds, and getTimeMill turns it into milliseconds each time it is needed. isValid and
 * isAvailable both depend on that time being positive, and isAvailable also needs the whole-day
 * weather text. getWeekChinese labels the day by comparing it with a reference time through
 * daysBetween, which counts calendar days in the device's default time zone.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.weather.DTODailyWeather;

import java.util.Calendar;

/**
 * One forecast day as the home page reads it; time is the day's start in epoch seconds, as a
 * decimal string.
 */
public class OneDayWeather extends DTOBaseModel {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so entry 0 belongs to Sunday (DAY_OF_WEEK 1) and
     * entry 6 to Saturday (7), and the order must follow Calendar's.
     */
    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private String time;
    private String wholeWea;
    private String longWholeWea;
    private String wholeTemp;
    private String dayWea;
    private String nightWea;
    private String dayTemp;
    private String nightTemp;
    private String dayImg;
    private String nightImg;
    private String dayWindDirection;
    private String dayWindLevel;
    private String nightWindDirection;
    private String nightWindLevel;
    private String aqi;
    /**
     * Whether it is night now in the area; only meaningful for today.
     */
    public boolean isNight;

    /**
     * Copies every field of the daily record one to one, and isNight comes from the caller rather
     * than from the record.
     */
    public static OneDayWeather from(DTODailyWeather daily, boolean isNight) {
        OneDayWeather day = new OneDayWeather();
        day.time = String.valueOf(daily.getTime());
        day.wholeWea = daily.getWholeWea();
        day.longWholeWea = daily.getLongWholeWea();
        day.wholeTemp = daily.getWholeTemp();
        day.dayWea = daily.getDayWea();
        day.nightWea = daily.getNightWea();
        day.dayTemp = daily.getDayTemp();
        day.nightTemp = daily.getNightTemp();
        day.dayImg = daily.getDayImg();
        day.nightImg = daily.getNightImg();
        day.dayWindDirection = daily.getDayWindDirection();
        day.dayWindLevel = daily.getDayWindLevel();
        day.nightWindDirection = daily.getNightWindDirection();
        day.nightWindLevel = daily.getNightWindLevel();
        day.aqi = daily.getAqi();
        day.isNight = isNight;
        return day;
    }

    public String getTime() {
        return time;
    }

    /**
     * Seconds times 1000; e.g. "1700000000" gives 1700000000000.
     */
    public long getTimeMill() {
        return NumberUtil.parseLong(time) * 1000L;
    }

    public String getWholeWea() {
        return wholeWea;
    }

    public String getLongWholeWea() {
        return longWholeWea;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public String getDayWea() {
        return dayWea;
    }

    public String getNightWea() {
        return nightWea;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public String getDayImg() {
        return dayImg;
    }

    public String getNightImg() {
        return nightImg;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getDayWindLevel() {
        return dayWindLevel;
    }

    public String getNightWindDirection() {
        return nightWindDirection;
    }

    public String getNightWindLevel() {
        return nightWindLevel;
    }

    public String getAqi() {
        return aqi;
    }

    /**
     * A day whose start time is not positive is invalid, so the epoch itself and anything before
     * it are rejected.
     */
    public boolean isValid() {
        return getTimeMill() > 0;
    }

    /**
     * "今天", "明天" or "昨天" relative to the given time (the current time when it is 0 or less),
     * otherwise the day of the week, e.g. "周三".
     */
    public String getWeekChinese(long serverTimeMill) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(getTimeMill());
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(serverTimeMill > 0 ? serverTimeMill : System.currentTimeMillis());
        // Positive when the forecast day lies after the reference day; e.g. a reference of Tuesday
        // 23:30 and a day starting Wednesday 00:10 gives 1.
        int dayDiff = daysBetween(now, day);
        if (dayDiff == 0) {
            return "今天";
        } else if (dayDiff == 1) {
            return "明天";
        } else if (dayDiff == -1) {
            return "昨天";
        }
        // Reached for a difference of 2 or more, or -2 or less, so a day two days ahead shows its
        // weekday name.
        return WEEK_NAMES[day.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Works on clones so the passed calendars keep their own time of day. Moving both to noon
     * makes the gap a whole number of days, give or take a daylight saving hour, and the rounding
     * absorbs that hour: a 23-hour day gives 82800000 / 86400000 ≈ 0.96, which rounds to 1.
     */
    private static int daysBetween(Calendar from, Calendar to) {
        Calendar start = (Calendar) from.clone();
        Calendar end = (Calendar) to.clone();
        for (Calendar calendar : new Calendar[]{start, end}) {
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000d);
    }

    /**
     * Needs both a valid time and non-empty whole-day weather text, so a day that has only
     * temperatures still counts as unavailable.
     */
    @Override
    public boolean isAvailable() {
        return isValid() && StringUtil.isNotEmpty(wholeWea);
    }
}

package com.zalrevio.module.weather.fortydays.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DateUtil;

import java.util.Calendar;

/**
 * One of the 40 days: the day's start in epoch seconds, its weather and temperatures, wind, AQI,
 * the chance of rain and the kind of precipitation (sleet: 0 none, 1 rain, 2 snow, 3 both), and
 * its almanac (solar date, lunar date, solar term, festival, what suits and what to avoid).
 */
public class DTOFortyDayItem extends DTOBaseModel {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private long time;
    private String solarCalendar;
    private String formattedDateTitle;
    private String lunarCalendar;
    private String weather;
    private int weatherCode;
    private int high;
    private int low;
    private String windDirection;
    private String windLevel;
    private int aqi;
    private int sleet;
    private int rainProbability;
    private String solarTerm;
    private String festival;
    private String suitable;
    private String avoid;

    public long getTimeMillis() {
        return time * 1000L;
    }

    /**
     * E.g. "12月15日".
     */
    public String getSolarCalendar() {
        if (!TextUtils.isEmpty(solarCalendar)) {
            return solarCalendar;
        }
        return DateUtil.formatMillis(getTimeMillis(), "M月d日");
    }

    /**
     * E.g. "12/15 周日", as the calendar's date line shows it.
     */
    public String getFormattedDateTitle() {
        if (!TextUtils.isEmpty(formattedDateTitle)) {
            return formattedDateTitle;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTimeMillis());
        return DateUtil.formatMillis(getTimeMillis(), "M/d") + " " + WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public String getLunarCalendar() {
        return lunarCalendar;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public int getHighTemp() {
        return high;
    }

    public int getLowTemp() {
        return low;
    }

    /**
     * E.g. "5~12"; the caller adds the degree sign.
     */
    public String getWholeTemperature() {
        return low + "~" + high;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public int getAqi() {
        return aqi;
    }

    public int getSleet() {
        return sleet;
    }

    public int getRainProbability() {
        return rainProbability;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public String getFestival() {
        return festival;
    }

    public String getSuitable() {
        return suitable;
    }

    public String getAvoid() {
        return avoid;
    }

    /**
     * A day with a date but no forecast.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(weather);
    }

    @Override
    public boolean isAvailable() {
        return time > 0;
    }
}

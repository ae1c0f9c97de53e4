/*
 * Holds one day's weather for the daily detail page as fields with getters only; nothing in this
 * class changes them after they are read. Day and night are kept as separate code, direction and
 * level fields rather than one combined value.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The day's weather on the daily detail page: day and night weather codes and winds, the whole
 * day's weather and temperature texts, sunrise and sunset (HH:mm) and the AQI.
 */
public class DTODailyDetailWeatherDetail extends DTOBaseModel {

    /**
     * The getter is named isNight(), the same as the field, so the property name the getter
     * exposes matches the field name.
     */
    private boolean isNight;
    /**
     * The int fields read 0 whenever the answer never set them, so 0 can mean either a real value
     * or no value.
     */
    private int dayWeatherCode;
    private int nightWeatherCode;
    private String wholeWea;
    private String wholeTemp;
    private String dayWindDirection;
    private int dayWindLevel;
    private String nightWindDirection;
    private int nightWindLevel;
    private String sunrise;
    private String sunset;
    /**
     * The AQI comes in two forms: aqi as text and aqiValue as a number.
     */
    private String aqi;
    private int aqiValue;
    private String summarizeTips;

    public boolean isNight() {
        return isNight;
    }

    public int getDayWeatherCode() {
        return dayWeatherCode;
    }

    public int getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getWholeWea() {
        return wholeWea;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public int getDayWindLevel() {
        return dayWindLevel;
    }

    public String getNightWindDirection() {
        return nightWindDirection;
    }

    public int getNightWindLevel() {
        return nightWindLevel;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getAqi() {
        return aqi;
    }

    public int getAqiValue() {
        return aqiValue;
    }

    public String getSummarizeTips() {
        return summarizeTips;
    }
}

/*
 * Holds one forecast day's fields as read from the server: whole-day, day and night weather texts,
 * temperatures, icons, wind and an AQI value, all kept as strings apart from the start time.
 * AreaWeatherInfo keeps a day only when it passes DTOBaseModel.isValidate, and then turns it into
 * a OneDayWeather together with the area's night flag.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One day of the 15-day forecast as the server sends it; time is the day's start in epoch
 * seconds. The compat OneDayWeather is made from it.
 */
public class DTODailyWeather extends DTOBaseModel {
    /**
     * Epoch seconds, so multiply by 1000 before comparing with millisecond clocks; zero or a
     * negative value marks the day as unusable.
     */
    private long time;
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

    public long getTime() {
        return time;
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

    @Override
    public boolean isAvailable() {
        // Only the start time decides availability, so any of the text fields may still be null or
        // empty on an available day.
        return time > 0;
    }
}

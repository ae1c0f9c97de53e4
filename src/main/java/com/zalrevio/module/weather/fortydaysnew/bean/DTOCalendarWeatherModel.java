package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The weather calendar of an area for a range of days (/tq-go/api/weather/calendarWeather), with
 * the server time and where the estimated (climate prediction) days begin. Times come in epoch
 * seconds and are handed out in milliseconds.
 */
public class DTOCalendarWeatherModel extends DTOBaseModel {

    private long serverTime;
    private long estimatedStartTime;
    private String estimatedTips;
    private List<DTOCalendarWeather> weatherList;

    public long getServerTime() {
        return serverTime * 1000L;
    }

    public long getEstimatedStartTime() {
        return estimatedStartTime * 1000L;
    }

    public String getEstimatedTips() {
        return estimatedTips;
    }

    public List<DTOCalendarWeather> getWeatherList() {
        return weatherList;
    }

    @Override
    public boolean isAvailable() {
        return weatherList != null && !weatherList.isEmpty();
    }
}

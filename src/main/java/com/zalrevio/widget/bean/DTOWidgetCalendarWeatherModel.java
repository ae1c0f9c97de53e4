package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * Answer of the calendar weather request of the 4x4 calendar widget: the days of the shown grid.
 * serverTime comes from the server (epoch seconds); the widget replaces it with the local receive
 * time in milliseconds before caching, and measures freshness from that.
 */
public class DTOWidgetCalendarWeatherModel extends DTOBaseModel {

    private long serverTime;
    private List<DTOWidgetCalendarWeather> weatherList;

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public List<DTOWidgetCalendarWeather> getWeatherList() {
        return weatherList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(weatherList);
    }
}

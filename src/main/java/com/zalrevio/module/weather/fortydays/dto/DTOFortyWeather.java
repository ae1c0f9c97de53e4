package com.zalrevio.module.weather.fortydays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntranceNew;

import java.util.Calendar;
import java.util.List;

/**
 * The 40-day forecast of an area (/tq-go/oldApi/AreaWeather/DailyForty): the days from today,
 * the summary sentences, the history weather entrance, and the server time (epoch seconds) that
 * says which day is today.
 */
public class DTOFortyWeather extends DTOBaseModel {

    private long serverTime;
    private List<DTOFortyDayItem> dayForty;
    private DTOFortySummary fortySummary;
    private DTOFortySummary fortyTempTrend;
    private DTOFortySummary fortyRainTrend;
    private DTOHistoryWeatherEntranceNew historyWeatherEntranceNew;

    public List<DTOFortyDayItem> getDayForty() {
        return dayForty;
    }

    /**
     * Today by the server's clock, or by this device's when the answer has no time.
     */
    public Calendar getTodayCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (serverTime > 0) {
            calendar.setTimeInMillis(serverTime * 1000L);
        }
        return calendar;
    }

    public DTOFortySummary getFortySummary() {
        return fortySummary;
    }

    public DTOFortySummary getFortyTempTrend() {
        return fortyTempTrend;
    }

    public DTOFortySummary getFortyRainTrend() {
        return fortyRainTrend;
    }

    public DTOHistoryWeatherEntranceNew getHistoryWeatherEntranceNew() {
        return historyWeatherEntranceNew;
    }

    @Override
    public boolean isAvailable() {
        return dayForty != null && !dayForty.isEmpty();
    }
}

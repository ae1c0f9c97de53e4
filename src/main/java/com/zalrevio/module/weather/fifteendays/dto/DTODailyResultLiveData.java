package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * What the daily weather view model publishes for one request: the date asked for, whether the
 * list of days was asked for (1) or not (0), and the detail, null when the request failed.
 */
public class DTODailyResultLiveData extends DTOBaseModel {

    private final String date;
    private final int getDateListValue;
    private final DTODailyDetail dailyDetail;

    public DTODailyResultLiveData(String date, int getDateListValue, DTODailyDetail dailyDetail) {
        this.date = date;
        this.getDateListValue = getDateListValue;
        this.dailyDetail = dailyDetail;
    }

    public String getDate() {
        return date;
    }

    public int getGetDateListValue() {
        return getDateListValue;
    }

    public DTODailyDetail getDailyDetail() {
        return dailyDetail;
    }
}

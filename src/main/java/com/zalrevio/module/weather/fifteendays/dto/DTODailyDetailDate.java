package com.zalrevio.module.weather.fifteendays.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One selectable day of the daily detail page: date is yyyyMMdd, time the day's start in epoch
 * seconds.
 */
public class DTODailyDetailDate extends DTOBaseModel {

    private String date;
    private int time;

    public String getDate() {
        return date;
    }

    public int getTime() {
        return time;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(date) && time > 0;
    }
}

package com.zalrevio.module.weather.fortydaysnew.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One day of the official holiday arrangement: its date (yyyy-MM-dd), the holiday's name, and
 * whether it is a working day (a shifted workday) or a day off.
 */
public class DTOYearHolidayInfo extends DTOBaseModel {

    private String date;
    private String name;
    private boolean needWork;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public boolean isNeedWork() {
        return needWork;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(date);
    }
}

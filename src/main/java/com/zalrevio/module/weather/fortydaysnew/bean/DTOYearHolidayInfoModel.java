package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The holiday arrangement of the year (/tq-lm/api/holiday/getYearHolidayInfo): every day off and
 * every shifted workday.
 */
public class DTOYearHolidayInfoModel extends DTOBaseModel {

    private int year;
    private List<DTOYearHolidayInfo> holidays;

    public int getYear() {
        return year;
    }

    public List<DTOYearHolidayInfo> getHolidays() {
        return holidays;
    }

    @Override
    public boolean isAvailable() {
        return holidays != null && !holidays.isEmpty();
    }
}

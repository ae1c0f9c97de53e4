package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One month of a history comparison graph: this year's value and the average of the years
 * before (each present or not), the feel of the month (e.g. "舒适") and a comparison sentence.
 */
public class DTODayAvgGraph extends DTOBaseModel {

    private int month;
    private Integer thisYear;
    private Integer previousYears;
    private String feelingDesc;
    private String compareDesc;

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return month;
    }

    public boolean isThisYearValid() {
        return thisYear != null;
    }

    public int getThisYear() {
        return thisYear == null ? 0 : thisYear;
    }

    public boolean isHistoryYearValid() {
        return previousYears != null;
    }

    public int getPreviousYears() {
        return previousYears == null ? 0 : previousYears;
    }

    public String getFeelingDesc() {
        return feelingDesc;
    }

    public String getCompareDesc() {
        return compareDesc;
    }

    @Override
    public boolean isAvailable() {
        return month >= 1 && month <= 12;
    }
}

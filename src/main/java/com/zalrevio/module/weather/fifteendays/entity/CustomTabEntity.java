package com.zalrevio.module.weather.fifteendays.entity;

/**
 * One tab of the daily pager's tab strip: a title over a subtitle, e.g. "今天" over "12/15".
 */
public class CustomTabEntity {

    private final String tabTitle;
    private final String tabSubTitle;

    public CustomTabEntity(String tabTitle, String tabSubTitle) {
        this.tabTitle = tabTitle;
        this.tabSubTitle = tabSubTitle;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public String getTabSubTitle() {
        return tabSubTitle;
    }
}

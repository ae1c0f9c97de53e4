package com.zalrevio.module.weather.fortydaysnew.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The same month over the past years: average day and night temperatures, average wet days, the
 * usual precipitation, summary sentences, and how the days split by weather (for the pie chart).
 */
public class DTOHistoricalMonth extends DTOBaseModel {

    private int dayAvgTemp;
    private int nightAvgTemp;
    private int avgRainDays;
    private String mainRainName;
    private String tempSummary;
    private String rainSummary;
    private String groupTips;
    private List<GroupWeather> groupWeatherList;

    public int getDayAvgTemp() {
        return dayAvgTemp;
    }

    public int getNightAvgTemp() {
        return nightAvgTemp;
    }

    public int getAvgRainDays() {
        return avgRainDays;
    }

    public String getMainRainName() {
        return mainRainName;
    }

    public String getTempSummary() {
        return tempSummary;
    }

    public String getRainSummary() {
        return rainSummary;
    }

    public String getGroupTips() {
        return groupTips;
    }

    public List<GroupWeather> getGroupWeatherList() {
        return groupWeatherList;
    }

    /**
     * One weather kind of the month (e.g. "晴") with its number of days.
     */
    public static class GroupWeather extends DTOBaseModel {

        private String name;
        private int value;

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }
}

/*
 * Holds today's forecast for a notification in three views: separate day and night weather text
 * with codes and integer temperatures, a combined whole-day weather text, and a whole-day
 * temperature kept as a String rather than an int. A flag records whether night mode applies, and
 * isAvailable judges the record from its string fields alone. The constructor sets every field,
 * and each can later be replaced by a setter.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTONotifyTodayWeather extends DTOBaseModel {

    /**
     * 白天天气
     */
    private String dayWeather;
    /**
     * 白天天气code
     */
    private int dayWeatherCode;
    /**
     * 晚上天气
     */
    private String nightWeather;
    /**
     * 晚上天气code
     */
    private int nightWeatherCode;
    /**
     * 无分白天晚上天气
     */
    private String wholeWeather;
    /**
     * 白天温度
     */
    private int dayTemp;
    /**
     * 夜晚温度
     */
    private int nightTemp;
    /**
     * 全天温度
     */
    private String wholeTemp;
    /**
     * 是否是夜晚模式
     */
    private boolean isNight;


    /**
     * Arguments follow field order: day values before night values, then the whole-day weather,
     * both temperatures, the whole-day temperature and the night flag; swapping the two int
     * temperatures still compiles.
     */
    public DTONotifyTodayWeather(String dayWeather, int dayWeatherCode, String nightWeather, int nightWeatherCode, String wholeWeather, int dayTemp, int nightTemp, String wholeTemp, boolean isNight) {
        this.dayWeather = dayWeather;
        this.dayWeatherCode = dayWeatherCode;
        this.nightWeather = nightWeather;
        this.nightWeatherCode = nightWeatherCode;
        this.wholeWeather = wholeWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
        this.wholeTemp = wholeTemp;
        this.isNight = isNight;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public int getDayWeatherCode() {
        return dayWeatherCode;
    }


    public int getNightTemp() {
        return nightTemp;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public int getNightWeatherCode() {
        return nightWeatherCode;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public String getWholeWeather() {
        return wholeWeather;
    }

    @Override
    public boolean isAvailable() {
        // Needs non-empty day weather, night weather and whole-day temperature; wholeWeather is
        // not checked, so it may be null in an available record.
        return StringUtil.isNotEmpty(dayWeather, nightWeather, wholeTemp);
    }

    public boolean isNight() {
        return isNight;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public void setDayWeatherCode(int dayWeatherCode) {
        this.dayWeatherCode = dayWeatherCode;
    }

    /**
     * Setter for the isNight field, paired with the isNight() getter rather than a getIsNight
     * name.
     */
    public void setNight(boolean night) {
        isNight = night;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public void setNightWeatherCode(int nightWeatherCode) {
        this.nightWeatherCode = nightWeatherCode;
    }

    public void setWholeTemp(String wholeTemp) {
        this.wholeTemp = wholeTemp;
    }

    public void setWholeWeather(String wholeWeather) {
        this.wholeWeather = wholeWeather;
    }
}

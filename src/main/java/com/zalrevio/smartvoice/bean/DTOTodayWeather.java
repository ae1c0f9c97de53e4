/*
 * Holds one city's today data: the current weather and temperature, the day's high and low, wind,
 * air quality text, a description and a background. It is used alone and as the entries of
 * DTOAroundAreaTodayWeather.
 */
package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;

/**
 * The "today" scene of a broadcast: the weather now and the day's range.
 */
public class DTOTodayWeather extends DTOBaseModel {

    private String areaName;
    private String weather;
    private String weatherCode;
    /**
     * The current temperature, separate from the day's range kept in dayTemp and nightTemp.
     */
    private int temp;
    private int dayTemp;
    private int nightTemp;
    private String wind;
    private String aqi;
    private String description;
    private DTOHomeBg background;

    public String getAreaName() {
        return areaName;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public int getTemp() {
        return temp;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public String getWind() {
        return wind;
    }

    public String getAqi() {
        return aqi;
    }

    public String getDescription() {
        return description;
    }

    public DTOHomeBg getBackground() {
        return background;
    }

    @Override
    public boolean isAvailable() {
        // Usability rests on the weather text alone, because the int fields stay 0 when missing
        // and cannot mark absence.
        return StringUtil.isNotEmpty(weather);
    }
}

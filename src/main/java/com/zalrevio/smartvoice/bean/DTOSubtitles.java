package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One city of the subtitle bar of a broadcast: its name, weather code and temperatures.
 */
public class DTOSubtitles extends DTOBaseModel {

    private String areaName;
    private int weather;
    private int dayTemp;
    private int nightTemp;

    public String getAreaName() {
        return areaName;
    }

    /**
     * The weather code the icon is drawn from.
     */
    public int getWeather() {
        return weather;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    public int getNightTemp() {
        return nightTemp;
    }
}

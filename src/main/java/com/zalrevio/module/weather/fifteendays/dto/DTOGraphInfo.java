package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One point of an index graph (humidity, visibility, wind, pressure, feels-like temperature):
 * time in epoch seconds, the value and, for wind, its direction.
 */
public class DTOGraphInfo extends DTOBaseModel {

    private int time;
    private float value;
    private String windDirect;

    public int getTime() {
        return time;
    }

    public float getValue() {
        return value;
    }

    public String getWindDirect() {
        return windDirect;
    }
}

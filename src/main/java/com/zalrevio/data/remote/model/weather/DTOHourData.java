package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One hour of the hourly forecast; time is in epoch seconds. tense is 0 for a past hour, 1 for
 * the current hour and 2 for a future hour.
 */
public class DTOHourData extends DTOBaseModel {
    public static final int TENSE_PAST = 0;
    public static final int TENSE_NOW = 1;
    public static final int TENSE_FUTURE = 2;

    private long time;
    private String temp;
    private String weather;
    private String weatherIcon;
    private int tense;

    public long getTimeMill() {
        return time * 1000L;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public int getTense() {
        return tense;
    }

    public boolean isPassTime() {
        return tense == TENSE_PAST;
    }

    public boolean isNowTime() {
        return tense == TENSE_NOW;
    }

    @Override
    public boolean isAvailable() {
        return time > 0;
    }
}

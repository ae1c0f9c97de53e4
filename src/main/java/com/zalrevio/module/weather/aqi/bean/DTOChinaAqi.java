package com.zalrevio.module.weather.aqi.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area's current air quality index (national standard): the value, when it was published
 * (epoch seconds), the main pollutant and the advice text.
 */
public class DTOChinaAqi extends DTOBaseModel {

    private String aqi;
    private long time;
    private String primaryPollutant;
    private String aqiDetail;

    public String getAqi() {
        return aqi;
    }

    public long getTimeMs() {
        return time * 1000L;
    }

    public String getPrimaryPollutant() {
        return primaryPollutant;
    }

    public String getAqiDetail() {
        return aqiDetail;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(aqi);
    }
}

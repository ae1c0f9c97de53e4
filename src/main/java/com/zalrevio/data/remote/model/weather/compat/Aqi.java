package com.zalrevio.data.remote.model.weather.compat;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.framework.DTOBaseModel;

/**
 * The current air quality index: the value, its level text (aqiInfo, e.g. "良"), an optional
 * title and a line of detail.
 */
public class Aqi extends DTOBaseModel {
    @SerializedName("value")
    private int aqiValue;
    public String aqiInfo;
    public String aqiTitle;
    public String aqiDetail;

    public int getAqiValue() {
        return aqiValue;
    }

    public String getAqiLevelString() {
        return aqiInfo;
    }

    public String getAqiTitle() {
        return aqiTitle;
    }

    public String getAqiDetail() {
        return aqiDetail;
    }

    @Override
    public boolean isAvailable() {
        return aqiValue > 0;
    }
}

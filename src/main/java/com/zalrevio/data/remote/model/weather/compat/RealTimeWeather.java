/*
 * Carries the live temperature, wind direction, wind power and humidity strings given to its one
 * constructor, and offers no setters.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The current temperature, wind and humidity as the headers read them ("sk").
 */
public class RealTimeWeather extends DTOBaseModel {
    private String sk_temp;
    private String windDirection;
    private String windPower;
    private String humidity;

    public RealTimeWeather(String skTemp, String windDirection, String windPower, String humidity) {
        this.sk_temp = skTemp;
        this.windDirection = windDirection;
        this.windPower = windPower;
        this.humidity = humidity;
    }

    public String getSk_temp() {
        return sk_temp;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    /**
     * Only the temperature decides availability, so empty wind or humidity values still leave the
     * object available.
     */
    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(sk_temp);
    }
}

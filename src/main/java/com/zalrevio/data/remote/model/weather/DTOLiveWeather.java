/*
 * Groups the live weather page's observation, air quality and minute precipitation. Only the
 * observation decides whether the page has data.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The live weather page: observation, air quality and minute precipitation.
 */
public class DTOLiveWeather extends DTOBaseModel {
    private DTOLiveWeatherRealTime realTime;
    private DTOLiveWeatherAqi aqi;
    private DTOPrecipitation precipitation;

    public DTOLiveWeatherRealTime getRealTime() {
        return realTime;
    }

    public DTOLiveWeatherAqi getAqi() {
        return aqi;
    }

    public DTOPrecipitation getPrecipitation() {
        return precipitation;
    }

    @Override
    public boolean isAvailable() {
        // aqi and precipitation may be null or unusable while this still returns true, so each
        // needs its own check.
        return DTOBaseModel.isValidate(realTime);
    }
}

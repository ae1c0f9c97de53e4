package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.compat.Aqi;

/**
 * The air quality of the live weather page: the index with its texts and the pollutant values as
 * the server writes them.
 */
public class DTOLiveWeatherAqi extends DTOBaseModel {
    public Aqi aqi;
    public String pm25;
    public String pm10;
    public String so2;
    public String no2;
    public String co;
    public String o3;

    @Override
    public boolean isAvailable() {
        return aqi != null && aqi.getAqiValue() > 0;
    }
}

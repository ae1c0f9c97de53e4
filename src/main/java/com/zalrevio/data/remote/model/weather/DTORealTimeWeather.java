/*
 * Carries the current conditions as the server sends them. The texts stay as strings, while the
 * icon is an int code. AreaWeatherInfo.setRealTimeWeather reads temp, wind direction, wind power
 * and humidity into its sk view, and weather and the icon into sk_weather.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.KxPiggSuggest;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;

import java.util.List;

/**
 * The current conditions: weather text and icon code, temperature, humidity and wind, the
 * dressing suggestion and the real-time index cards.
 */
public class DTORealTimeWeather extends DTOBaseModel {
    private String weather;
    /**
     * Integer icon code copied unchanged into SkWeather; zero is also what an absent value reads
     * as.
     */
    private int weatherIcon;
    private String temp;
    private String humidity;
    private String windDirection;
    /**
     * Display text of the wind strength, passed on as the wind argument of RealTimeWeather.
     */
    private String windPower;
    private KxPiggSuggest.DressInfo dressInfo;
    /**
     * Cards list returned as held; it may be null when the server omits it.
     */
    private List<DTOLiveWeatherIndex> weatherIndexList;

    public String getWeather() {
        return weather;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public String getTemp() {
        return temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public KxPiggSuggest.DressInfo getDressInfo() {
        return dressInfo;
    }

    public List<DTOLiveWeatherIndex> getWeatherIndexList() {
        return weatherIndexList;
    }

    @Override
    public boolean isAvailable() {
        // Either the weather text or the temperature is enough, so the other one, and every other
        // field, may still be empty.
        return StringUtil.isNotEmpty(weather) || StringUtil.isNotEmpty(temp);
    }
}

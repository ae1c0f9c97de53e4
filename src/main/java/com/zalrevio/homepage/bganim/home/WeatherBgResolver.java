package com.zalrevio.homepage.bganim.home;

import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * The key of the weather a page's background shows: the current weather code, as the weather
 * icons are looked up by (WeatherIconUtil.getWeatherIconResId).
 */
public class WeatherBgResolver {

    /**
     * Null when there is no weather or no current conditions.
     */
    public static String getBgKey(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.getRealTimeWeather() == null) {
            return null;
        }
        return String.valueOf(weatherInfo.getRealTimeWeather().getWeatherIcon());
    }
}

package com.zalrevio.module.weather.fortydays.data;

import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;

/**
 * Answers of one 40-day fetch: the cached forecast first when there is one, then the server's
 * answer or the failure.
 */
public interface FortyWeatherFetchCallback {

    void onWeatherFetchCacheSuccess(DTOFortyWeather fortyWeather);

    void onWeatherFetchSuccess(DTOFortyWeather fortyWeather);

    void onWeatherFetchFailed();
}

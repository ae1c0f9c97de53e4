package com.zalrevio.homepage.data.weather;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The weather of the user's cities as the pages show it, one entry per city (by its area flag).
 * WeatherDataUtil fills it after each fetch; the pages read it, the current city's entry through
 * the no-argument getters.
 */
public class WeatherRepository {

    private static volatile WeatherRepository instance;

    private final Map<String, AreaWeatherInfo> weatherByArea = new ConcurrentHashMap<>();

    private WeatherRepository() {
    }

    public static WeatherRepository getInstance() {
        if (instance == null) {
            synchronized (WeatherRepository.class) {
                if (instance == null) {
                    instance = new WeatherRepository();
                }
            }
        }
        return instance;
    }

    private static String keyOf(DBMenuArea area) {
        return area != null ? area.getAreaFlag() : null;
    }

    public void saveAreaWeatherInfo(DBMenuArea area, AreaWeatherInfo weatherInfo) {
        String key = keyOf(area);
        if (key == null) {
            return;
        }
        if (weatherInfo == null) {
            weatherByArea.remove(key);
        } else {
            weatherByArea.put(key, weatherInfo);
        }
    }

    public void putWeather(DBMenuArea area, AreaWeatherInfo weatherInfo) {
        saveAreaWeatherInfo(area, weatherInfo);
    }

    /** The weather of this city; null when none was fetched yet. */
    public AreaWeatherInfo getWeatherInfo(DBMenuArea area) {
        String key = keyOf(area);
        return key != null ? weatherByArea.get(key) : null;
    }

    public AreaWeatherInfo getWeather(DBMenuArea area) {
        return getWeatherInfo(area);
    }

    public AreaWeatherInfo getWeatherData(DBMenuArea area) {
        return getWeatherInfo(area);
    }

    /** The weather of the city shown on the home page. */
    public AreaWeatherInfo getCurrentWeatherInfo() {
        return getWeatherInfo(AreaModel.getInstance().getCurrentArea());
    }

    public AreaWeatherInfo getAreaWeatherInfo() {
        return getCurrentWeatherInfo();
    }

    public AreaWeatherInfo getCachedWeather() {
        return getCurrentWeatherInfo();
    }

    /** Drops the weather of a city the user removed. */
    public void remove(DBMenuArea area) {
        String key = keyOf(area);
        if (key != null) {
            weatherByArea.remove(key);
        }
    }
}

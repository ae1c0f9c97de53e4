package com.zalrevio.homepage.data.weather;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.constant.CacheKey;
import com.zalrevio.data.remote.model.weather.DTOWeather;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last weather response (DTOWeather) of each of the user's cities, by area flag: in memory,
 * and in the object cache under CacheKey.DTOWEATHER_DATA_PREFIX so it outlives the process. The
 * cards that read parts the page model leaves out (the weather map, the voice entrance) read it
 * here.
 */
public class WeatherDataManager {

    private static volatile WeatherDataManager instance;

    private final Map<String, DTOWeather> weatherByArea = new ConcurrentHashMap<>();

    private WeatherDataManager() {
    }

    public static WeatherDataManager getInstance() {
        if (instance == null) {
            synchronized (WeatherDataManager.class) {
                if (instance == null) {
                    instance = new WeatherDataManager();
                }
            }
        }
        return instance;
    }

    private static String keyOf(DBMenuArea area) {
        return area == null ? null : area.getAreaFlag();
    }

    public void saveWeather(DBMenuArea area, DTOWeather weather) {
        String key = keyOf(area);
        if (key == null || weather == null) {
            return;
        }
        weatherByArea.put(key, weather);
        ObjectCache.put(CacheKey.DTOWEATHER_DATA_PREFIX + key, weather);
    }

    /**
     * Null when the city has no stored weather.
     */
    public DTOWeather getWeather(DBMenuArea area) {
        String key = keyOf(area);
        if (key == null) {
            return null;
        }
        DTOWeather weather = weatherByArea.get(key);
        if (weather == null) {
            weather = ObjectCache.get(CacheKey.DTOWEATHER_DATA_PREFIX + key, DTOWeather.class);
            if (weather != null) {
                weatherByArea.put(key, weather);
            }
        }
        return weather;
    }
}

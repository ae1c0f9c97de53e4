package com.zalrevio.module.weather.fifteendays.utils;

import android.text.TextUtils;

/**
 * Helpers for opening the daily weather page.
 */
public class DailyWeatherHelper {

    /**
     * The daily index type opened on the daily page for a live weather index key, or "" when the
     * key has no daily index.
     */
    public static String getTabType(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        switch (key) {
            case "feelsLike":
            case "feelTemperature":
                return "feelTemperature";
            case "humidity":
                return "humidity";
            case "wind":
                return "wind";
            case "uv":
            case "ultraviolet":
                return "ultraviolet";
            case "pressure":
                return "pressure";
            case "visibility":
                return "visibility";
            default:
                return "";
        }
    }
}

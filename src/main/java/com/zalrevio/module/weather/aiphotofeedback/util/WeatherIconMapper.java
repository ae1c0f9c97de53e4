package com.zalrevio.module.weather.aiphotofeedback.util;

import com.zalrevio.utils.WeatherIconUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The icon of a weather the user can pick in the photo feedback, by its name: the name is turned
 * into the app's weather code and drawn with that code's day icon. "不确定" and unknown names get
 * the empty icon.
 */
public class WeatherIconMapper {

    private static final Map<String, String> CODES = new HashMap<>();

    static {
        CODES.put("晴", "0");
        CODES.put("多云", "1");
        CODES.put("阴", "2");
        CODES.put("雨", "10");
        CODES.put("零星小雨", "10");
        CODES.put("小雨", "10");
        CODES.put("中雨", "11");
        CODES.put("大雨", "12");
        CODES.put("暴雨", "60");
        CODES.put("雷阵雨", "39");
        CODES.put("冰雹", "40");
        CODES.put("雪", "13");
        CODES.put("零星小雪", "13");
        CODES.put("小雪", "13");
        CODES.put("中雪", "14");
        CODES.put("大雪", "16");
        CODES.put("暴雪", "42");
        CODES.put("雨夹雪", "41");
        CODES.put("雾霾", "62");
        CODES.put("霾", "62");
        CODES.put("雾", "20");
        CODES.put("沙尘", "63");
        CODES.put("浮尘", "63");
        CODES.put("扬沙", "65");
        CODES.put("沙尘暴", "19");
    }

    private WeatherIconMapper() {
    }

    /**
     * The weather code of the name; null when there is none.
     */
    public static String getWeatherCode(String weatherName) {
        return weatherName == null ? null : CODES.get(weatherName);
    }

    public static int getIconRes(String weatherName) {
        return WeatherIconUtil.getWeatherIconResId(getWeatherCode(weatherName), false);
    }
}

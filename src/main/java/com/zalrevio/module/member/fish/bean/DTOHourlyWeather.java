/*
 * One hour of weather for the fishing page: time label, weather code and text, temperature and
 * fishing level, counted as available only when the time label is set.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 逐小时天气与钓鱼等级
 */
public class DTOHourlyWeather extends DTOBaseModel {

    /** 时间文案，当前小时为“现在” */
    private String timeText;
    private int weatherCode;
    private String weather;
    private int temperature;
    private String fishLevel;

    public String getTimeText() {
        return timeText;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getWeather() {
        return weather;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getFishLevel() {
        return fishLevel;
    }

    @Override
    public boolean isAvailable() {
        // Weather and temperature may be missing or zero without effect; only an empty time label
        // makes the hour unavailable.
        return StringUtil.isNotEmpty(timeText);
    }
}

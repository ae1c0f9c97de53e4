/*
 * Holds a snapshot of current conditions for a notification: temperature, weather text and code,
 * and an air quality index with its description, all replaceable through setters.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTONotifyRealTime extends DTOBaseModel {
    /**
     * 当前气温
     */
    private int temp;
    /**
     * 当前天气
     */
    private String weather;
    /**
     * 当前天气 code
     */
    private int weatherCode;
    /**
     * aqi(空气指数)
     */
    private int aqi;
    /**
     * aqi(空气指数) 描述
     */
    private String aqiDesc;

    /**
     * The last parameter is named aqiDes but fills the aqiDesc field.
     */
    public DTONotifyRealTime(int temp, String weather, int weatherCode, int aqi, String aqiDes) {
        this.temp = temp;
        this.weather = weather;
        this.weatherCode = weatherCode;
        this.aqi = aqi;
        this.aqiDesc = aqiDes;
    }

    public int getAqi() {
        return aqi;
    }

    public String getAqiDesc() {
        return aqiDesc;
    }

    public int getTemp() {
        return temp;
    }

    public String getWeather() {
        return weather;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    @Override
    public boolean isAvailable() {
        // Only the weather text is checked; temp, weatherCode and aqi are ints with no unset
        // marker, so a value of 0, such as a 0 degree reading, is accepted as it is.
        return StringUtil.isNotEmpty(weather);
    }

    public void setAqi(int aqi) {
        this.aqi = aqi;
    }

    public void setAqiDesc(String aqiDesc) {
        this.aqiDesc = aqiDesc;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}

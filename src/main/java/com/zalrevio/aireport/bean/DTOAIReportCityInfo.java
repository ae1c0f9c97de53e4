/*
 * Holds one city entry of the report's city strip. isAvailable treats it as usable only when the
 * name is non-empty, whatever the weather, weather code and temperature fields hold.
 */
package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A city of the report's scrolling city strip: its name, weather and temperatures.
 */
public class DTOAIReportCityInfo extends DTOBaseModel {

    private String areaName;
    private String weather;
    private String weatherCode;
    private String temperature;

    public String getAreaName() {
        return areaName;
    }

    public String getWeather() {
        return weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    /**
     * E.g. "12~20℃".
     */
    public String getTemperature() {
        return temperature;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(areaName);
    }
}

package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The weather of one area as the widgets show it. Which of the optional parts are filled follows
 * the fields the request asked for (hourly weathers, lunar days and light status, tools). The time
 * stamp is local: the widgets set it when they cache the entity.
 */
public class DTOWidgetWeatherEntity extends DTOBaseModel {

    private DTOWidgetAreaInfo areaInfo;
    private DTOWidgetWeatherInfo realtimeWeather;
    private DTOWidgetWeatherInfo todayWeather;
    /**
     * Yesterday, today and tomorrow, labelled "昨天", "今天" and "明天".
     */
    private List<DTOWidgetWeatherInfo> dailyWeathers;
    private List<DTOWidgetWeatherInfo> hourlyWeathers;
    /**
     * The next days with their date (yyyy-MM-dd) and lunar day.
     */
    private List<DTOWidgetWeatherInfo> lunarDailyWeathers;
    private DTOWidgetLightInfo lightInfo;
    private List<DTOWidgetToolsInfo> tools;
    private DTOWidgetAnnounce bulletinBoard;
    private long timeStamp;

    public DTOWidgetAreaInfo getAreaInfo() {
        return areaInfo;
    }

    public DTOWidgetWeatherInfo getRealtimeWeather() {
        return realtimeWeather;
    }

    public DTOWidgetWeatherInfo getTodayWeather() {
        return todayWeather;
    }

    public List<DTOWidgetWeatherInfo> getDailyWeathers() {
        return dailyWeathers;
    }

    public List<DTOWidgetWeatherInfo> getHourlyWeathers() {
        return hourlyWeathers;
    }

    public List<DTOWidgetWeatherInfo> getLunarDailyWeathers() {
        return lunarDailyWeathers;
    }

    public DTOWidgetLightInfo getLightInfo() {
        return lightInfo;
    }

    public List<DTOWidgetToolsInfo> getTools() {
        return tools;
    }

    public DTOWidgetAnnounce getBulletinBoard() {
        return bulletinBoard;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * An entity belongs to an area; without one it cannot be matched to a widget.
     */
    @Override
    public boolean isAvailable() {
        return areaInfo != null && areaInfo.getAreaId() > 0;
    }
}

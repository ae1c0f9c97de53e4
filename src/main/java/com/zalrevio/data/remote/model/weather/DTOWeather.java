/*
 * Holds one area's whole weather answer as read from the server, including the home page's cards
 * and configuration. The fields are only read through getters. The exception is dataVersion, which
 * the receiver sets with setDataVersion. transformToAreaWeatherInfo hands the object to
 * AreaWeatherInfo's constructor, which copies or reshapes the parts into the per-area form.
 * isAvailable decides whether the answer is usable at all: it needs base info, a real-time weather
 * and a non-empty daily list.
 */
package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.data.remote.model.weather.compat.DTOLifeIndexModule;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.midware.advertise.bulletiboard.DTOBubbleBoardNew;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.List;

/**
 * The weather of one area (/tq-go/oldApi/AreaWeather/weather): current conditions, hourly and
 * daily forecast, air quality, precipitation, the 40-day trend, warnings, indices and the home
 * page's cards. dataVersion is not sent; the app stamps it with the time of receipt.
 */
public class DTOWeather extends DTOBaseModel {
    /**
     * Supplies the server time and night flag; AreaWeatherInfo reads both before sorting the days,
     * so they must be set first.
     */
    private DTOBaseInfo baseInfo;
    /**
     * The current conditions are wrapped one level deeper, under realTime.weather; see
     * DTORealTime.
     */
    private DTORealTime realTime;
    /**
     * Hours arrive with a tense flag; AreaWeatherInfo drops the past ones.
     */
    private List<DTOHourData> hourly;
    /**
     * The daily list is wrapped under daily.weather; see DTODaily.
     */
    private DTODaily daily;
    private Aqi aqi;
    /**
     * Each entry holds its day start and AQI as strings; AreaWeatherInfo indexes them by that time
     * string.
     */
    private List<AreaWeatherInfo.AqiFuture> aqiForecast;
    private DTOPrecipitation precipitation;
    private DTOWeatherMap weatherMap;
    private DTOWeatherMapNew weatherMapNew;
    private DTOFortyTrend fortyTrend;
    private DTOFortyTrendPoints fortyTrendPoints;
    /**
     * AreaWeatherInfo copies this list into a new ArrayList and uses an empty list when it is
     * null.
     */
    private List<Waring> alerts;
    private List<DTODisasterEntrance> disasterEntranceList;
    private List<DTOMiddleAbnormal> middleAbnormalList;
    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndex;
    private List<DTOLifeIndexItem> lifeServices;
    private DTOIndexVoiceEntrance indexVoiceEntrance;
    private String smartVoiceTitle;
    private DTOBubbleBoardNew bulletinBoardNew;
    private List<AbConfigEntity> abTestConfigList;
    private DTOHomeBg homeBg;
    private HomeStyleConfig homeStyleConfig;
    /**
     * Zero until setDataVersion is called; AreaWeatherInfo copies whatever value is here at
     * conversion time, so stamp it before converting.
     */
    private long dataVersion;

    public DTOBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public DTORealTime getRealTime() {
        return realTime;
    }

    public List<DTOHourData> getHourly() {
        return hourly;
    }

    public DTODaily getDaily() {
        return daily;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public List<AreaWeatherInfo.AqiFuture> getAqiForecast() {
        return aqiForecast;
    }

    public DTOPrecipitation getPrecipitation() {
        return precipitation;
    }

    public DTOWeatherMap getWeatherMap() {
        return weatherMap;
    }

    public DTOWeatherMapNew getWeatherMapNew() {
        return weatherMapNew;
    }

    public DTOFortyTrend getFortyTrend() {
        return fortyTrend;
    }

    public DTOFortyTrendPoints getFortyTrendPoints() {
        return fortyTrendPoints;
    }

    public List<Waring> getAlerts() {
        return alerts;
    }

    public List<DTODisasterEntrance> getDisasterEntranceList() {
        return disasterEntranceList;
    }

    public List<DTOMiddleAbnormal> getMiddleAbnormalList() {
        return middleAbnormalList;
    }

    public DTOLifeIndexModule getLifeIndexModule() {
        return lifeIndexModule;
    }

    public List<DTOLifeIndexItem> getLifeIndex() {
        return lifeIndex;
    }

    public List<DTOLifeIndexItem> getLifeServices() {
        return lifeServices;
    }

    public DTOIndexVoiceEntrance getIndexVoiceEntrance() {
        return indexVoiceEntrance;
    }

    public String getSmartVoiceTitle() {
        return smartVoiceTitle;
    }

    public DTOBubbleBoardNew getBulletinBoardNew() {
        return bulletinBoardNew;
    }

    public List<AbConfigEntity> getAbTestConfigList() {
        return abTestConfigList;
    }

    public DTOHomeBg getHomeBg() {
        return homeBg;
    }

    public HomeStyleConfig getHomeStyleConfig() {
        return homeStyleConfig;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * The ids are not part of the answer and must be passed in; they are stored as given, and the
     * constructor reads every other part from this object.
     */
    public AreaWeatherInfo transformToAreaWeatherInfo(String areaId, String areaName) {
        return new AreaWeatherInfo(areaId, areaName, this);
    }

    /**
     * Weather needs the answered area, the current conditions and at least one forecast day.
     */
    @Override
    public boolean isAvailable() {
        // The null checks come before the calls they guard, so a missing realTime or daily block
        // returns false instead of throwing. The daily list only has to be non-empty here, while
        // AreaWeatherInfo still filters out individual days that fail isValidate.
        return DTOBaseModel.isValidate(baseInfo)
                && realTime != null && DTOBaseModel.isValidate(realTime.getWeather())
                && daily != null && daily.getWeather() != null && !daily.getWeather().isEmpty();
    }

    /**
     * Wrapper whose only purpose is the JSON nesting realTime.weather; it has no isAvailable of
     * its own, so its weather has to be checked directly.
     */
    public static class DTORealTime extends DTOBaseModel {
        private DTORealTimeWeather weather;

        public DTORealTimeWeather getWeather() {
            return weather;
        }
    }

    /**
     * Wrapper for the JSON nesting daily.weather; the list may be null, and entries may be null or
     * fail isValidate.
     */
    public static class DTODaily extends DTOBaseModel {
        private List<DTODailyWeather> weather;

        public List<DTODailyWeather> getWeather() {
            return weather;
        }
    }
}

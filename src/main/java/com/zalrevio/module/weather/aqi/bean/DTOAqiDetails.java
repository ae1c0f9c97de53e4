package com.zalrevio.module.weather.aqi.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The air quality page of an area (/tq-go/api/weather/aqi): the current index, the pollutants and
 * the days around today with their hours. serverTime is in epoch seconds.
 */
public class DTOAqiDetails extends DTOBaseModel {

    private long serverTime;
    private DTOChinaAqi chinaAqi;
    private List<DTOAqiIndex> aqiIndex;
    private List<DTOAqiDay> aqiDays;

    public long getServerTime() {
        return serverTime;
    }

    public DTOChinaAqi getChinaAqi() {
        return chinaAqi;
    }

    public List<DTOAqiIndex> getAqiIndex() {
        return aqiIndex;
    }

    public List<DTOAqiDay> getAqiDays() {
        return aqiDays;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(chinaAqi);
    }
}

package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * The "today" scene of a nearby-cities broadcast: the weather of the asked city and of the cities
 * around it.
 */
public class DTOAroundAreaTodayWeather extends DTOBaseModel {

    private DTOTodayWeather weatherInfo;
    private List<DTOTodayWeather> aroundAreaList;

    public DTOTodayWeather getWeatherInfo() {
        return weatherInfo;
    }

    public List<DTOTodayWeather> getAroundAreaList() {
        return aroundAreaList;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(weatherInfo) || CollectionUtil.isNotEmpty(aroundAreaList);
    }
}

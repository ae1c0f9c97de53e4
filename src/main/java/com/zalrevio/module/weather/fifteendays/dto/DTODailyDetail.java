/*
 * Holds one day's answer for the daily detail page as fields with getters only; DTODailyInfo
 * reuses the same shape. The daily weather view model checks it through isAvailable before
 * publishing: an answer that fails is published as null. When the request asked for the date list,
 * that list is handed on as the area's shared list of days before the answer goes out.
 */
package com.zalrevio.module.weather.fifteendays.dto;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of the daily detail page (/tq-go/api/weather/dailyDetail). The date list, which the tab
 * strip is built from, comes only when the request asked for it (getDateList = 1).
 */
public class DTODailyDetail extends DTOBaseModel {

    private long dataVersion;
    private String date;
    /**
     * Null on a request that did not ask for the list, so isAvailable then rests on weatherDetail
     * alone.
     */
    private ArrayList<DTODailyDetailDate> dateList;
    private DTODailyDetailWeatherDetail weatherDetail;
    private ArrayList<DTODailyDetailHourly> hourly;
    /**
     * Each entry picks its own row through getItemType: the wind graph, another graph or the
     * extension text.
     */
    private ArrayList<DTODailyDetailModule> moduleList;
    private String focusModuleType;
    private DTOPrecipitation minuteRainfall;
    private DTOUltravioletInfo ultravioletInfo;
    /**
     * Read from a field separate from lifeServices, though both use the same item type.
     */
    private List<DTOLifeIndexItem> lifeIndex;
    private List<DTOLifeIndexItem> lifeServices;
    private DTODailyCalendar perpetualCalendar;
    private DTOZodiac zodiac;
    private DTOStarry tonightStarrySkyInfo;
    private DTOFishDailyDetail seaports;
    private String dataSource;

    public long getDataVersion() {
        return dataVersion;
    }

    public String getDate() {
        return date;
    }

    public ArrayList<DTODailyDetailDate> getDateList() {
        return dateList;
    }

    public DTODailyDetailWeatherDetail getWeatherDetail() {
        return weatherDetail;
    }

    public ArrayList<DTODailyDetailHourly> getHourly() {
        return hourly;
    }

    public ArrayList<DTODailyDetailModule> getModuleList() {
        return moduleList;
    }

    public String getFocusModuleType() {
        return focusModuleType;
    }

    public DTOPrecipitation getMinuteRainfall() {
        return minuteRainfall;
    }

    public DTOUltravioletInfo getUltravioletInfo() {
        return ultravioletInfo;
    }

    public List<DTOLifeIndexItem> getLifeIndex() {
        return lifeIndex;
    }

    public List<DTOLifeIndexItem> getLifeServices() {
        return lifeServices;
    }

    public DTODailyCalendar getPerpetualCalendar() {
        return perpetualCalendar;
    }

    public DTOZodiac getZodiac() {
        return zodiac;
    }

    public DTOStarry getTonightStarrySkyInfo() {
        return tonightStarrySkyInfo;
    }

    public DTOFishDailyDetail getSeaports() {
        return seaports;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * A day is shown when it has its weather, or at least the list of days to choose from.
     */
    @Override
    public boolean isAvailable() {
        // Example: an answer whose weatherDetail is null but whose date list holds 15 days still
        // passes, so the tab strip can be built while that day's weather is missing. With neither
        // present, the view model publishes null for the date.
        return DTOBaseModel.isValidate(weatherDetail) || (dateList != null && !dateList.isEmpty());
    }
}

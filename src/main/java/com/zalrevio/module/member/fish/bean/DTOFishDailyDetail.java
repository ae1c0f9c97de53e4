/*
 * Response for one place and day on the fishing page: a fishing index, hourly weather, a daily
 * weather summary, nearby seaports with tides, optional date choices and a click config. The
 * response counts as usable when either the index or the seaport list qualifies, so a day with
 * tides but no index still passes. The nested DTODateSelect describes one selectable date.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

import java.util.List;

/**
 * 某地某天的钓鱼天气与港口潮汐（/tq-go/api/weather/fishIndexDetail）
 */
public class DTOFishDailyDetail extends DTOBaseModel {

    /** 日期 yyyyMMdd */
    private String date;
    /** 服务器时间（秒） */
    private long serverTime;
    private DTOFIshIndex fishIndex;
    private List<DTOHourlyWeather> hourlyList;
    private DTODailyWeatherDetail dailyWeather;
    private List<DTOSeaport> seaportList;
    /** 可选日期（needDateSelectList 为 true 时返回） */
    private List<DTODateSelect> dateSelectList;
    private DTOClickConfig clickEvent;

    public String getDate() {
        return date;
    }

    public long getServerTime() {
        return serverTime;
    }

    public DTOFIshIndex getFishIndex() {
        return fishIndex;
    }

    public List<DTOHourlyWeather> getHourlyList() {
        return hourlyList;
    }

    public DTODailyWeatherDetail getDailyWeather() {
        return dailyWeather;
    }

    public List<DTOSeaport> getSeaportList() {
        return seaportList;
    }

    public List<DTODateSelect> getDateSelectList() {
        return dateSelectList;
    }

    public DTOClickConfig getClickEvent() {
        return clickEvent;
    }

    @Override
    public boolean isAvailable() {
        // This is an OR, so a valid index alone, or a seaport list accepted by
        // CollectionUtil.isAllNotEmpty alone, is enough; hourly and daily weather are never
        // consulted, and FishViewModel publishes null when this returns false.
        return isValidate(fishIndex) || CollectionUtil.isAllNotEmpty(seaportList);
    }

    /**
     * 日期选项
     */
    public static class DTODateSelect extends DTOBaseModel {

        /** yyyyMMdd */
        private String date;
        /** 如“今天” */
        private String title;
        /** 如“5/20” */
        private String subTitle;
        /** 钓鱼等级，如“口好” */
        private String level;

        public String getDate() {
            return date;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getLevel() {
            return level;
        }

        @Override
        public boolean isAvailable() {
            // Only the date decides availability, so an option with a title and level but no date
            // is unavailable.
            return StringUtil.isNotEmpty(date);
        }
    }
}

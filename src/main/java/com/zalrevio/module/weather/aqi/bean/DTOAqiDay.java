package com.zalrevio.module.weather.aqi.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * One day of the air quality trend: its title (e.g. "今天", "周三"), the day's start in epoch
 * seconds, the day's index, and the index hour by hour.
 */
public class DTOAqiDay extends DTOBaseModel {

    private String title;
    private long time;
    private String aqi;
    private List<DTOAqiHour> aqiHours;

    public String getTitle() {
        return title;
    }

    public long getDateMs() {
        return time * 1000L;
    }

    public String getAqi() {
        return aqi;
    }

    public List<DTOAqiHour> getAqiHours() {
        return aqiHours;
    }

    @Override
    public boolean isAvailable() {
        return time > 0;
    }

    /**
     * One hour of a day's index: the hour's start in epoch seconds and the value.
     */
    public static class DTOAqiHour extends DTOBaseModel {

        private long time;
        private String aqi;

        public long getTimeMs() {
            return time * 1000L;
        }

        public String getAqi() {
            return aqi;
        }

        @Override
        public boolean isAvailable() {
            return time > 0;
        }
    }
}

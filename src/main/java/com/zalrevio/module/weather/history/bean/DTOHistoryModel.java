package com.zalrevio.module.weather.history.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The past weather of an area for one month (/tq-go/api/weather/historyWeather): the days of the
 * month so far, the month's summary, and the range of months that can be asked for. The times
 * come in epoch seconds and are handed out in milliseconds.
 */
public class DTOHistoryModel extends DTOBaseModel {

    private long supportStartTime;
    private long supportEndTime;
    private long serverTime;
    private DTOSummary summary;
    private List<DTODayWeather> list;

    /**
     * The first month that has data, in milliseconds; 0 when unknown.
     */
    public long getSupportStartTime() {
        return supportStartTime * 1000L;
    }

    /**
     * The last month that has data, in milliseconds; 0 when unknown.
     */
    public long getSupportEndTime() {
        return supportEndTime * 1000L;
    }

    public long getServerTime() {
        return serverTime * 1000L;
    }

    public DTOSummary getSummary() {
        return summary;
    }

    public List<DTODayWeather> getList() {
        return list;
    }

    /**
     * A month is shown when it has at least one day.
     */
    @Override
    public boolean isAvailable() {
        return list != null && !list.isEmpty();
    }

    /**
     * The month in figures: average day and night temperatures, and the highest and lowest with
     * their dates (yyyy-MM-dd).
     */
    public static class DTOSummary extends DTOBaseModel {

        private int dayTempAvg;
        private int nightTempAvg;
        private int dayTempMax;
        private String dayTempMaxDate;
        private int nightTempMin;
        private String nightTempMinDate;

        public int getDayTempAvg() {
            return dayTempAvg;
        }

        public int getNightTempAvg() {
            return nightTempAvg;
        }

        public int getDayTempMax() {
            return dayTempMax;
        }

        public String getDayTempMaxDate() {
            return dayTempMaxDate;
        }

        public int getNightTempMin() {
            return nightTempMin;
        }

        public String getNightTempMinDate() {
            return nightTempMinDate;
        }

        @Override
        public boolean isAvailable() {
            return !TextUtils.isEmpty(dayTempMaxDate) && !TextUtils.isEmpty(nightTempMinDate);
        }
    }

    /**
     * One past day: date (yyyy-MM-dd), weather and its code, day and night temperatures, wind.
     */
    public static class DTODayWeather extends DTOBaseModel {

        private String date;
        private int weatherCode;
        private String weather;
        private int dayTemp;
        private int nightTemp;
        private String windDirection;
        private int windLevel;

        public String getDate() {
            return date;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public String getWeather() {
            return weather;
        }

        public int getDayTemp() {
            return dayTemp;
        }

        public int getNightTemp() {
            return nightTemp;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public int getWindLevel() {
            return windLevel;
        }
    }
}

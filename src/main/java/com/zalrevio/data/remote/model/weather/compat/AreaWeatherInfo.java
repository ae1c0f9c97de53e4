/*
 * Builds one area's weather from a DTOWeather into the shape the rest of the app reads, and stores
 * it per area. The constructor copies the top-level parts and also reshapes them. The days are
 * sorted around the area's current date, hours already past are dropped, the AQI forecast is
 * indexed by day, and the real-time data yields the sk and sk_weather header views. Order matters
 * in the constructor: baseInfo sets serverTimeMill and isNight, and both are needed later by the
 * day conversion and setDays. Every list except the days, hours and alerts is shared with the
 * DTOWeather rather than copied.
 */
package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.weather.DTOBaseInfo;
import com.zalrevio.data.remote.model.weather.DTODailyWeather;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.DTOIndexVoiceEntrance;
import com.zalrevio.data.remote.model.weather.DTOMiddleAbnormal;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMapNew;
import com.zalrevio.midware.advertise.bulletiboard.DTOBubbleBoardNew;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One area's weather in the form the home page, the headers, share and voice read it, made from a
 * DTOWeather (DTOWeather.transformToAreaWeatherInfo). It is stored per area, so it only holds
 * plain fields.
 */
public class AreaWeatherInfo extends DTOBaseModel {
    private String cityId;
    private String cityName;
    /**
     * Server time converted from seconds to milliseconds; it stays 0 when baseInfo is missing, and
     * setDays then falls back to the device clock.
     */
    private long serverTimeMill;
    private long dataVersion;
    /**
     * Whether it is night now in the area.
     */
    public boolean isNight;

    private DTORealTimeWeather realTimeWeather;
    private RealTimeWeather sk;
    private SkWeather sk_weather;
    private Aqi aqi;
    /**
     * Keyed by the AqiFuture time string (day start in epoch seconds), valued by the parsed AQI.
     */
    private Map<String, Integer> timeAqiMap;
    private List<AqiFuture> aqiFutures;

    private OneDayWeather yesterday;
    private OneDayWeather today;
    private OneDayWeather tomorrow;
    private OneDayWeather afterTomorrow;
    private List<OneDayWeather> days15;
    private List<OneDayWeather> days7;
    /**
     * All days after the first seven that start at today, so it is not capped at eight.
     */
    private List<OneDayWeather> days8;

    private List<DTOHourData> hours;
    /**
     * Equals the number of current and future hours kept by setHours.
     */
    private int homeHourSize;
    private DTOPrecipitation precipitation;
    private DTOWeatherMapNew weatherMapNew;
    private DTOFortyTrend fortyTrend;
    private DTOFortyTrendPoints fortyTrendPoints;
    private ArrayList<Waring> alertMultiterm;
    private List<DTODisasterEntrance> disasterEntranceList;
    private List<DTOMiddleAbnormal> middleAbnormalList;
    private DTOLifeIndexModule lifeIndexModule;
    private List<DTOLifeIndexItem> lifeIndex;
    private List<DTOLifeIndexItem> lifeServices;
    private DTOIndexVoiceEntrance indexVoiceEntrance;
    private String smartVoiceTitle;
    private DTOBubbleBoardNew bulletinBoardNew;
    private List<AbConfigEntity> abTestConfigList;

    /**
     * With a null weather only the ids are set; every other field keeps its default, so the lists
     * stay null and isAvailable cannot succeed.
     */
    public AreaWeatherInfo(String cityId, String cityName, DTOWeather weather) {
        this.cityId = cityId;
        this.cityName = cityName;
        if (weather == null) {
            return;
        }
        // Copied as stamped on the DTOWeather; 0 if it was never set.
        dataVersion = weather.getDataVersion();
        DTOBaseInfo baseInfo = weather.getBaseInfo();
        if (baseInfo != null) {
            // Must run before setDays, which uses this time to find today, and before the daily
            // loop, which passes isNight to OneDayWeather.from.
            serverTimeMill = baseInfo.getServerTime() * 1000L;
            isNight = baseInfo.isNight();
        }
        // Both getRealTime() and its weather may be null; passing null clears sk and sk_weather as
        // well.
        setRealTimeWeather(weather.getRealTime() == null ? null : weather.getRealTime().getWeather());
        aqi = weather.getAqi();
        setAqiFutures(weather.getAqiForecast());
        List<OneDayWeather> allDays = new ArrayList<>();
        if (weather.getDaily() != null && weather.getDaily().getWeather() != null) {
            for (DTODailyWeather daily : weather.getDaily().getWeather()) {
                // Days that fail isValidate, such as one with no start time, are skipped here, so
                // days15 can be shorter than the server's list.
                if (DTOBaseModel.isValidate(daily)) {
                    allDays.add(OneDayWeather.from(daily, isNight));
                }
            }
        }
        setDays(allDays);
        setHours(weather.getHourly());
        precipitation = weather.getPrecipitation();
        weatherMapNew = weather.getWeatherMapNew();
        fortyTrend = weather.getFortyTrend();
        fortyTrendPoints = weather.getFortyTrendPoints();
        // Copied so the alert list is never null and so changes to it do not reach the DTOWeather.
        alertMultiterm = weather.getAlerts() == null ? new ArrayList<>() : new ArrayList<>(weather.getAlerts());
        disasterEntranceList = weather.getDisasterEntranceList();
        middleAbnormalList = weather.getMiddleAbnormalList();
        lifeIndexModule = weather.getLifeIndexModule();
        lifeIndex = weather.getLifeIndex();
        lifeServices = weather.getLifeServices();
        indexVoiceEntrance = weather.getIndexVoiceEntrance();
        smartVoiceTitle = weather.getSmartVoiceTitle();
        bulletinBoardNew = weather.getBulletinBoardNew();
        abTestConfigList = weather.getAbTestConfigList();
    }

    /**
     * Sorts the days around the area's current date: yesterday, today, tomorrow and the day after,
     * days7 from today on, days8 the days after those, days15 all days as sent (with yesterday).
     */
    private void setDays(List<OneDayWeather> allDays) {
        // The lists are created before the null check, so after this call they are empty but never
        // null.
        days15 = new ArrayList<>();
        days7 = new ArrayList<>();
        days8 = new ArrayList<>();
        yesterday = today = tomorrow = afterTomorrow = null;
        if (allDays == null) {
            return;
        }
        days15.addAll(allDays);
        // Today is the entry falling on the server's date. Example: sixteen days starting the day
        // before, with todayIndex 1, gives yesterday as index 0, tomorrow 2, afterTomorrow 3,
        // days7 as indexes 1 to 7 and days8 as indexes 8 to 15.
        long now = serverTimeMill > 0 ? serverTimeMill : System.currentTimeMillis();
        int todayIndex = -1;
        for (int i = 0; i < allDays.size(); i++) {
            if (isSameDay(allDays.get(i).getTimeMill(), now)) {
                todayIndex = i;
                // Stops at the first match, so if two entries fall on the same date the earlier
                // one becomes today.
                break;
            }
        }
        if (todayIndex < 0) {
            // When no day matches today, only days15 is filled, and yesterday, today, tomorrow and
            // afterTomorrow stay null.
            return;
        }
        today = allDays.get(todayIndex);
        // The neighbours are taken by list position, not by date, so this assumes the days are
        // consecutive and in order.
        yesterday = todayIndex > 0 ? allDays.get(todayIndex - 1) : null;
        tomorrow = todayIndex + 1 < allDays.size() ? allDays.get(todayIndex + 1) : null;
        afterTomorrow = todayIndex + 2 < allDays.size() ? allDays.get(todayIndex + 2) : null;
        for (int i = todayIndex; i < allDays.size(); i++) {
            if (days7.size() < 7) {
                days7.add(allDays.get(i));
            } else {
                days8.add(allDays.get(i));
            }
        }
    }

    /**
     * Keeps the AQI forecast and indexes it by day (epoch seconds of the day, as in
     * OneDayWeather.getTime()).
     */
    private void setAqiFutures(List<AqiFuture> aqiFutures) {
        this.aqiFutures = aqiFutures;
        // A new map on each call, so nothing from an earlier forecast remains in it.
        timeAqiMap = new HashMap<>();
        if (aqiFutures != null) {
            for (AqiFuture future : aqiFutures) {
                if (future != null && StringUtil.isNotEmpty(future.getTime())) {
                    try {
                        // A later entry with the same time replaces the earlier one. A null or
                        // non-numeric AQI makes parseInt throw NumberFormatException, which is
                        // caught below.
                        timeAqiMap.put(future.getTime(), Integer.parseInt(future.getAqi()));
                    } catch (NumberFormatException e) {
                        // a day without a numeric AQI is left out of the map
                    }
                }
            }
        }
    }

    /**
     * The AQI forecast of the calendar day, or null.
     */
    public AqiFuture getAqiByDate(Calendar calendar) {
        if (calendar == null || aqiFutures == null) {
            return null;
        }
        // Linear search returning the first entry on that date. An unparsable time gives 0 ms,
        // which cannot match a present-day calendar.
        for (AqiFuture future : aqiFutures) {
            if (future != null && isSameDay(future.getTimeMill(), calendar.getTimeInMillis())) {
                return future;
            }
        }
        return null;
    }

    /**
     * Compares calendar dates in the device's default time zone, not the area's. For example,
     * 23:30 and 00:10 on the next day count as different days.
     */
    private static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public long getServerTimeMill() {
        return serverTimeMill;
    }


    public long getDataVersion() {
        return dataVersion;
    }


    public DTORealTimeWeather getRealTimeWeather() {
        return realTimeWeather;
    }

    /**
     * Also derives the header views of the current weather (sk and sk_weather) from it.
     */
    private void setRealTimeWeather(DTORealTimeWeather realTimeWeather) {
        // sk and sk_weather are always rebuilt or cleared together with this field, so they are
        // null exactly when it is null.
        this.realTimeWeather = realTimeWeather;
        if (realTimeWeather != null) {
            sk = new RealTimeWeather(realTimeWeather.getTemp(), realTimeWeather.getWindDirection(),
                    realTimeWeather.getWindPower(), realTimeWeather.getHumidity());
            sk_weather = new SkWeather(realTimeWeather.getWeather(), realTimeWeather.getWeatherIcon());
        } else {
            sk = null;
            sk_weather = null;
        }
    }

    public RealTimeWeather getSk() {
        return sk;
    }

    public SkWeather getSk_weather() {
        return sk_weather;
    }

    public Aqi getAqi() {
        return aqi;
    }


    public Map<String, Integer> getTimeAqiMap() {
        return timeAqiMap;
    }

    public OneDayWeather getYesterday() {
        return yesterday;
    }

    public OneDayWeather getToday() {
        return today;
    }

    public OneDayWeather getTomorrow() {
        return tomorrow;
    }

    public OneDayWeather getAfterTomorrow() {
        return afterTomorrow;
    }

    public List<OneDayWeather> getDays15() {
        return days15;
    }

    public List<OneDayWeather> getDays7() {
        return days7;
    }

    public List<OneDayWeather> getDays8() {
        return days8;
    }

    public List<DTOHourData> getHours() {
        return hours;
    }

    /**
     * Keeps the hours from the current one on; their count is the home hour size.
     */
    private void setHours(List<DTOHourData> allHours) {
        // A fresh list, so the caller's list is never modified and hours is never null.
        hours = new ArrayList<>();
        if (allHours != null) {
            for (DTOHourData hour : allHours) {
                // Drops hours that fail isValidate and hours flagged TENSE_PAST. For example, 24
                // hours with 3 past ones keep 21, and homeHourSize becomes 21.
                if (DTOBaseModel.isValidate(hour) && !hour.isPassTime()) {
                    hours.add(hour);
                }
            }
        }
        homeHourSize = hours.size();
    }

    public int getHomeHourSize() {
        return homeHourSize;
    }

    public DTOPrecipitation getPrecipitation() {
        return precipitation;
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


    public ArrayList<Waring> getAlertMultiterm() {
        return alertMultiterm;
    }


    public List<DTODisasterEntrance> getDisasterEntranceList() {
        return disasterEntranceList;
    }


    /**
     * The first disaster entrance, or null.
     */
    public DTODisasterEntrance getDisasterEntrance() {
        // Returns element 0 only after the list check, so an empty or null list gives null instead
        // of an exception.
        return CollectionUtil.isAllNotEmpty(disasterEntranceList) ? disasterEntranceList.get(0) : null;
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


    @Override
    public boolean isAvailable() {
        // Needs real-time weather and at least one valid day. today may still be null when no day
        // falls on the current date.
        return realTimeWeather != null && CollectionUtil.isAllNotEmpty(days15);
    }

    /**
     * The AQI forecast of one day: time is the day's start in epoch seconds, aqi the value, both
     * as strings.
     */
    public static class AqiFuture extends DTOBaseModel {
        private String time;
        private String aqi;

        public String getTime() {
            return time;
        }

        public String getAqi() {
            return aqi;
        }

        /**
         * Package-private helper for getAqiByDate. A null or non-numeric time makes parseLong
         * throw, and that case yields 0.
         */
        long getTimeMill() {
            try {
                return Long.parseLong(time) * 1000L;
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

/*
 * Per-day calendar and weather entry for widgets, combining temperatures, a weather code,
 * festival, solar-term and lunar text, tags and day flags. Temperatures use two sentinel values:
 * INIT_TEMP is the default when none is set and LOCAL_TEMP marks local data, and both render as
 * empty strings. convert builds a lookup keyed by date, and equals and hashCode use only the date,
 * matching that key.
 */
package com.zalrevio.widget.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class DTOWidgetCalendarWeather extends DTOBaseModel {

    /**
     * Sentinel checked by isLocalData; a temperature equal to it is not displayed.
     */
    public static final int LOCAL_TEMP = 1000;
    /**
     * Default for both temperatures; it is also displayed as an empty string.
     */
    public static final int INIT_TEMP = 999;
    private String date;
    private long timestamp;
    private int dayWeatherCode;
    private int dayTemp = INIT_TEMP;
    private int nightTemp = INIT_TEMP;
    private String festival;
    private String jieQi;
    private String lunar;
    private String solarTerm;
    private String forecastType;
    private List<DTOWidgetCalendarTag> tagList;
    private boolean isToday;
    private boolean isBackToday;
    private boolean isHoliday;
    private boolean needWork;
    private boolean isUserSelected;

    /**
     * Returns null when CollectionUtil.isAllNotEmpty rejects the list. Otherwise it keeps the
     * entries that pass DTOBaseModel.isValidate, keyed by date. Entries that share a date collapse
     * to the last one in list order.
     */
    public static HashMap<String, DTOWidgetCalendarWeather> convert(List<DTOWidgetCalendarWeather> calendarWeathers) {
        if (!CollectionUtil.isAllNotEmpty(calendarWeathers)) {
            return null;
        }
        HashMap<String, DTOWidgetCalendarWeather> calendarWeatherHashMap = new HashMap<>();
        for (DTOWidgetCalendarWeather calendarWeather : calendarWeathers) {
            if (DTOBaseModel.isValidate(calendarWeather)) {
                calendarWeatherHashMap.put(calendarWeather.date, calendarWeather);
            }
        }
        return calendarWeatherHashMap;
    }

    @Override
    public boolean equals(Object o) {
        // Only the date is compared, so two entries for the same date are equal whatever their
        // weather.
        if (this == o) return true;
        if (!(o instanceof DTOWidgetCalendarWeather)) return false;
        DTOWidgetCalendarWeather that = (DTOWidgetCalendarWeather) o;
        return Objects.equals(date, that.date);
    }

    public String getDate() {
        return date;
    }

    public int getDayTemp() {
        return dayTemp;
    }

    /**
     * Example: dayTemp 25 gives "25°" and -3 gives "-3°", while INIT_TEMP or LOCAL_TEMP gives "".
     */
    public String getDayTempString() {
        if (dayTemp == LOCAL_TEMP || dayTemp == INIT_TEMP) {
            return "";
        }
        return dayTemp + "°";
    }

    public int getDayWeatherCode() {
        return dayWeatherCode;
    }

    public String getFestival() {
        return festival;
    }

    /**
     * 获取节日，节气，农历的其中一个，优先级为节日>节气>农历
     */
    public String getFestivalJieQiLunar() {
        // Never returns null; it returns an empty string when all three are empty.
        if (StringUtil.isNotEmpty(festival)) {
            return festival;
        }
        if (StringUtil.isNotEmpty(jieQi)) {
            return jieQi;
        }
        if (StringUtil.isNotEmpty(lunar)) {
            return lunar;
        }
        return "";
    }

    /**
     * Returns null when tagList is null or empty according to CollectionUtil.
     */
    public DTOWidgetCalendarTag getFirstTag() {
        if (CollectionUtil.isAllNotEmpty(tagList)) {
            return tagList.get(0);
        }
        return null;
    }

    public String getForecastType() {
        return forecastType;
    }

    /**
     * Maps the forecast type to a statistics code: history gives "2", forecast "1" and estimated
     * "3"; an empty or unknown type gives "".
     */
    public String getForecastTypeStatisticsDesc() {
        if (!TextUtils.isEmpty(forecastType)) {
            if (TextUtils.equals(forecastType, ForecastType.HISTORY)) {
                return "2";
            }
            if (TextUtils.equals(forecastType, ForecastType.FORECAST)) {
                return "1";
            }
            if (TextUtils.equals(forecastType, ForecastType.ESTIMATED)) {
                return "3";
            }
        }
        return "";
    }

    public String getJieQi() {
        return jieQi;
    }

    public String getLunar() {
        return lunar;
    }

    public int getNightTemp() {
        return nightTemp;
    }

    public String getNightTempString() {
        if (nightTemp == LOCAL_TEMP || nightTemp == INIT_TEMP) {
            return "";
        }
        return nightTemp + "°";
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public List<DTOWidgetCalendarTag> getTagList() {
        return tagList;
    }

    /**
     * The stored value is passed through DateUtil.toMillis, so toString, which prints the raw
     * field, can show a different number than this method returns.
     */
    public long getTimestamp() {
        return DateUtil.toMillis(timestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hash(date);
    }

    public boolean isBackToday() {
        return isBackToday;
    }

    /**
     * 判断是否是历史天气
     */
    public boolean isHistoryWeather() {
        // Local data is excluded even when forecastType is history.
        return !isLocalData() && TextUtils.equals(forecastType, ForecastType.HISTORY);
    }

    public boolean isHoliday() {
        return isHoliday;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * True when either temperature equals LOCAL_TEMP; INIT_TEMP does not count.
     */
    public boolean isLocalData() {
        return dayTemp == LOCAL_TEMP || nightTemp == LOCAL_TEMP;
    }

    public boolean isNeedWork() {
        return needWork;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isUserSelected() {
        return isUserSelected;
    }

    public void setBackToday(boolean backToday) {
        isBackToday = backToday;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayTemp(int dayTemp) {
        this.dayTemp = dayTemp;
    }

    public void setDayWeatherCode(int dayWeatherCode) {
        this.dayWeatherCode = dayWeatherCode;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public void setForecastType(String forecastType) {
        this.forecastType = forecastType;
    }

    public void setHoliday(boolean holiday) {
        isHoliday = holiday;
    }

    public void setJieQi(String jieQi) {
        this.jieQi = jieQi;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setNeedWork(boolean needWork) {
        this.needWork = needWork;
    }

    public void setNightTemp(int nightTemp) {
        this.nightTemp = nightTemp;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public void setTagList(List<DTOWidgetCalendarTag> tagList) {
        this.tagList = tagList;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setUserSelected(boolean userSelected) {
        isUserSelected = userSelected;
    }

    @Override
    public String toString() {
        // Prints only some fields: jieQi, lunar and the day flags other than isUserSelected are
        // omitted.
        return "DTOCalendarWeather{" +
                "date='" + date + '\'' +
                ", timestamp=" + timestamp +
                ", dayWeatherCode=" + dayWeatherCode +
                ", dayTemp=" + dayTemp +
                ", nightTemp=" + nightTemp +
                ", festival='" + festival + '\'' +
                ", solarTerm='" + solarTerm + '\'' +
                ", forecastType=" + forecastType +
                ", tagList=" + tagList +
                ", isUserSelected=" + isUserSelected +
                '}';
    }

    /**
     * 天气类型
     */
    public interface ForecastType {
        /**
         * 历史
         */
        String HISTORY = "historyData";
        /**
         * 预报
         */
        String FORECAST = "forecastData";
        /**
         * 预估
         */
        String ESTIMATED = "estimatedData";
    }
}

/*
 * Holds a weather comparison payload as nested plain objects. The top level carries an array of
 * DailyWeatherList entries and a server timestamp. Each DailyWeatherList carries a date, a date
 * tag and an array of WeatherList entries, and each WeatherList pairs one AreaInfo location with
 * one Weather record of day and night readings. The types share no state and run no logic beyond
 * reading and writing fields, apart from the timestamp scaling in getServerTime. Every class
 * overrides isAvailable to return true, so no instance reports itself unavailable, even with null
 * arrays or unset values.
 */
package com.zalrevio.module.member.compare.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.NumberUtil;

public class DTOCompareWeather extends DTOBaseModel {

    /**
     * Days in the order they were set; null until setDailyWeatherList runs. The setter and getter
     * pass the array reference itself, so callers share one array with this object.
     */
    private DailyWeatherList[] dailyWeatherList;
    /**
     * Kept as the int it was set with; only getServerTime turns it into the wider long form.
     */
    private int serverTime;
    
    public DailyWeatherList[] getDailyWeatherList() {
        return dailyWeatherList;
    }

    /**
     * Appends three zeros to the decimal text and parses the result, which multiplies by 1000. For
     * example, 1700000000 becomes "1700000000000", read as 1700000000000. The string route reaches
     * the long range, unlike plain int multiplication, which would overflow for that input.
     */
    public long getServerTime() {
        return NumberUtil.parseLong(serverTime + "000");
    }

    public void setDailyWeatherList(DailyWeatherList[] value) {
        this.dailyWeatherList = value;
    }
    
    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns true unconditionally, whatever fields are set or left null.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * One day of comparison data; its weatherList holds WeatherList entries, each pairing a
     * location with its readings for this day.
     */
    public static class DailyWeatherList extends DTOBaseModel {
        /**
         * date and dateTag are stored as given; nothing here parses them or checks their format.
         */
        private String date;
        private String dateTag;
        private WeatherList[] weatherList;
        
        public String getDate() {
            return date;
        }
        
        public String getDateTag() {
            return dateTag;
        }
        
        public WeatherList[] getWeatherList() {
            return weatherList;
        }
        
        public void setDate(String value) {
            this.date = value;
        }
        
        public void setDateTag(String value) {
            this.dateTag = value;
        }
        
        public void setWeatherList(WeatherList[] value) {
            this.weatherList = value;
        }

        @Override
        public boolean isAvailable() {
            // Same unconditional true as the root object, so a day with a null weatherList still
            // counts as available.
            return true;
        }
    }

    /**
     * Pairs one AreaInfo with one Weather; either stays null until its setter runs.
     */
    public static class WeatherList extends DTOBaseModel {
        private AreaInfo areaInfo;
        private Weather weather;

        public AreaInfo getAreaInfo() {
            return areaInfo;
        }

        public Weather getWeather() {
            return weather;
        }

        public void setAreaInfo(AreaInfo value) {
            this.areaInfo = value;
        }

        public void setWeather(Weather value) {
            this.weather = value;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }

    /**
     * Day and night readings for one location, plus values not split by day and night, such as
     * humidity, pressure, sunrise and sunset. Numeric readings are longs and descriptive ones are
     * Strings, with separate Tips text beside several readings.
     */
    public static class Weather extends DTOBaseModel {
        /**
         * Marker value -1000 that several numeric fields start at, so a reading that was never set
         * can be told apart from a real 0.
         */
        public static int DEFAULT = -1000;
        private String aqi;
        /**
         * Starts at DEFAULT. aqi holds a separate text form, and this class does not keep the two
         * in step.
         */
        private long aqiValue = DEFAULT;
        private String day;
        private String dayFeelingTempTips;
        private long dayFeelingTemperature = DEFAULT;
        /**
         * dayProbability, dayWeatherCode, nightProbability, nightWeatherCode and nightWindLevel
         * start at Java's default 0 rather than DEFAULT, so for them an unset value reads the same
         * as 0.
         */
        private long dayProbability;
        private long dayTemperature = DEFAULT;
        private String dayWeather;
        private long dayWeatherCode;
        private String dayWindDirection;
        private long dayWindLevel = DEFAULT;
        private String dayWindTips;
        private long humidity = DEFAULT;
        private String humidityTips;
        /**
         * Read by both getIsNight and isNight and written by both setIsNight and setNight. All
         * four reach this one flag, so whichever setter runs last wins.
         */
        private boolean isNight;
        private String nightFeelingTempTips;
        private long nightFeelingTemperature = DEFAULT;
        private long nightProbability;
        private long nightTemperature = DEFAULT;
        private String nightWeather;
        private long nightWeatherCode;
        private String nightWindDirection;
        /**
         * Unlike dayWindLevel, this starts at 0, not DEFAULT, so a check against DEFAULT never
         * matches an unset night wind level.
         */
        private long nightWindLevel;
        private String nightWindTips;
        private long pressure = DEFAULT;
        private String pressureTips;
        /**
         * sunrise, sunset and the other String readings are kept as text exactly as set; nothing
         * here parses times or numbers from them.
         */
        private String sunrise;
        private String sunset;
        private String tempDiffTips;
        private String ultraviolet;
        private String uvTips;
        private String visibility;
        private String visibilityTips;
        private String wholeTemp;
        private String wholeWea;

        public String getAqi() {
            return aqi;
        }

        public long getAqiValue() {
            return aqiValue;
        }

        public String getDay() {
            return day;
        }

        public String getDayFeelingTempTips() {
            return dayFeelingTempTips;
        }

        public long getDayFeelingTemperature() {
            return dayFeelingTemperature;
        }

        public long getDayProbability() {
            return dayProbability;
        }

        public long getDayTemperature() {
            return dayTemperature;
        }

        public String getDayWeather() {
            return dayWeather;
        }

        public long getDayWeatherCode() {
            return dayWeatherCode;
        }

        public String getDayWindDirection() {
            return dayWindDirection;
        }

        public long getDayWindLevel() {
            return dayWindLevel;
        }

        public String getDayWindTips() {
            return dayWindTips;
        }

        public long getHumidity() {
            return humidity;
        }

        public String getHumidityTips() {
            return humidityTips;
        }

        public boolean getIsNight() {
            return isNight;
        }

        public String getNightFeelingTempTips() {
            return nightFeelingTempTips;
        }

        public long getNightFeelingTemperature() {
            return nightFeelingTemperature;
        }

        public long getNightProbability() {
            return nightProbability;
        }

        public long getNightTemperature() {
            return nightTemperature;
        }

        public String getNightWeather() {
            return nightWeather;
        }

        public long getNightWeatherCode() {
            return nightWeatherCode;
        }

        public String getNightWindDirection() {
            return nightWindDirection;
        }

        public long getNightWindLevel() {
            return nightWindLevel;
        }

        public String getNightWindTips() {
            return nightWindTips;
        }

        public long getPressure() {
            return pressure;
        }

        public String getPressureTips() {
            return pressureTips;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public String getTempDiffTips() {
            return tempDiffTips;
        }

        public String getUltraviolet() {
            return ultraviolet;
        }

        public String getUvTips() {
            return uvTips;
        }

        public String getVisibility() {
            return visibility;
        }

        public String getVisibilityTips() {
            return visibilityTips;
        }

        public String getWholeTemp() {
            return wholeTemp;
        }

        public String getWholeWea() {
            return wholeWea;
        }

        /**
         * Returns the same flag as getIsNight.
         */
        public boolean isNight() {
            return isNight;
        }

        public void setAqi(String value) {
            this.aqi = value;
        }

        public void setAqiValue(long value) {
            this.aqiValue = value;
        }

        public void setDay(String value) {
            this.day = value;
        }

        public void setDayFeelingTempTips(String dayFeelingTempTips) {
            this.dayFeelingTempTips = dayFeelingTempTips;
        }

        public void setDayFeelingTemperature(long value) {
            this.dayFeelingTemperature = value;
        }

        public void setDayProbability(long value) {
            this.dayProbability = value;
        }

        public void setDayTemperature(long value) {
            this.dayTemperature = value;
        }

        public void setDayWeather(String value) {
            this.dayWeather = value;
        }

        public void setDayWeatherCode(long value) {
            this.dayWeatherCode = value;
        }

        public void setDayWindDirection(String value) {
            this.dayWindDirection = value;
        }

        public void setDayWindLevel(long value) {
            this.dayWindLevel = value;
        }

        public void setDayWindTips(String dayWindTips) {
            this.dayWindTips = dayWindTips;
        }

        public void setHumidity(long value) {
            this.humidity = value;
        }

        public void setHumidityTips(String humidityTips) {
            this.humidityTips = humidityTips;
        }

        public void setIsNight(boolean value) {
            this.isNight = value;
        }

        /**
         * Writes the same field as setIsNight.
         */
        public void setNight(boolean night) {
            isNight = night;
        }

        public void setNightFeelingTempTips(String nightFeelingTempTips) {
            this.nightFeelingTempTips = nightFeelingTempTips;
        }

        public void setNightFeelingTemperature(long value) {
            this.nightFeelingTemperature = value;
        }

        public void setNightProbability(long value) {
            this.nightProbability = value;
        }

        public void setNightTemperature(long value) {
            this.nightTemperature = value;
        }

        public void setNightWeather(String value) {
            this.nightWeather = value;
        }

        public void setNightWeatherCode(long value) {
            this.nightWeatherCode = value;
        }

        public void setNightWindDirection(String value) {
            this.nightWindDirection = value;
        }

        public void setNightWindLevel(long value) {
            this.nightWindLevel = value;
        }

        public void setNightWindTips(String nightWindTips) {
            this.nightWindTips = nightWindTips;
        }

        public void setPressure(long value) {
            this.pressure = value;
        }

        public void setPressureTips(String pressureTips) {
            this.pressureTips = pressureTips;
        }

        public void setSunrise(String value) {
            this.sunrise = value;
        }

        public void setSunset(String value) {
            this.sunset = value;
        }

        public void setTempDiffTips(String tempDiffTips) {
            this.tempDiffTips = tempDiffTips;
        }

        public void setUltraviolet(String value) {
            this.ultraviolet = value;
        }

        public void setUvTips(String uvTips) {
            this.uvTips = uvTips;
        }

        public void setVisibility(String value) {
            this.visibility = value;
        }

        public void setVisibilityTips(String visibilityTips) {
            this.visibilityTips = visibilityTips;
        }

        public void setWholeTemp(String value) {
            this.wholeTemp = value;
        }

        public void setWholeWea(String value) {
            this.wholeWea = value;
        }

        @Override
        public boolean isAvailable() {
            // Unconditionally true, even when every reading still holds its starting value.
            return true;
        }

    }

    /**
     * Identifies a location by id, type and coordinates. The only constructor takes all four
     * values, and declaring it removes Java's implicit no-argument constructor, so every creation
     * must supply them.
     */
    public static class AreaInfo extends DTOBaseModel {
        private int areaId;
        private int areaType;
        private double lon;
        private double lat;

        /**
         * Parameters are longitude then latitude, the reverse of the getter order below. Both are
         * doubles, so swapped arguments at a call site compile and silently store wrong
         * coordinates.
         */
        public AreaInfo(int areaId, int areaType, double lon, double lat) {
            this.areaId = areaId;
            this.areaType = areaType;
            this.lon = lon;
            this.lat = lat;
        }

        public int getAreaId() {
            return areaId;
        }

        public int getAreaType() {
            return areaType;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }

        public void setAreaType(int areaType) {
            this.areaType = areaType;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        @Override
        public boolean isAvailable() {
            return true;
        }
    }
}

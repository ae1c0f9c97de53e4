/*
 * Holds one day's weather summary for the fishing page as read-only fields, and a nested holder
 * for one display element made of an icon, a name and a description. Nothing in the outer class
 * sets its fields, so they keep whatever deserialisation put there, or Java defaults (null
 * strings, zero ints) when a value is absent.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 钓鱼当天的天气六要素
 */
public class DTODailyWeatherDetail extends DTOBaseModel {

    private String wholeWea;
    private String wholeTemp;
    /**
     * As an int, a missing value reads as 0 and cannot be told apart from a real zero; the same
     * holds for humidity and dayNightTempDiff.
     */
    private int pressure;
    private String dayWindDirection;
    private String displayShowDayWindLevel;
    private String displayShowNightWindLevel;
    private int humidity;
    private String sunrise;
    private String sunset;
    private int dayNightTempDiff;

    public String getWholeWea() {
        return wholeWea;
    }

    public String getWholeTemp() {
        return wholeTemp;
    }

    public int getPressure() {
        return pressure;
    }

    public String getDayWindDirection() {
        return dayWindDirection;
    }

    public String getDisplayShowDayWindLevel() {
        return displayShowDayWindLevel;
    }

    public String getDisplayShowNightWindLevel() {
        return displayShowNightWindLevel;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public int getDayNightTempDiff() {
        return dayNightTempDiff;
    }

    /**
     * 一个要素：图标、名称、内容
     */
    public static class DTOSixElement extends DTOBaseModel {

        private final int icon;
        private final String name;
        private final String desc;

        /**
         * The constructor is the only way to fill an element; with final fields and no setters, an
         * element cannot change once built.
         */
        public DTOSixElement(int icon, String name, String desc) {
            this.icon = icon;
            this.name = name;
            this.desc = desc;
        }

        public int getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}

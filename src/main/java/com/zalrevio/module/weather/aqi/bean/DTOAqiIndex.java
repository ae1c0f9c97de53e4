package com.zalrevio.module.weather.aqi.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One pollutant of the air quality page: its symbol (e.g. "PM2.5") and name, the measured value
 * with its unit, its level, advice, and whether it is over the limit.
 */
public class DTOAqiIndex extends DTOBaseModel {

    private String symbol;
    private String name;
    private String value;
    private String unit;
    private String level;
    private String tips;
    private boolean excess;

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getLevel() {
        return level;
    }

    public String getTips() {
        return tips;
    }

    public boolean isExcess() {
        return excess;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(value);
    }
}

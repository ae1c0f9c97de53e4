package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The current weather as the headers read it: the text (condition) and the weather icon code
 * (type).
 */
public class SkWeather extends DTOBaseModel {
    private String condition;
    private int type;

    public SkWeather(String condition, int type) {
        this.condition = condition;
        this.type = type;
    }

    public String getCondition() {
        return condition;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(condition);
    }
}

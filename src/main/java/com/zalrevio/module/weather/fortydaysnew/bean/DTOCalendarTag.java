package com.zalrevio.module.weather.fortydaysnew.bean;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * A tag on a calendar day (e.g. "降温", "大雨"): its name and colour (#RRGGBB).
 */
public class DTOCalendarTag extends DTOBaseModel {

    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(color);
    }
}

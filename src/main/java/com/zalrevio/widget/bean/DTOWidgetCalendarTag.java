package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A tag of a calendar day (e.g. "雨" for a rainy day) with its colour as "#RRGGBB".
 */
public class DTOWidgetCalendarTag extends DTOBaseModel {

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
        return StringUtil.isNotEmpty(name);
    }

    @Override
    public String toString() {
        return "DTOWidgetCalendarTag{name='" + name + "', color='" + color + "'}";
    }
}

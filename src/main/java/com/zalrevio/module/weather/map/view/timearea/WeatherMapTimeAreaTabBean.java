/*
 * Holds one tab of the time-area row. Title and code are fixed at construction, and only the
 * selection changes.
 */
package com.zalrevio.module.weather.map.view.timearea;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.zalrevio.module.weather.map.MapConstant;

/**
 * A time-area tab of the weather map: its title, the time area's code and whether it is selected.
 */
public class WeatherMapTimeAreaTabBean extends DTOBaseModel {
    private final String title;
    private final String code;
    /**
     * The only mutable field; selection moves between tabs through setSelected.
     */
    private boolean selected;

    public WeatherMapTimeAreaTabBean(String title, String code, boolean selected) {
        this.title = title;
        this.code = code;
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * TextUtils.equals is null-safe, so a tab with a null code gives false rather than throwing.
     */
    public boolean isFuture120m() {
        return TextUtils.equals(code, MapConstant.TimeSegment.FUTURE_120_MINUTE);
    }
}

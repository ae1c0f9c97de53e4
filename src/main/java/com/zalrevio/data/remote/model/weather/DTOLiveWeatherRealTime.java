package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The observation of the live weather page; time is the observation time in epoch seconds. The
 * elements (wind, humidity, feels-like, pressure, visibility, ultraviolet) come as display texts.
 */
public class DTOLiveWeatherRealTime extends DTOBaseModel {
    public long time;
    public String temp;
    public String weather;
    public int weatherIcon;
    public boolean isNight;
    public String windDirection;
    public String windLevel;
    public String humidity;
    public String feelTemp;
    public String pressure;
    public String visibility;
    public String ultraviolet;

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(temp);
    }
}

package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * The observation of the live weather page; time is the observation time in epoch seconds.
 */
public class DTOLiveWeatherRealTime extends DTOBaseModel {
    public long time;
    public String temp;
    public String weather;
    public int weatherIcon;
    public boolean isNight;

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(temp);
    }
}

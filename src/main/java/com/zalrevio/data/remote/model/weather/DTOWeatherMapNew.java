package com.zalrevio.data.remote.model.weather;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;

/**
 * The minute precipitation entrance of the header: its text, the page it opens and the effect it
 * describes (effectType 2 is snow, anything else rain).
 */
public class DTOWeatherMapNew extends DTOBaseModel {
    private String desc;
    private String url;
    private int effectType;
    private String effectTypeDesc;
    private String effectDesc;

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getEffectTypeDesc() {
        return effectTypeDesc;
    }

    public String getEffectDesc() {
        return effectDesc;
    }

    public int getMinuteRainResId() {
        return effectType == 2 ? R.drawable.ic_weather_map_snow_normal : R.drawable.ic_weather_map_type_rain_normal;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(desc);
    }
}

package com.zalrevio.module.weather.fortydays.ui;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.bganim.home.WeatherBgResolver;

/**
 * The 40-day page's background for the current weather: the picture "bg_forty_" + weather code
 * when the app has one, else the platform's default picture.
 */
public class FortyBackgroundHelper {

    /**
     * -1 when there is no current weather to go by.
     */
    public static int getBackgroundRes(AreaWeatherInfo weatherInfo) {
        String key = WeatherBgResolver.getBgKey(weatherInfo);
        if (key == null) {
            return -1;
        }
        int resId = ResUtils.getDrawableId("bg_forty_" + key);
        if (resId != 0) {
            return resId;
        }
        return TQPlatform.isTqyb() || TQPlatform.isAitq() ? R.drawable.bg_forty_default_white : R.drawable.bg_forty_default_a;
    }
}

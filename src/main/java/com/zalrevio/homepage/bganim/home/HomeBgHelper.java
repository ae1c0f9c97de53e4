package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * Keeps each area's home background in step with its weather. A background the server sends with
 * its own material (an image or an animation) is stored as it is; otherwise the area gets the
 * animated background of its current weather and day or night, from the packaged animations
 * (assets/lottie/home_bg_&lt;weather code&gt;_day.json or _night.json).
 */
public class HomeBgHelper {

    static final String LOCAL_LOTTIE_PATH = "lottie/home_bg_%s_%s.json";

    /**
     * Stores the background from a weather response; null clears the area's background until
     * updateAreaBg gives it one.
     */
    public static void saveHomeBg(DTOHomeBg homeBg, String areaId) {
        HomeBgRepository.saveHomeBg(areaId, DTOBaseModel.isValidate(homeBg) ? homeBg : null);
    }

    /**
     * Gives an area without a server background of its own material the one that follows its
     * weather. A server background with material is left alone.
     */
    public static void updateAreaBg(DBMenuArea area, AreaWeatherInfo weatherInfo) {
        if (area == null || TextUtils.isEmpty(area.getAreaId())) {
            return;
        }
        DTOHomeBg current = HomeBgRepository.getHomeBg(area.getAreaId());
        if (DTOBaseModel.isValidate(current) && !TextUtils.isEmpty(current.getUrl()) && !isWeatherBg(current)) {
            return;
        }
        DTOHomeBg weatherBg = createWeatherBg(weatherInfo);
        if (weatherBg != null) {
            HomeBgRepository.saveHomeBg(area.getAreaId(), weatherBg);
        }
    }

    /**
     * The animated background of the weather: its key is the weather code, and night uses the
     * night animation. Null without current weather.
     */
    static DTOHomeBg createWeatherBg(AreaWeatherInfo weatherInfo) {
        String bgKey = WeatherBgResolver.getBgKey(weatherInfo);
        if (TextUtils.isEmpty(bgKey)) {
            return null;
        }
        boolean isNight = weatherInfo.isNight;
        DTOHomeBg homeBg = new DTOHomeBg();
        homeBg.setType(DTOHomeBg.TYPE_DYNAMIC_ANIMATION);
        homeBg.setWeatherType(bgKey);
        homeBg.setIsNight(isNight ? 1 : 0);
        homeBg.setUrl(String.format(LOCAL_LOTTIE_PATH, bgKey, isNight ? "night" : "day"));
        return homeBg;
    }

    private static boolean isWeatherBg(DTOHomeBg homeBg) {
        return homeBg.getUrl() != null && homeBg.getUrl().startsWith("lottie/home_bg_");
    }
}

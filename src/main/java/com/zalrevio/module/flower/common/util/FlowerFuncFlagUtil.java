package com.zalrevio.module.flower.common.util;

import android.text.TextUtils;

import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;

/**
 * Tells which flower kind a page's function flag (the map type of the flower layer) names.
 */
public class FlowerFuncFlagUtil {

    public static boolean isSakura(String funcFlag) {
        return TextUtils.equals(funcFlag, WeatherMapTypeEnum.Sakura.getType());
    }

    public static boolean isOilseedRapeFlower(String funcFlag) {
        return TextUtils.equals(funcFlag, WeatherMapTypeEnum.OilseedRapeFlower.getType());
    }
}

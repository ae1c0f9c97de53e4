/*
 * Enumerates the weather map layers, each carrying a display label, a type key, an optional scene
 * id and drawable resource ids for its selected, normal and level states. Three static lookups
 * resolve a constant from a config DTO, a scene id or a type key, and the last two fall back to
 * Rain instead of null. Typhoon and Earthquake are the jump entries: getEnum rewrites their webUrl
 * and deeplink from the config, and isDeeplinkTypeEnum and the getters read that shared state, so
 * their answers depend on the most recent getEnum call.
 */
package com.zalrevio.module.weather.map.bean;

import android.text.TextUtils;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.midware.config.DTOWeatherMapTypeConfig;

import java.util.Arrays;

/**
 * Only Rain, Temp and Air have non-empty scene ids. A levelIcon of 0 marks the entries with no
 * level drawable, since Android never assigns resource id 0.
 */
public enum WeatherMapTypeEnum {
    Rain("降水", "mapRain", "1", R.drawable.ic_weather_map_type_rain_select, R.drawable.ic_weather_map_type_rain_normal, R.drawable.ic_weather_map_type_level_rain),
    Temp("温度", "mapTemperature", "3", R.drawable.ic_weather_map_type_temp_select, R.drawable.ic_weather_map_type_temp_normal, R.drawable.ic_weather_map_type_level_temp),
    Air("空气", "mapAqi", "2", R.drawable.ic_weather_map_type_air_select, R.drawable.ic_weather_map_type_air_normal, R.drawable.ic_weather_map_type_level_air),
    /**
     * Typhoon and Earthquake use the eight-argument constructor, so only they start with a
     * UrlConfig page address and a web title.
     */
    Typhoon("台风", "mapTyphoon", "", R.drawable.ic_weather_map_type_typhoon_select, R.drawable.ic_weather_map_type_typhoon_normal, 0, UrlConfig.H5Urls.TYPHOON_URL, "台风路径"),
    Cloud("云量", "mapCloud", "", R.drawable.ic_weather_map_type_cloud_select, R.drawable.ic_weather_map_type_cloud_normal, R.drawable.ic_weather_map_type_level_cloud),
    Humidity("湿度", "mapHumidity", "", R.drawable.ic_weather_map_type_humidity_select, R.drawable.ic_weather_map_type_humidity_normal, R.drawable.ic_weather_map_type_level_humidity),
    Pressure("气压", "mapPressure", "", R.drawable.ic_weather_map_type_pressure_select, R.drawable.ic_weather_map_type_pressure_normal, R.drawable.ic_weather_map_type_level_pressure),
    Visibility("能见度", "mapVisibility", "", R.drawable.ic_weather_map_type_visibility_select, R.drawable.ic_weather_map_type_visibility_normal, R.drawable.ic_weather_map_type_level_visibility),
    Earthquake("地震", "mapEarthquake", "", R.drawable.ic_weather_map_type_earthquake_select, R.drawable.ic_weather_map_type_earthquake_normal, 0, UrlConfig.H5Urls.EARTHQUAKE_URL, "地震查询"),

    RedLeaf("红叶", "mapRedLeaf", "", R.drawable.ic_weather_map_type_maple_leaf_select, R.drawable.ic_weather_map_type_maple_leaf_normal, 0),
    Skiing("滑雪", "mapSkiing", "", R.drawable.ic_weather_map_type_skiing_select, R.drawable.ic_weather_map_type_skiing_normal, 0),
    Sakura("樱花", "mapSakura", "", R.drawable.ic_weather_map_type_sakura_select, R.drawable.ic_weather_map_type_sakura_normal, 0),
    OilseedRapeFlower("油菜花", "mapOilseedRapeFlower", "", R.drawable.ic_weather_map_type_oilseed_rape_flower_select, R.drawable.ic_weather_map_type_oilseed_rape_flower_normal, 0),

    Warning("预警", "mapWarning", "", R.drawable.ic_weather_map_warning_select, R.drawable.ic_weather_map_warning_normal, 0),
    Snow("降雪", "mapSnow", "", R.drawable.ic_weather_map_snow_select, R.drawable.ic_weather_map_snow_normal, R.drawable.ic_weather_map_type_level_snow),
    Thunderstorm("雷雨", "mapThunderstorm", "", R.drawable.ic_weather_map_thunder_rain_select_v5, R.drawable.ic_weather_map_thunder_rain_normal_v5, R.drawable.ic_weather_map_type_level_thunderstorm),
    Wind("风速", "mapWind", "", R.drawable.ic_weather_map_wind_select, R.drawable.ic_weather_map_wind_normal, R.drawable.ic_weather_map_type_level_wind);

    /**
     * These fields belong to singleton constants shared by every caller; after construction only
     * webUrl and deeplink are ever reassigned, and only inside getEnum.
     */
    private String name;
    private String type;
    private String sceneId;
    private int selectIcon;
    private int normalIcon;
    private int levelIcon;
    private String webUrl;
    private String webTitle;
    /**
     * No constructor sets this, so it stays null for every constant until getEnum copies a value
     * from a config into Typhoon or Earthquake.
     */
    private String deeplink;

    WeatherMapTypeEnum(String name, String type, String sceneId, int selectIcon, int normalIcon, int levelIcon) {
        this.name = name;
        this.type = type;
        this.sceneId = sceneId;
        this.selectIcon = selectIcon;
        this.normalIcon = normalIcon;
        this.levelIcon = levelIcon;
    }

    WeatherMapTypeEnum(String name, String type, String sceneId, int selectIcon, int normalIcon, int levelIcon, String webUrl, String webTitle) {
        this.name = name;
        this.type = type;
        this.sceneId = sceneId;
        this.selectIcon = selectIcon;
        this.normalIcon = normalIcon;
        this.levelIcon = levelIcon;
        this.webUrl = webUrl;
        this.webTitle = webTitle;
    }

    /**
     * Returns null when the config is null, reports itself unavailable, or carries a type that
     * matches no constant. Type keys are unique, so at most one constant can match.
     */
    public static WeatherMapTypeEnum getEnum(DTOWeatherMapTypeConfig weatherMapTypeConfig) {
        if (weatherMapTypeConfig != null && weatherMapTypeConfig.isAvailable()) {
            WeatherMapTypeEnum[] weatherMapTypeEnums = WeatherMapTypeEnum.values();
            for (WeatherMapTypeEnum weatherMapTypeEnum : weatherMapTypeEnums) {
                if (TextUtils.equals(weatherMapTypeEnum.getType(), weatherMapTypeConfig.getType())) {
                    // For a jump entry the config values overwrite the fields even when they are
                    // null, replacing the UrlConfig default for every later reader of getWebUrl.
                    if (weatherMapTypeEnum.isJumpTypeEnum()) {
                        weatherMapTypeEnum.webUrl = weatherMapTypeConfig.getWebUrl();
                        weatherMapTypeEnum.deeplink = weatherMapTypeConfig.getDeeplink();
                    }
                    return weatherMapTypeEnum;
                }
            }
        }
        return null;
    }

    public static WeatherMapTypeEnum getEnumBySceneId(String sceneId) {
        // Null or empty input returns Rain before the loop, which also stops the empty scene ids
        // of most constants from ever matching.
        if (!StringUtil.isNotEmpty(sceneId)) {
            return Rain;
        }
        WeatherMapTypeEnum[] weatherMapTypeEnums = WeatherMapTypeEnum.values();
        for (WeatherMapTypeEnum weatherMapTypeEnum : weatherMapTypeEnums) {
            if (TextUtils.equals(sceneId, weatherMapTypeEnum.getSceneId())) {
                return weatherMapTypeEnum;
            }
        }
        // Unknown ids also yield Rain, e.g. "2" gives Air but "9" gives Rain.
        return Rain;
    }

    public static WeatherMapTypeEnum getEnumByType(String type) {
        // Null or empty input returns Rain at once.
        if (!StringUtil.isNotEmpty(type)) {
            return Rain;
        }
        WeatherMapTypeEnum[] weatherMapTypeEnums = WeatherMapTypeEnum.values();
        for (WeatherMapTypeEnum weatherMapTypeEnum : weatherMapTypeEnums) {
            if (TextUtils.equals(type, weatherMapTypeEnum.getType())) {
                return weatherMapTypeEnum;
            }
        }
        // Matching is exact, so "mapWind" gives Wind while "MapWind" falls through to Rain.
        return Rain;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getLevelIcon() {
        return levelIcon;
    }

    public String getName() {
        return name;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    public String getSceneId() {
        return sceneId;
    }

    public int getSelectIcon() {
        return selectIcon;
    }

    public String getType() {
        return type;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isDeeplinkTypeEnum() {
        // True only for Typhoon or Earthquake after a config left webUrl empty and supplied a
        // non-empty deeplink; an untouched Typhoon still holds its UrlConfig address and returns
        // false.
        return isJumpTypeEnum() && TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(deeplink);
    }

    public boolean isJumpTypeEnum() {
        // Tests the type key rather than the constant itself, building a new list on every call.
        return Arrays.asList(new String[]{"mapTyphoon", "mapEarthquake"}).contains(type);
    }
}

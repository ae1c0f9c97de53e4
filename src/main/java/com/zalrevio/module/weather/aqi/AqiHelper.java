package com.zalrevio.module.weather.aqi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * Air quality levels, names, colours and backgrounds for an AQI value, and the pollutants' own
 * indices. Levels follow the national bands: up to 50 优, 51 to 100 良, 101 to 150 轻度, 151 to 200
 * 中度, 201 to 300 重度, 301 to 500 严重, above 500 爆表. Values of 0 or below fall in the first band.
 */
public class AqiHelper {

    private static final String[] LEVEL_NAMES = {"优", "良", "轻度", "中度", "重度", "严重", "爆表"};
    private static final String[] LEVEL_TITLES = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染", "严重污染"};
    private static final int[] LEVEL_COLORS = {R.color.aqi_level_1, R.color.aqi_level_2, R.color.aqi_level_3,
            R.color.aqi_level_4, R.color.aqi_level_5, R.color.aqi_level_6, R.color.aqi_level_6};
    private static final int[] LEVEL_BACKGROUNDS = {R.drawable.common_widget_aqi_level_1_solid_bg,
            R.drawable.common_widget_aqi_level_2_solid_bg, R.drawable.common_widget_aqi_level_3_solid_bg,
            R.drawable.common_widget_aqi_level_4_solid_bg, R.drawable.common_widget_aqi_level_5_solid_bg,
            R.drawable.common_widget_aqi_level_6_solid_bg, R.drawable.common_widget_aqi_level_7_solid_bg};
    private static final int[] LEVEL_ICONS = {R.drawable.ic_air_quality_icon_1, R.drawable.ic_air_quality_icon_2,
            R.drawable.ic_air_quality_icon_3, R.drawable.ic_air_quality_icon_4, R.drawable.ic_air_quality_icon_5,
            R.drawable.ic_air_quality_icon_6, R.drawable.ic_air_quality_icon_7};
    private static final int[] LEVEL_AITQ_BACKGROUNDS = {R.drawable.ic_air_quality_icon_new_1,
            R.drawable.ic_air_quality_icon_new_2, R.drawable.ic_air_quality_icon_new_3,
            R.drawable.ic_air_quality_icon_new_4, R.drawable.ic_air_quality_icon_new_5,
            R.drawable.ic_air_quality_icon_new_6, R.drawable.ic_air_quality_icon_new_7};

    /**
     * The pollutants by position: 0 PM2.5, 1 PM10, 2 SO₂, 3 NO₂, 4 CO, 5 O₃.
     */
    private static final String[] POLLUTANT_NAMES = {"PM2.5", "PM10", "SO\u2082", "NO\u2082", "CO", "O\u2083"};

    private static final int[] IAQI_BREAKPOINTS = {0, 50, 100, 150, 200, 300, 400, 500};
    /**
     * Concentration breakpoints per pollutant, in the order of POLLUTANT_NAMES (μg/m³, CO in
     * mg/m³); index i is the concentration at IAQI_BREAKPOINTS[i].
     */
    private static final double[][] CONCENTRATION_BREAKPOINTS = {
            {0, 35, 75, 115, 150, 250, 350, 500},
            {0, 50, 150, 250, 350, 420, 500, 600},
            {0, 50, 150, 475, 800, 1600, 2100, 2620},
            {0, 40, 80, 180, 280, 565, 750, 940},
            {0, 2, 4, 14, 24, 36, 48, 60},
            {0, 160, 200, 300, 400, 800, 1000, 1200}
    };

    /**
     * The band of an AQI value, 0 (优) to 6 (爆表).
     */
    static int levelIndex(int aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        } else if (aqi <= 500) {
            return 5;
        }
        return 6;
    }

    /**
     * The area's current AQI, 0 when it has none.
     */
    public static int getAqiValue(AreaWeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return 0;
        }
        Aqi aqi = weatherInfo.getAqi();
        return aqi == null ? 0 : aqi.getAqiValue();
    }

    public static int getAqi(AreaWeatherInfo weatherInfo) {
        return getAqiValue(weatherInfo);
    }

    /**
     * The short level name, e.g. "良".
     */
    public static String getLevelName(int aqi) {
        return LEVEL_NAMES[levelIndex(aqi)];
    }

    public static String getAqiLevel(int aqi) {
        return getLevelName(aqi);
    }

    public static String getAqiLevelName(int aqi) {
        return getLevelName(aqi);
    }

    public static String getAqiLevelText(int aqi) {
        return getLevelName(aqi);
    }

    public static String getLevelText(int aqi) {
        return getLevelName(aqi);
    }

    public static String getAqiText(int aqi) {
        return getLevelName(aqi);
    }

    public static String getAqiDesc(int aqi) {
        return getLevelName(aqi);
    }

    public static String getAqiLabel(int aqi) {
        return getLevelName(aqi);
    }

    /**
     * The full level title, e.g. "轻度污染".
     */
    public static String getAqiLevelTitle(int aqi) {
        return LEVEL_TITLES[levelIndex(aqi)];
    }

    /**
     * The level's colour (a colour value, not a resource id).
     */
    public static int getLevelColor(int aqi) {
        return ContextCompat.getColor(AppContext.getContext(), LEVEL_COLORS[levelIndex(aqi)]);
    }

    public static int getAqiColor(int aqi) {
        return getLevelColor(aqi);
    }

    public static int getAqiTextColor(int aqi) {
        return getLevelColor(aqi);
    }

    /**
     * The level's rounded background (a shape drawable resource).
     */
    public static int getLevelBackgroundRes(int aqi) {
        return LEVEL_BACKGROUNDS[levelIndex(aqi)];
    }

    public static int getAqiBackgroundRes(int aqi) {
        return getLevelBackgroundRes(aqi);
    }

    public static int getAqiLevelBgRes(int aqi) {
        return getLevelBackgroundRes(aqi);
    }

    public static int getAqiBgRes(int aqi) {
        return getLevelBackgroundRes(aqi);
    }

    public static int getAqiDrawableId(int aqi) {
        return getLevelBackgroundRes(aqi);
    }

    public static int getAqiBackground(int aqi) {
        return getLevelBackgroundRes(aqi);
    }

    /**
     * The level's round badge of the tqyb and aitq styles.
     */
    public static int getAqiAitqBackground(int aqi) {
        return LEVEL_AITQ_BACKGROUNDS[levelIndex(aqi)];
    }

    /**
     * The level's round icon.
     */
    public static Drawable getAqiLevelDrawable(Context context, int aqi) {
        Context ctx = context != null ? context : AppContext.getContext();
        return ContextCompat.getDrawable(ctx, LEVEL_ICONS[levelIndex(aqi)]);
    }

    public static Drawable getAqiBackground(Context context, int aqi) {
        return getAqiLevelDrawable(context, aqi);
    }

    /**
     * A background of the level's colour with corners of radius dp.
     */
    public static Drawable getLevelBackground(int aqi, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getLevelColor(aqi));
        drawable.setCornerRadius(DensityUtil.dp2px(radius));
        return drawable;
    }

    /**
     * The name of the pollutant at position (0 PM2.5, 1 PM10, 2 SO₂, 3 NO₂, 4 CO, 5 O₃), "" for any
     * other.
     */
    public static String getPollutantName(int position) {
        return position >= 0 && position < POLLUTANT_NAMES.length ? POLLUTANT_NAMES[position] : "";
    }

    /**
     * The pollutant's own air quality index for its concentration (linear between the national
     * breakpoints, 500 at the top), on the same scale as the AQI; 0 for no value or an unknown
     * position.
     */
    public static int getAqiLevel(int position, double value) {
        if (position < 0 || position >= CONCENTRATION_BREAKPOINTS.length || value <= 0) {
            return 0;
        }
        double[] breakpoints = CONCENTRATION_BREAKPOINTS[position];
        for (int i = 1; i < breakpoints.length; i++) {
            if (value <= breakpoints[i]) {
                double low = breakpoints[i - 1];
                double high = breakpoints[i];
                int iaqiLow = IAQI_BREAKPOINTS[i - 1];
                int iaqiHigh = IAQI_BREAKPOINTS[i];
                return (int) Math.ceil(iaqiLow + (iaqiHigh - iaqiLow) * (value - low) / (high - low));
            }
        }
        return IAQI_BREAKPOINTS[IAQI_BREAKPOINTS.length - 1];
    }

    /**
     * The grade of a weather warning from the colour in its title, e.g. "IV级" for "...蓝色预警";
     * "" when the title names no colour.
     */
    public static String getAlertLevel(String title) {
        if (!StringUtil.isNotEmpty(title)) {
            return "";
        }
        if (title.contains("红色")) {
            return "I级";
        } else if (title.contains("橙色")) {
            return "II级";
        } else if (title.contains("黄色")) {
            return "III级";
        } else if (title.contains("蓝色")) {
            return "IV级";
        }
        return "";
    }
}

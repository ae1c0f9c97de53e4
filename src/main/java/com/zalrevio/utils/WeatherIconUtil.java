package com.zalrevio.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The weather icons by weather code: drawable a_&lt;code&gt; by day, b_&lt;code&gt; at night where a
 * night icon exists, a_null for an unknown code.
 */
public class WeatherIconUtil {

    private static final String DAY_PREFIX = "a_";
    private static final String NIGHT_PREFIX = "b_";
    private static final Map<String, Integer> ICON_CACHE = new ConcurrentHashMap<>();

    private static int findDrawable(String name) {
        Integer cached = ICON_CACHE.get(name);
        if (cached != null) {
            return cached;
        }
        Context context = AppContextHolder.getContext();
        int id = context == null ? 0
                : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        ICON_CACHE.put(name, id);
        return id;
    }

    /** Whether the code has its own night icon. */
    public static boolean hasNightIcon(String weatherCode) {
        return !TextUtils.isEmpty(weatherCode) && findDrawable(NIGHT_PREFIX + weatherCode.trim()) != 0;
    }

    public static int getWeatherIconResId(String weatherCode, boolean isNight) {
        if (TextUtils.isEmpty(weatherCode)) {
            return R.drawable.a_null;
        }
        String code = weatherCode.trim();
        if (isNight && hasNightIcon(code)) {
            return findDrawable(NIGHT_PREFIX + code);
        }
        int id = findDrawable(DAY_PREFIX + code);
        return id != 0 ? id : R.drawable.a_null;
    }

    /** The night icon only when the night has to be judged and it is night. */
    public static int getWeatherIconResId(String weatherCode, boolean needJudgeNight, boolean isNight) {
        return getWeatherIconResId(weatherCode, needJudgeNight && isNight);
    }

    /**
     * The icon of an hour: the sunset and sunrise hours have their own icons, any other hour the
     * icon of its weather code.
     */
    public static int getWeatherIconResId(String hourType, int weatherCode, boolean needJudgeNight, boolean isNight) {
        if ("sunset".equalsIgnoreCase(hourType)) {
            return R.drawable.a_down;
        } else if ("sunrise".equalsIgnoreCase(hourType)) {
            return R.drawable.a_up;
        }
        return getWeatherIconResId(String.valueOf(weatherCode), needJudgeNight, isNight);
    }

    public static int get15DaysDetailWeatherIcon(String weatherCode, boolean needJudgeNight, boolean isNight) {
        return getWeatherIconResId(weatherCode, needJudgeNight, isNight);
    }

    public static int get15DaysDetailWeatherIcon(int weatherCode, boolean needJudgeNight, boolean isNight) {
        return get15DaysDetailWeatherIcon(String.valueOf(weatherCode), needJudgeNight, isNight);
    }

    public static int get40DaysWeatherIcon(String weatherCode, boolean needJudgeNight, boolean isNight) {
        return getWeatherIconResId(weatherCode, needJudgeNight, isNight);
    }
}

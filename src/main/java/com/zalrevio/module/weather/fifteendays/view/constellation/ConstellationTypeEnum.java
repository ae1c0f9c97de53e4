/*
 * Lists the twelve constellations, each with a server code, a name and a date range, and looks up
 * each icon at run time by resource name. isConstellationCode checks a code against every
 * constant. getAllConstellations returns the constants in declaration order as a new list.
 */
package com.zalrevio.module.weather.fifteendays.view.constellation;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The twelve constellations in calendar order from Aries: the code the server uses, the name, the
 * date range and the icon (drawable "ic_constellation_" + code).
 */
public enum ConstellationTypeEnum {

    /**
     * Declaration order is the order of values(), and therefore of getAllConstellations. Ranges
     * are written as month.day, and Capricorn's range wraps over the end of the year.
     */
    ARIES("aries", "白羊座", "3.21-4.19"),
    TAURUS("taurus", "金牛座", "4.20-5.20"),
    GEMINI("gemini", "双子座", "5.21-6.21"),
    CANCER("cancer", "巨蟹座", "6.22-7.22"),
    LEO("leo", "狮子座", "7.23-8.22"),
    VIRGO("virgo", "处女座", "8.23-9.22"),
    LIBRA("libra", "天秤座", "9.23-10.23"),
    SCORPIO("scorpio", "天蝎座", "10.24-11.22"),
    SAGITTARIUS("sagittarius", "射手座", "11.23-12.21"),
    CAPRICORN("capricorn", "摩羯座", "12.22-1.19"),
    AQUARIUS("aquarius", "水瓶座", "1.20-2.18"),
    PISCES("pisces", "双鱼座", "2.19-3.20");

    private final String code;
    private final String name;
    private final String time;

    ConstellationTypeEnum(String code, String name, String time) {
        this.code = code;
        this.name = name;
        this.time = time;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    /**
     * The constellation's icon, or 0 when the app has none for it.
     */
    public int getIcon() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable in the app's package has that name. For
        // example, code "leo" looks up ic_constellation_leo.
        return context.getResources().getIdentifier("ic_constellation_" + code, "drawable", context.getPackageName());
    }

    public static List<ConstellationTypeEnum> getAllConstellations() {
        // Returns a new ArrayList, so callers may add or remove entries in it.
        return new ArrayList<>(Arrays.asList(values()));
    }

    public static boolean isConstellationCode(String code) {
        // The comparison is exact and case-sensitive, so "Aries" does not count as a code.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        for (ConstellationTypeEnum type : values()) {
            if (TextUtils.equals(type.code, code)) {
                return true;
            }
        }
        return false;
    }
}

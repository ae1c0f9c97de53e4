package com.melvinex.core.log;

import android.util.Log;

import com.melvinex.core.utils.StringUtil;

/**
 * The app's monitoring log: one entry per request, ad or page event, keyed by what it is about
 * (e.g. "api_weather_main", "ad_splash_cold") with a short message such as "req_total" or one made
 * by {@link LogMessageBuilder#build(String, long, String)}. Entries are written through
 * android.util.Log, with the key as tag.
 */
public class LogRecorder {

    private static final String DEFAULT_TAG = "LogRecorder";

    public static void info(String key, String message) {
        Log.i(tagOf(key), String.valueOf(message));
    }

    public static void error(String key, String message) {
        Log.e(tagOf(key), String.valueOf(message));
    }

    private static String tagOf(String key) {
        return StringUtil.isEmpty(key) ? DEFAULT_TAG : key;
    }
}

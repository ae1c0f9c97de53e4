/*
 * Writes logcat lines at the verbose, debug, info, warn and error levels. Each named alias
 * forwards to one of v, d, i, w or e, which apply tagOf and String.valueOf before calling Log.
 * Logging never checks the debug flag, so messages are written in non-debuggable builds too. The
 * flag stays false until init runs while AppContextHolder holds a context. json sends text through
 * formatJson and logs it at debug level.
 */
package com.melvinex.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's logcat logger. Every call writes through android.util.Log; calls without a tag use
 * {@link #DEFAULT_TAG}. isDebug()/isEnabled() tell callers whether extra debug output is wanted,
 * which is the case when the app is built debuggable.
 */
public class Trace {

    public static final String DEFAULT_TAG = "Trace";

    /**
     * Defaults to false, and only init changes it.
     */
    private static boolean debug;

    /**
     * Reads whether the app is debuggable. Needs AppContextHolder to hold a context.
     */
    public static void init() {
        Context context = AppContextHolder.getContext();
        // Without a context, init leaves the flag unchanged, so calling it too early keeps false;
        // a later call reads the flag again.
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return isDebug();
    }

    public static void v(String message) {
        v(DEFAULT_TAG, message);
    }

    public static void v(String tag, String message) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(tagOf(tag), String.valueOf(message));
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void debug(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    /**
     * Logs at debug level, the same as d.
     */
    public static void logDetail(String tag, String message) {
        d(tag, message);
    }

    public static void i(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void i(String tag, String message) {
        Log.i(tagOf(tag), String.valueOf(message));
    }

    public static void info(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void info(String tag, String message) {
        i(tag, message);
    }

    /**
     * Logs at info level, the same as i.
     */
    public static void logEvent(String tag, String message) {
        i(tag, message);
    }

    public static void logMessage(String message) {
        i(DEFAULT_TAG, message);
    }

    public static void w(String message) {
        w(DEFAULT_TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tagOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tagOf(tag), String.valueOf(message));
    }

    /**
     * Log.e appends the throwable's stack trace after the message.
     */
    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tagOf(tag), String.valueOf(message), throwable);
    }

    public static void error(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        e(tag, message, throwable);
    }

    /**
     * Logs a JSON object or array indented; any other text is logged as it is.
     */
    public static void json(String tag, String json) {
        d(tag, formatJson(json));
    }

    /**
     * Package-private and returns the text instead of logging it, so json can pass the result to
     * d.
     */
    static String formatJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // A null input gives "null" and an empty input gives "".
            return String.valueOf(json);
        }
        // The trimmed copy is used only to detect and parse JSON; when parsing fails, the original
        // untrimmed string is returned.
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                // toString(2) spreads the value over several lines, indented by two spaces per
                // nesting level.
                return new JSONObject(text).toString(2);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: logged unchanged
        }
        // Text that starts with neither bracket, or bracketed text that fails to parse such as
        // "{oops", comes back unchanged.
        return json;
    }

    private static String tagOf(String tag) {
        // Both a null tag and an empty tag map to DEFAULT_TAG.
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}

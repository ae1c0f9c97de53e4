/*
 * Converts text to int, long, float or double and returns 0 instead of throwing for null, empty or
 * unparseable text. The alias methods each delegate to one of the four parse methods. A real "0"
 * and a failure give the same result, so callers cannot tell them apart. isDigits is a separate
 * digit-only check.
 */
package com.melvinex.core.utils;

/**
 * Parses numbers from server and user text without throwing: surrounding whitespace is ignored,
 * and empty or malformed text gives 0.
 */
public class NumberUtil {

    public static int parseInt(String text) {
        // Whitespace-only text passes this check, trims to "", and is then rejected by
        // Integer.parseInt, giving 0.
        if (StringUtil.isEmpty(text)) {
            return 0;
        }
        try {
            // A leading sign is accepted, but decimals and out-of-range values are not: " 42 "
            // gives 42, while "4.5" and "3000000000" give 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    public static int toNumber(String text) {
        return parseInt(text);
    }

    public static int parseWeatherCode(String text) {
        return parseInt(text);
    }

    public static long parseLong(String text) {
        if (StringUtil.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float parseFloat(String text) {
        if (StringUtil.isEmpty(text)) {
            return 0f;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" and "NaN", which come back as
            // parsed values, not 0.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static float toFloat(String text) {
        return parseFloat(text);
    }

    public static double parseDouble(String text) {
        if (StringUtil.isEmpty(text)) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    public static double getDouble(String text) {
        return parseDouble(text);
    }

    /**
     * True when the text is one or more ASCII digits and nothing else.
     */
    public static boolean isDigits(String text) {
        // There is no trim and no sign handling, so " 12" and "-5" are both false even though
        // parseInt reads "-5" as -5.
        if (StringUtil.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}

package com.melvinex.core.utils;

import java.util.Locale;

/**
 * Null-safe string checks and fallbacks. A string is empty when it is null or has no characters;
 * whitespace counts as content except in {@link #hasText(String)}.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when every given string is non-empty; no strings at all, or a null array, is false.
     */
    public static boolean isNotEmpty(CharSequence... strs) {
        if (strs == null || strs.length == 0) {
            return false;
        }
        for (CharSequence str : strs) {
            if (isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAllNotEmpty(CharSequence... strs) {
        return isNotEmpty(strs);
    }

    public static boolean areAllNotEmpty(CharSequence... strs) {
        return isNotEmpty(strs);
    }

    /**
     * Device ids are complete when none of the given ids is empty.
     */
    public static boolean isDeviceInfoValid(CharSequence... ids) {
        return isNotEmpty(ids);
    }

    /**
     * True when at least one given string is empty, or when none is given.
     */
    public static boolean isAnyEmpty(CharSequence... strs) {
        return !isNotEmpty(strs);
    }

    /**
     * True when every given string is empty, or when none is given.
     */
    public static boolean isAllEmpty(CharSequence... strs) {
        if (strs == null) {
            return true;
        }
        for (CharSequence str : strs) {
            if (!isEmpty(str)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String str) {
        return !isEmpty(str);
    }

    /**
     * True when the string holds anything besides whitespace.
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * Equal content, with two nulls equal and null unequal to any string.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isSame(String a, String b) {
        return isEqual(a, b);
    }

    /**
     * The string itself, or "" for null.
     */
    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String safeString(String str) {
        return nullToEmpty(str);
    }

    public static String toSafeString(String str) {
        return nullToEmpty(str);
    }

    public static String nonNullString(String str) {
        return nullToEmpty(str);
    }

    public static String notNull(String str) {
        return nullToEmpty(str);
    }

    public static String getNotNull(String str) {
        return nullToEmpty(str);
    }

    public static String toText(String str) {
        return nullToEmpty(str);
    }

    public static String formatText(String str) {
        return nullToEmpty(str);
    }

    /**
     * The value when it is non-empty, otherwise the fallback.
     */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    public static String orDefault(String value, String defaultValue) {
        return defaultIfEmpty(value, defaultValue);
    }

    public static String getOrDefault(String value, String defaultValue) {
        return defaultIfEmpty(value, defaultValue);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return defaultIfEmpty(value, defaultValue);
    }

    public static String firstNotEmpty(String first, String second) {
        return defaultIfEmpty(first, second);
    }

    public static String firstNonEmpty(String first, String second) {
        return defaultIfEmpty(first, second);
    }

    /**
     * Joins an action with its description in full-width brackets, e.g. "浇水（缺水）"; an empty part
     * is left out.
     */
    public static String joinWithDesc(String action, String desc) {
        if (isEmpty(desc)) {
            return nullToEmpty(action);
        }
        if (isEmpty(action)) {
            return desc;
        }
        return action + "（" + desc + "）";
    }

    /**
     * String.format with the root locale, so digits stay ASCII whatever the device language.
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * The trimmed string as an int, or 0 when it is empty or not an integer.
     */
    public static int toIntSafe(String str) {
        if (isEmpty(str)) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

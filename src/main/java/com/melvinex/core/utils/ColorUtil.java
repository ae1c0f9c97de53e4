package com.melvinex.core.utils;

import android.graphics.Color;
import android.widget.TextView;

/**
 * Parses colour strings such as "#333333" or "#80FFFFFF" without throwing.
 */
public class ColorUtil {

    /**
     * The colour, or 0 (fully transparent) when the string is empty or not a colour.
     */
    public static int parseColor(String color) {
        return parseColor(color, Color.TRANSPARENT);
    }

    public static int parseColor(String color, int defaultColor) {
        if (!isValidColor(color)) {
            return defaultColor;
        }
        return Color.parseColor(color.trim());
    }

    public static int parseColorOrDefault(String color, int defaultColor) {
        return parseColor(color, defaultColor);
    }

    public static int getColor(String color) {
        return parseColor(color);
    }

    public static boolean isValidColor(String color) {
        if (StringUtil.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color.trim());
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Sets the text colour when the string is a colour; otherwise the view keeps its colour.
     */
    public static void setTextColor(TextView textView, String color) {
        if (textView != null && isValidColor(color)) {
            textView.setTextColor(parseColor(color));
        }
    }
}

/*
 * Maps a typhoon grade or wind-ring label to a display color, an icon drawable and a point
 * drawable. The three methods test the same nine labels in the same order, so the nth label yields
 * ic_typhoon_n and ic_typhoon_point_n, while null or any other text yields the _0 resources and
 * the default color. Each label is trimmed first and then compared whole.
 */
package com.zalrevio.module.weather.map.icon;

import android.text.TextUtils;

import com.melvinex.core.utils.ColorUtil;
import com.zalrevio.R;

public class TyphoonLevelHelper {
    /**
     * Comparison uses TextUtils.equals on the full string, so "台风" matches TYPHOON only and never
     * the longer STRONG_TYPHOON or SUPER_TYPHOON labels.
     */
    private static final String WIND_RING_7 = "7级风圈";
    private static final String WIND_RING_10 = "10级风圈";
    private static final String WIND_RING_12 = "12级风圈";
    private static final String TYPHOON = "台风";
    private static final String STRONG_TYPHOON = "强台风";
    private static final String SUPER_TYPHOON = "超强台风";
    private static final String TROPICAL_DEPRESSION = "热带低压";
    private static final String TROPICAL_STORM = "热带风暴";
    private static final String SEVERE_TROPICAL_STORM = "强热带风暴";

    public static int getLevelColor(String level) {
        // Default for null and unrecognised labels; each branch only swaps this hex string, and
        // the single parse at the end converts whichever one remains.
        String color = "#A6A6A6";
        if (level == null) {
            return ColorUtil.parseColor(color);
        }
        // Trimming lets padded input match, e.g. " 热带低压 " picks the TROPICAL_DEPRESSION color; the
        // null check above has to come first or trim would throw.
        level = level.trim();
        if (TextUtils.equals(TROPICAL_DEPRESSION, level)) {
            color = "#86d23f";
        } else if (TextUtils.equals(TROPICAL_STORM, level)) {
            color = "#5385f6";
        } else if (TextUtils.equals(SEVERE_TROPICAL_STORM, level)) {
            color = "#f7cf4b";
        } else if (TextUtils.equals(TYPHOON, level)) {
            color = "#ffa900";
        } else if (TextUtils.equals(STRONG_TYPHOON, level)) {
            color = "#ea58e6";
        } else if (TextUtils.equals(SUPER_TYPHOON, level)) {
            color = "#d02c34";
        } else if (TextUtils.equals(WIND_RING_7, level)) {
            color = "#6CD400";
        } else if (TextUtils.equals(WIND_RING_10, level)) {
            color = "#FFCD19";
        } else if (TextUtils.equals(WIND_RING_12, level)) {
            color = "#FF725E";
        }
        return ColorUtil.parseColor(color);
    }

    public static int getLevelIcon(String level) {
        if (level == null) {
            // Null and unmatched labels both give ic_typhoon_0, so a caller cannot tell them apart
            // from the result.
            return R.drawable.ic_typhoon_0;
        }
        level = level.trim();
        if (TextUtils.equals(TROPICAL_DEPRESSION, level)) {
            return R.drawable.ic_typhoon_1;
        }
        if (TextUtils.equals(TROPICAL_STORM, level)) {
            return R.drawable.ic_typhoon_2;
        }
        if (TextUtils.equals(SEVERE_TROPICAL_STORM, level)) {
            return R.drawable.ic_typhoon_3;
        }
        if (TextUtils.equals(TYPHOON, level)) {
            return R.drawable.ic_typhoon_4;
        }
        if (TextUtils.equals(STRONG_TYPHOON, level)) {
            return R.drawable.ic_typhoon_5;
        }
        if (TextUtils.equals(SUPER_TYPHOON, level)) {
            return R.drawable.ic_typhoon_6;
        }
        if (TextUtils.equals(WIND_RING_7, level)) {
            return R.drawable.ic_typhoon_7;
        }
        if (TextUtils.equals(WIND_RING_10, level)) {
            return R.drawable.ic_typhoon_8;
        }
        if (TextUtils.equals(WIND_RING_12, level)) {
            return R.drawable.ic_typhoon_9;
        }
        return R.drawable.ic_typhoon_0;
    }

    /**
     * Follows the label order of getLevelIcon exactly, swapping in the point drawables, so both
     * methods must change together to keep a grade's icon and point in step.
     */
    public static int getLevelPointIcon(String level) {
        if (level == null) {
            return R.drawable.ic_typhoon_point_0;
        }
        level = level.trim();
        if (TextUtils.equals(TROPICAL_DEPRESSION, level)) {
            return R.drawable.ic_typhoon_point_1;
        }
        if (TextUtils.equals(TROPICAL_STORM, level)) {
            return R.drawable.ic_typhoon_point_2;
        }
        if (TextUtils.equals(SEVERE_TROPICAL_STORM, level)) {
            return R.drawable.ic_typhoon_point_3;
        }
        if (TextUtils.equals(TYPHOON, level)) {
            return R.drawable.ic_typhoon_point_4;
        }
        if (TextUtils.equals(STRONG_TYPHOON, level)) {
            return R.drawable.ic_typhoon_point_5;
        }
        if (TextUtils.equals(SUPER_TYPHOON, level)) {
            return R.drawable.ic_typhoon_point_6;
        }
        if (TextUtils.equals(WIND_RING_7, level)) {
            return R.drawable.ic_typhoon_point_7;
        }
        if (TextUtils.equals(WIND_RING_10, level)) {
            return R.drawable.ic_typhoon_point_8;
        }
        if (TextUtils.equals(WIND_RING_12, level)) {
            return R.drawable.ic_typhoon_point_9;
        }
        // Unmatched labels, including the empty string left after trimming blank input, fall back
        // here.
        return R.drawable.ic_typhoon_point_0;
    }
}

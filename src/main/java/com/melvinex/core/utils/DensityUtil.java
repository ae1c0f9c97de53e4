package com.melvinex.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the display metrics of the given context, or of the
 * application context when none is given. Results are rounded to the nearest whole pixel.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        return dp2px(AppContextHolder.getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * metricsOf(context).density);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / metricsOf(context).density);
    }

    /**
     * Pixels to sp, following the user's font scale: 240 px at a scaled density of 3 gives 80.
     */
    public static int pxToSp(Context context, float px) {
        return Math.round(px / metricsOf(context).scaledDensity);
    }

    private static DisplayMetrics metricsOf(Context context) {
        Context ctx = context != null ? context : AppContextHolder.getContext();
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }
}

package com.zalrevio.homepage.bganim;

import android.app.ActivityManager;
import android.content.Context;

import com.melvinex.core.utils.AppContextHolder;

/**
 * Whether this device shows animated (Lottie) home backgrounds. Low-memory devices get the static
 * backgrounds only.
 */
public class LottieFeatureHelper {

    public static boolean isLottieEnabled() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager == null || !activityManager.isLowRamDevice();
    }
}

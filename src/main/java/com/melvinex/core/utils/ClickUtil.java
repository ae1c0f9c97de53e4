package com.melvinex.core.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Guards against double taps.
 */
public class ClickUtil {

    private static final long DEFAULT_INTERVAL_MS = 500L;

    private static long lastClickTime;

    /**
     * True when the previous call was less than 500 ms ago, so the caller can ignore this tap. A
     * call that returns false starts a new interval; one that returns true does not.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DEFAULT_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Disables the view for the given time, so a second tap in that time does nothing.
     */
    public static void preventFastClick(View view, long durationMs) {
        if (view == null || !view.isEnabled()) {
            return;
        }
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), durationMs);
    }

    public static void debounce(View view) {
        preventFastClick(view, DEFAULT_INTERVAL_MS);
    }

    public static void onViewClick(View view) {
        preventFastClick(view, DEFAULT_INTERVAL_MS);
    }
}

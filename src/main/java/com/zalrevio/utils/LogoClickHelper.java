package com.zalrevio.utils;

/**
 * Taps on the logo of the about page. Five quick taps there count as one of the two streaks that
 * unlock the hidden assist entry of the settings (see TapCounter).
 */
public class LogoClickHelper {

    public static void onLogoClick(boolean isFirst) {
        TapCounter.recordTap(isFirst);
    }
}

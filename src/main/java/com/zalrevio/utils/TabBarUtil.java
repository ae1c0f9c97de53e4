package com.zalrevio.utils;

import android.util.TypedValue;

import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.homepage.tab.TabManager;

/**
 * The main screen's bottom tab bar, as web pages shown in a tab are told of it.
 */
public class TabBarUtil {

    /** The height of the tab bar. */
    public static final int TAB_BAR_HEIGHT_DP = 52;

    /** The tab bar's height in pixels; 0 while the main screen shows no tab bar. */
    public static float getTabBarHeight() {
        if (!TabManager.isBottomTabShown() || AppContextHolder.getContext() == null) {
            return 0f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_BAR_HEIGHT_DP,
                AppContextHolder.getContext().getResources().getDisplayMetrics());
    }
}

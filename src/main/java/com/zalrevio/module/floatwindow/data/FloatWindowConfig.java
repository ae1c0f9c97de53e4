package com.zalrevio.module.floatwindow.data;

import android.os.Build;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.floatwindow.usage.TopActivityChecker;
import com.zalrevio.utils.overlays.OverlaysUtils;

/**
 * The floating window's settings (its setting page writes them) and the state the window request
 * reports back to the server: the last window type viewed and the last unlock time.
 */
public class FloatWindowConfig {

    public static final String SWITCH_KEY = "float_window_switch_key";
    public static final String DAILY_KEY = "float_window_daily_key";
    public static final String LOCK_SCREEN_KEY = "float_window_lock_screen_key";
    public static final String ONLY_HOME_KEY = "float_window_only_home_key";
    public static final String SOUND_KEY = "float_window_sound_key";
    private static final String LAST_SHOW_TYPE_KEY = "float_window_last_show_type_key";
    private static final String LAST_UNLOCK_KEY = "float_window_last_unlock_timestamp_key";
    private static final String LAST_VIEW_TYPE_KEY = "float_window_last_view_type_key";

    private static final String USAGE_PERMISSION_AUDIO = "float_window_usage_permission_guide.mp3";

    /**
     * Windows over other apps exist from Android 6 on (with the overlay permission).
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The user's master switch of the float window, off until turned on in its setting page.
     */
    public static boolean isSwitchOn() {
        return PrefsStore.getInstance().getBoolean(SWITCH_KEY, false);
    }

    /**
     * The window that comes once a day when the app goes to the background.
     */
    public static boolean isDailyEnabled() {
        return PrefsStore.getInstance().getBoolean(DAILY_KEY, true);
    }

    /**
     * The window that comes when the screen is unlocked.
     */
    public static boolean isLockScreenEnabled() {
        return PrefsStore.getInstance().getBoolean(LOCK_SCREEN_KEY, true);
    }

    /**
     * Supported here and switched on by the user: the manager then watches the app state and the
     * screen.
     */
    public static boolean isFloatWindowSwitchOpen() {
        return isSupported() && isSwitchOn();
    }

    /**
     * A window may be shown: the overlay permission is granted, the switch is on and at least one
     * of the daily and unlock windows is wanted.
     */
    public static boolean isFloatWindowEnabled() {
        return isSupported() && OverlaysUtils.hasOverlayPermission(AppContextHolder.getContext())
                && isSwitchOn() && (isDailyEnabled() || isLockScreenEnabled());
    }

    /**
     * "Do not disturb": show only on the home screen. That needs the usage access to tell the home
     * screen from other apps, so without it the window shows anywhere.
     */
    public static boolean isOnlyShowOnHome() {
        return PrefsStore.getInstance().getBoolean(ONLY_HOME_KEY, true)
                && TopActivityChecker.hasUsagePermission(AppContextHolder.getContext());
    }

    public static boolean isSoundEnabled() {
        return PrefsStore.getInstance().getBoolean(SOUND_KEY, false);
    }

    public static void saveSoundEnabled(boolean enabled) {
        PrefsStore.getInstance().saveBoolean(SOUND_KEY, enabled);
    }

    public static String getUsagePermissionAudio() {
        return USAGE_PERMISSION_AUDIO;
    }

    public static void onUserPresent() {
        PrefsStore.getInstance().saveLong(LAST_UNLOCK_KEY, System.currentTimeMillis());
    }

    public static long getLastUnlockTimestamp() {
        return PrefsStore.getInstance().getLong(LAST_UNLOCK_KEY, 0L);
    }

    public static void saveLastShowType(String type) {
        PrefsStore.getInstance().saveString(LAST_SHOW_TYPE_KEY, type);
    }

    /**
     * Called when a window's bubble appeared (shown) and when its dialog was opened (not shown):
     * an opened window's type becomes the last viewed type the next request reports.
     */
    public static void updateShowState(DTOFloatWindowModel data, boolean shown) {
        if (data == null || shown) {
            return;
        }
        PrefsStore.getInstance().saveString(LAST_VIEW_TYPE_KEY, data.getType());
    }

    public static String getLastViewType() {
        return PrefsStore.getInstance().getString(LAST_VIEW_TYPE_KEY, "");
    }
}

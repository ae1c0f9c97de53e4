package com.zalrevio.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.melvinex.core.utils.Trace;

/**
 * Sends the user to the system settings to grant what the app was refused.
 */
public class AppPermissionSettings {

    private static final String TAG = "AppPermissionSettings";

    /**
     * The app's settings page, where its permissions are switched on (the permissions named are
     * the ones the user is to grant there). The result comes back under requestCode.
     */
    public static void openSettings(Activity activity, int requestCode, String... permissions) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        if (!start(activity, intent, requestCode)) {
            start(activity, new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }

    /**
     * A system settings page given by its action (such as the location services page); the app's
     * settings page when that cannot be opened.
     */
    public static void open(Activity activity, int requestCode, String settingsAction) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(settingsAction) || !start(activity, new Intent(settingsAction), requestCode)) {
            openSettings(activity, requestCode);
        }
    }

    private static boolean start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            Trace.w(TAG, "settings not opened: " + e);
            return false;
        }
    }
}

/*
 * Handles a request for the right to post notifications in one of two ways. On Android 13 and
 * later, from an activity whose permission is not granted and was not refused for good, it shows
 * the runtime dialog and first records in private preferences that it asked. In every other case
 * it opens the app's notification settings page. isRefusedForGood reads that record back, so a
 * refusal is told apart from never having asked.
 */
package com.zalrevio.notification.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.manager.NotificationManagerUtils;

/**
 * Asks for the right to post notifications: the runtime permission from an activity on Android 13
 * and later while it was never refused for good, otherwise the app's notification settings page.
 * Nothing happens when notifications are already allowed.
 */
public class NotificationPermissionHelper {

    /**
     * The activity's onRequestPermissionsResult receives this code with the user's answer, so it
     * can recognise this request.
     */
    public static final int REQUEST_CODE = 1302;

    private static final String PREFS_NAME = "notification_permission";
    /**
     * Set to true only just before a runtime request, and never reset here.
     */
    private static final String KEY_REQUESTED = "post_notifications_requested";

    public static void requestPermission(Context context) {
        if (context == null || NotificationManagerUtils.isNotificationsEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context instanceof Activity
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED
                && !isRefusedForGood((Activity) context)) {
            // Written before the dialog so the next call knows it already asked once; apply()
            // saves in the background.
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean(KEY_REQUESTED, true).apply();
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
            return;
        }
        // Reached on older systems, from a non-activity context, or after a refusal for good,
        // where the dialog would not show.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // An activity started from a non-activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A missing settings screen makes this throw; the error is logged and the call returns
            // without effect.
            context.startActivity(intent);
        } catch (Exception e) {
            Trace.w("NotificationPermissionHelper", "open notification settings failed: " + e.getMessage());
        }
    }

    /**
     * shouldShowRequestPermissionRationale is also false before the first request, so the stored
     * flag is needed too; e.g. flag true and rationale false gives true, but flag false gives
     * false and the dialog is tried.
     */
    private static boolean isRefusedForGood(Activity activity) {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_REQUESTED, false)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.POST_NOTIFICATIONS);
    }
}

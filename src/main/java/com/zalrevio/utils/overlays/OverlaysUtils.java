package com.zalrevio.utils.overlays;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;

/**
 * The "display over other apps" permission the floating window needs: its state, its system
 * settings page, and the "add" event once the user granted it there (the same way as the battery
 * optimization exemption).
 */
public class OverlaysUtils {

    private static final String TAG = "OverlaysUtils";

    /**
     * Set when the settings page is opened and cleared by the next resume check, so each visit
     * reports the "add" event at most once.
     */
    private static boolean pendingRequest;

    public static boolean hasOverlayPermission(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Meant for onResume: the app resumes when the user comes back from the settings page, and
     * that is when the granted state can be read.
     */
    public static void checkOverlayPermission() {
        if (pendingRequest) {
            pendingRequest = false;
            if (hasOverlayPermission(AppContextHolder.getContext())) {
                EventReporter.report(new EventBuilder().setAction("add").setCategory("overlays"));
            }
        }
    }

    /** Opens the system page where the user allows the app to draw over other apps. */
    public static void openOverlaySettings() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        pendingRequest = true;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Trace.w(TAG, "overlay settings not opened: " + e);
        }
    }
}

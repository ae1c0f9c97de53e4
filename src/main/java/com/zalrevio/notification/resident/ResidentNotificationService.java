package com.zalrevio.notification.resident;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.notifybar.NotifyBarManager;
import com.zalrevio.privacy.PrivacyStateManager;

/**
 * Keeps the resident weather notification: a foreground service whose notification is the bar
 * itself (same id), so the bar stays while the app is in the background and NotifyBarManager's
 * timer and receivers keep refreshing it.
 */
public class ResidentNotificationService extends Service {

    private static final String TAG = "ResidentNotificationService";

    public static void start(Context context) {
        if (context == null || !PrivacyStateManager.isAgreed()) {
            return;
        }
        try {
            context.startService(new Intent(context, ResidentNotificationService.class));
        } catch (Exception e) {
            // a start from the background is refused on newer systems; the bar is posted anyway
            Trace.w(TAG, "start failed: " + e.getMessage());
        }
    }

    public static void stop(Context context) {
        if (context != null) {
            context.stopService(new Intent(context, ResidentNotificationService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotifyBarManager.getInstance().start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!ResidentNotificationConfig.isEnabled()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        try {
            startForeground(ResidentNotificationConfig.NOTIFICATION_ID, NotifyBarManager.getInstance().getNotification());
        } catch (Exception e) {
            Trace.w(TAG, "startForeground failed: " + e.getMessage());
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

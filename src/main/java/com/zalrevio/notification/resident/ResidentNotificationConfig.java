package com.zalrevio.notification.resident;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.notifybar.NotifyBarManager;

/**
 * The resident weather notification: whether the user wants it (on unless switched off in its
 * setting page) and the entry points that show and refresh it. Showing goes through
 * NotifyBarManager, which posts the bar; ResidentNotificationService keeps it.
 */
public class ResidentNotificationConfig {

    public static final int NOTIFICATION_ID = 100000;

    private static final String ENABLED_KEY = "resident_notification_enabled_key";

    public static boolean isEnabled() {
        return PrefsStore.getInstance().getBoolean(ENABLED_KEY, true);
    }

    /**
     * Switching on shows the bar at once; switching off removes it and stops its service.
     */
    public static void setEnabled(boolean enabled) {
        PrefsStore.getInstance().saveBoolean(ENABLED_KEY, enabled);
        if (enabled) {
            showResidentNotification();
        } else {
            ResidentNotificationService.stop(AppContextHolder.getContext());
            NotificationManagerUtils.cancelNotification(NOTIFICATION_ID);
        }
    }

    /**
     * Shows the bar from data younger than 15 minutes, or asks the server.
     */
    public static void showResidentNotification() {
        updateResidentNotification(false);
    }

    /**
     * Shows the bar; fromNet asks the server even when the cached data is still fresh.
     */
    public static void updateResidentNotification(boolean fromNet) {
        if (!isEnabled()) {
            return;
        }
        NotifyBarManager.getInstance().start();
        NotifyBarManager.getInstance().refresh(fromNet);
        ResidentNotificationService.start(AppContextHolder.getContext());
    }

    /**
     * Refreshes the bar when the app comes back (the home page's resume).
     */
    public static void refresh() {
        showResidentNotification();
    }
}

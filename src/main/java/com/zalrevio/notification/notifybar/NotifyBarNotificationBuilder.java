package com.zalrevio.notification.notifybar;

import android.app.Notification;

import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.bean.DTONotifyData;
import com.zalrevio.notification.creator.NotificationCreator;
import com.zalrevio.notification.resident.ResidentNotificationConfig;

/**
 * Builds the resident bar for NotifyBarManager and keeps the last one built, which the keeping
 * service shows while it runs in the foreground.
 */
public class NotifyBarNotificationBuilder {

    public interface Callback {
        /**
         * The built notification, or null when it could not be built.
         */
        void onNotificationBuilt(Notification notification);
    }

    private final NotificationCreator creator = new NotificationCreator();
    private Notification notification;

    public void buildNotification(DTONotifyData notifyData, int notifyId, Callback callback) {
        Notification built = null;
        try {
            built = creator.createNotification(notifyData, notifyId);
        } catch (Exception e) {
            Trace.e(NotifyBarManager.TAG, "build notification failed: " + e.getMessage());
        }
        if (built != null) {
            notification = built;
        }
        if (callback != null) {
            callback.onNotificationBuilt(built);
        }
    }

    /**
     * The last notification built, or the general bar when none was built yet.
     */
    public Notification getNotification() {
        if (notification == null) {
            notification = creator.createNotification(null, ResidentNotificationConfig.NOTIFICATION_ID);
        }
        return notification;
    }
}

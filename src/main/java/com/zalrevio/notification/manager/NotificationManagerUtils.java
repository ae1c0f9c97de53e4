/*
 * Gives static access to the system NotificationManager, cached from the application context, and
 * uses it to post and cancel notifications and to check the app-wide enable switch. Before every
 * notification is posted, channel registration is run again through ChannelManager. System
 * exceptions are printed and not passed on.
 */
package com.zalrevio.notification.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.notification.channel.ChannelManager;

public class NotificationManagerUtils {
    /**
     * Stays null when the lookup failed, so the next getManager call tries again.
     */
    private static NotificationManager sManager;

    public static void cancelNotification(int notifyId) {
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        try {
            manager.cancel(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static NotificationManager getManager() {
        if (sManager == null) {
            try {
                sManager = (NotificationManager) AppContextHolder
                        .getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sManager;
    }

    /**
     * Returns true when the check throws, so callers treat an unknown state as enabled.
     */
    public static boolean isNotificationsEnabled() {
        try {
            return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void showNotification(Notification notification, int notifyId) {
        if (notification == null) {
            return;
        }
        NotificationManager manager = getManager();
        if (manager == null) {
            return;
        }
        try {
            // Runs before every notify, and flags already stored make repeat calls skip work. An
            // exception from channel setup also skips notify, because both share this try block.
            ChannelManager.getInstance().createChannels();
            manager.notify(notifyId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

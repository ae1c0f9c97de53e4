/*
 * Wraps the system NotificationManager's channel and channel-group calls in guards, and each guard
 * ends the call early. Each method first rejects a null or empty argument. Below O, creation
 * reports success and the queries report true, because channels do not exist there. On API 33 and
 * above, create and delete do nothing while notifications are disabled for the app. A missing
 * manager or any exception from the system call gives false or a silent return; the exception's
 * stack trace is printed.
 */
package com.zalrevio.notification.channel;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.notification.manager.NotificationManagerUtils;

public class NotificationChannelUtils {

    /**
     * Returns true without doing anything below O. Returns false on a null argument, when blocked
     * on API 33 and above, when no manager is available, or when the system call throws.
     */
    public static boolean createChannel(NotificationChannel channel) {
        if (channel == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        // On API 33 and above, while the app's notifications are disabled, no channel is
        // registered and false is returned, so a caller that records success only on true will try
        // again later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerUtils.isNotificationsEnabled()) {
            return false;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return false;
        }
        try {
            manager.createNotificationChannel(channel);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Follows the same guard order and results as createChannel, applied to a channel group.
     */
    public static boolean createChannelGroup(NotificationChannelGroup channelGroup) {
        if (channelGroup == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerUtils.isNotificationsEnabled()) {
            return false;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return false;
        }
        try {
            manager.createNotificationChannelGroup(channelGroup);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gives no result in any case. A caller cannot tell whether the channel was actually removed
     * or one of the early returns was taken.
     */
    public static void deleteChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerUtils.isNotificationsEnabled()) {
            return;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return;
        }
        try {
            manager.deleteNotificationChannel(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same silent guards as deleteChannel. An empty id, a version below O, notifications
     * blocked on API 33 and above, or a null manager all return without acting.
     */
    public static void deleteChannelGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerUtils.isNotificationsEnabled()) {
            return;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return;
        }
        try {
            manager.deleteNotificationChannelGroup(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Treats a channel as enabled when it exists and its importance is not IMPORTANCE_NONE. It
     * does not check the app-wide switch, so callers check isNotificationsEnabled first. Below O
     * it returns true as long as the context is valid and the id is not empty.
     */
    public static boolean isChannelEnabled(Context context, String channelId) {
        if (!AppContextHolder.isContextValid(context) || TextUtils.isEmpty(channelId)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return false;
        }
        // Stays null when the lookup throws, so a failed lookup counts as not enabled.
        NotificationChannel channel = null;
        try {
            channel = manager.getNotificationChannel(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel != null &&
                channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Checks only that the channel exists and ignores importance. Unlike isChannelEnabled it needs
     * no context.
     */
    public static boolean channelExists(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (manager == null) {
            return false;
        }
        NotificationChannel channel = null;
        try {
            channel = manager.getNotificationChannel(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel != null;
    }
}

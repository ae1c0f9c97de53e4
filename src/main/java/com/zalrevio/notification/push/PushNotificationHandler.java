/*
 * Turns push SDK notification events into the app's own notifications and reports. On arrival, the
 * message is reported and its channel resolved. The channel picks the group, the app builds the
 * notification as a single (non-summary) one and shows it under the message's id. After that,
 * PushAggregator recounts the groups. Opens are passed on to PushMessageDispatcher, and dismissals
 * are reported and followed by a recount, all through one lazily created instance.
 */
package com.zalrevio.notification.push;

import android.app.Notification;
import android.content.Context;

import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.client.PushClientType;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.zalrevio.notification.channel.ChannelManager;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.notification.manager.NotificationManagerUtils;

/**
 * Notification messages of the push SDK: an arriving message is shown as the app's own custom
 * notification (in its channel, grouped with the other messages of that kind, opening the main
 * activity), an opened one goes to PushMessageDispatcher, a dismissed one is reported.
 */
public class PushNotificationHandler {

    private static final String TAG = "PushNotificationHandler";
    /**
     * volatile is needed for the double-checked creation in getInstance.
     */
    private static volatile PushNotificationHandler instance;

    public static PushNotificationHandler getInstance() {
        if (instance == null) {
            synchronized (PushNotificationHandler.class) {
                if (instance == null) {
                    instance = new PushNotificationHandler();
                }
            }
        }
        return instance;
    }

    public void onArrived(Context context, MNotificationMessage message, PushClientType clientType) {
        if (message == null) {
            return;
        }
        // Reported before building, so an arrival is counted even when the notification cannot be
        // built.
        PushTracker.getInstance().reportMessage("arrive", message);
        String channelId = ChannelManager.getInstance().resolveChannelId(message.notificationChannelId);
        // The group follows the resolved channel id, not the raw one from the message.
        CustomNotificationGroup group = CustomNotificationGroup.ofChannel(channelId);
        Notification notification = CustomNotificationFactory.buildNotification(context, message, group, false);
        if (notification == null) {
            Trace.w(TAG, "notification " + message.notificationId + " not built");
            return;
        }
        // Shown under the SDK's id, so a later message with the same id replaces this one, and an
        // open cancels it by that id.
        NotificationManagerUtils.showNotification(notification, message.notificationId);
        // Run after showing, so the new notification is already counted when summaries are
        // decided.
        PushAggregator.requestAggregate();
    }

    public void onOpened(Context context, MNotificationMessage message) {
        PushMessageDispatcher.getInstance().onNotificationOpened(context, message);
    }

    public void onDismiss(MNotificationMessage message) {
        // A null message is skipped by reportMessage, but the summaries are still recounted.
        PushTracker.getInstance().reportMessage("dismiss", message);
        PushAggregator.requestAggregate();
    }
}

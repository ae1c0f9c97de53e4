package com.zalrevio.notification.push;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.StringUtil;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.zalrevio.notification.manager.NotificationManagerUtils;

/**
 * Reports of the push messages: whether the app may notify at all, and each message that arrived,
 * was opened or was dismissed.
 */
public class PushTracker {

    private static volatile PushTracker instance;

    public static PushTracker getInstance() {
        if (instance == null) {
            synchronized (PushTracker.class) {
                if (instance == null) {
                    instance = new PushTracker();
                }
            }
        }
        return instance;
    }

    /**
     * The notification switch of the app and whether the SDK has registered a device.
     */
    public void reportPushState() {
        EventReporter.report(new EventBuilder()
                .setAction(NotificationManagerUtils.isNotificationsEnabled() ? "open" : "close")
                .setPosition("push")
                .setStatus(StringUtil.isNotEmpty(PushDeviceIdManager.getInstance().getDeviceId()) ? "registered" : "unregistered"));
    }

    /**
     * action: "arrive", "click" or "dismiss".
     */
    public void reportMessage(String action, MNotificationMessage message) {
        if (message == null) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setPosition("push")
                .setTitle(message.notificationTitle)
                .setName(String.valueOf(message.notificationId)));
    }
}

package com.zalrevio.notification.push;

import android.content.Context;

import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.zalrevio.notification.manager.NotificationManagerUtils;

/**
 * Handles an opened push notification, whether it was the app's own custom notification (the main
 * activity passes it on from its intent) or one the SDK showed: the tap is reported, the
 * notification removed and the group summaries updated. The tap itself has already brought the
 * main activity to the front.
 */
public class PushMessageDispatcher {

    private static final String TAG = "PushMessageDispatcher";
    private static volatile PushMessageDispatcher instance;

    public static PushMessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (PushMessageDispatcher.class) {
                if (instance == null) {
                    instance = new PushMessageDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A null message (an intent without one) is only logged.
     */
    public void onNotificationOpened(Context context, MNotificationMessage message) {
        if (message == null) {
            Trace.w(TAG, "opened notification without message");
            return;
        }
        Trace.d(TAG, "opened notification " + message.notificationId + ": " + message.notificationTitle);
        PushTracker.getInstance().reportMessage("click", message);
        NotificationManagerUtils.cancelNotification(message.notificationId);
        PushAggregator.requestAggregate();
    }
}

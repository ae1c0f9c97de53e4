/*
 * Sends analytics events for the resident notification while its feature is enabled. The first run
 * also sends "add" events. The SUCCESS variants are sent only when notifications are on for the
 * app and the resident channel is enabled.
 */
package com.zalrevio.notification.manager;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.notification.channel.NotificationChannelUtils;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.resident.ResidentNotificationConfig;

public class ResidentNotificationHelper {
    private static final String RESIDENT_ADD_KEY = "resident_notification_add_key";

    public static void reportResident() {
        if (!ResidentNotificationConfig.isEnabled()) {
            return;
        }
        // A missing key reads as true, so the first call after install, or after the key is
        // cleared, counts as an add.
        boolean residentAdd = PrefsStore.getInstance().getBoolean(RESIDENT_ADD_KEY, true);
        if (residentAdd) {
            EventReporter.report(new EventBuilder().setAction("add").setPosition("cztzl"));
        }
        EventReporter.report(new EventBuilder().setAction("open").setPosition("cztzl"));
        // Below O, isChannelEnabled returns true for a valid context and a non-empty id, so only
        // the app-wide switch decides there.
        if (NotificationManagerUtils.isNotificationsEnabled()) {
            if (NotificationChannelUtils.isChannelEnabled(AppContextHolder.getContext(),
                    CustomNotificationChannel.RESIDENT.getId())) {
                if (residentAdd) {
                    EventReporter.report(new EventBuilder().setAction("add").setPosition("cztzl").setStatus("SUCCESS"));
                }
                EventReporter.report(new EventBuilder().setAction("open").setPosition("cztzl").setStatus("SUCCESS"));
            }
        }
        // The flag is cleared even when no SUCCESS event was sent, so the add events fire only
        // once for each stored state.
        if (residentAdd) {
            PrefsStore.getInstance().saveBoolean(RESIDENT_ADD_KEY, false);
        }
    }
}

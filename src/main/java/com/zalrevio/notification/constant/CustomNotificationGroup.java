package com.zalrevio.notification.constant;

import androidx.core.app.NotificationCompat;

/**
 * Groups of push notifications: notifications of one group are bundled under one summary. The
 * enum name is the group key.
 */
public enum CustomNotificationGroup {
    WEATHER_ALERT(NotificationCompat.PRIORITY_HIGH),
    WEATHER_INFORMATION(NotificationCompat.PRIORITY_DEFAULT),
    OTHER(NotificationCompat.PRIORITY_DEFAULT);

    private final int priority;

    CustomNotificationGroup(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The group of a notification posted to the given channel; channels outside the weather ones go
     * to OTHER.
     */
    public static CustomNotificationGroup ofChannel(String channelId) {
        if (CustomNotificationChannel.WEATHER_ALERT.getId().equals(channelId)
                || CustomNotificationChannel.WEATHER_ALERT_V2.getId().equals(channelId)) {
            return WEATHER_ALERT;
        }
        if (CustomNotificationChannel.WEATHER_INFORMATION.getId().equals(channelId)
                || CustomNotificationChannel.WEATHER_INFORMATION_V2.getId().equals(channelId)) {
            return WEATHER_INFORMATION;
        }
        return OTHER;
    }
}

/*
 * Declares the one weather channel group. create registers it on API 26 and above through
 * NotificationChannelUtils and returns true below that, where groups do not exist.
 */
package com.zalrevio.notification.constant;

import android.app.NotificationChannelGroup;
import android.os.Build;

import com.zalrevio.notification.channel.NotificationChannelUtils;

/**
 * The channel group that holds the app's channels in the system settings.
 */
public enum CustomNotificationChannelGroup {
    WEATHER("com.zwzhunweather.group.weather", "天气通知");

    private final String groupId;
    private final String name;

    CustomNotificationChannelGroup(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * The result is the one from NotificationChannelUtils, or true below API 26.
     */
    public boolean create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return NotificationChannelUtils.createChannelGroup(new NotificationChannelGroup(groupId, name));
    }
}

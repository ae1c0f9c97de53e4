package com.zalrevio.notification.constant;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.zalrevio.notification.channel.NotificationChannelUtils;

/**
 * The app's notification channels, all in the weather channel group. The resident bar has its own
 * quiet channel; the V2 channels are the heads-up versions of the push channels.
 */
public enum CustomNotificationChannel {
    RESIDENT("com.zwzhunweather.resident", "常驻通知栏", "通知栏中常驻显示当天天气",
            NotificationManager.IMPORTANCE_LOW),
    WEATHER_ALERT("com.zwzhunweather.alert", "天气预警", "气象预警信息",
            NotificationManager.IMPORTANCE_DEFAULT),
    WEATHER_INFORMATION("com.zwzhunweather.information", "天气资讯", "天气变化与出行提醒",
            NotificationManager.IMPORTANCE_DEFAULT),
    OTHER("com.zwzhunweather.other", "其他通知", "其他消息",
            NotificationManager.IMPORTANCE_DEFAULT),
    WEATHER_ALERT_V2("com.zwzhunweather.alert.v2", "天气预警（重要）", "需要及时查看的气象预警",
            NotificationManager.IMPORTANCE_HIGH),
    WEATHER_INFORMATION_V2("com.zwzhunweather.information.v2", "天气资讯（重要）", "需要及时查看的天气变化",
            NotificationManager.IMPORTANCE_HIGH),
    OTHER_V2("com.zwzhunweather.other.v2", "其他通知（重要）", "需要及时查看的其他消息",
            NotificationManager.IMPORTANCE_HIGH);

    private final String id;
    private final String name;
    private final String description;
    private final int importance;

    CustomNotificationChannel(String id, String name, String description, int importance) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.importance = importance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Creates the channel in the weather group; below API 26 there are no channels and this counts
     * as done.
     */
    public boolean create() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.setGroup(CustomNotificationChannelGroup.WEATHER.getGroupId());
        if (this == RESIDENT) {
            // the resident bar refreshes often: no sound, vibration or badge
            channel.setSound(null, null);
            channel.enableVibration(false);
            channel.setShowBadge(false);
        }
        return NotificationChannelUtils.createChannel(channel);
    }
}

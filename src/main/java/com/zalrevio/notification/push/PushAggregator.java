/*
 * Keeps one summary notification per group in step with what is on screen. requestAggregate counts
 * the shown non-summary notifications by their group key. Then, for each CustomNotificationGroup,
 * it posts that group's summary under a fixed id, or cancels it. It is called after a message is
 * shown, opened or dismissed, so the counts reflect the latest state.
 */
package com.zalrevio.notification.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.melvinex.core.utils.AppContextHolder;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.creator.CustomNotificationFactory;
import com.zalrevio.notification.manager.NotificationManagerUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Bundles the push notifications of one group under a summary once two or more of them are shown,
 * and removes a summary whose group has fewer than two left.
 */
public class PushAggregator {

    /**
     * Summary ids: this base plus the group's ordinal.
     */
    private static final int SUMMARY_ID_BASE = 200000;

    /**
     * Title of each group's summary; a group without an entry gets a null title.
     */
    private static final Map<CustomNotificationGroup, String> SUMMARY_TITLES = new HashMap<>();

    static {
        SUMMARY_TITLES.put(CustomNotificationGroup.WEATHER_ALERT, "天气预警");
        SUMMARY_TITLES.put(CustomNotificationGroup.WEATHER_INFORMATION, "天气资讯");
        SUMMARY_TITLES.put(CustomNotificationGroup.OTHER, "消息");
    }

    public static void requestAggregate() {
        Context context = AppContextHolder.getContext();
        NotificationManager manager = NotificationManagerUtils.getManager();
        if (context == null || manager == null) {
            return;
        }
        // Group key to number of child notifications now shown; filled fresh on every call,
        // nothing is kept between calls.
        Map<String, Integer> counts = new HashMap<>();
        try {
            for (StatusBarNotification shown : manager.getActiveNotifications()) {
                Notification notification = shown.getNotification();
                String groupKey = notification.getGroup();
                // Summaries are skipped so a posted summary never counts itself towards its own
                // group.
                boolean summary = (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
                if (groupKey != null && !summary) {
                    // First sighting of a key stores 1, each later one adds 1.
                    counts.put(groupKey, counts.containsKey(groupKey) ? counts.get(groupKey) + 1 : 1);
                }
            }
        } catch (Exception e) {
            // If listing the active notifications fails, no summary is posted or cancelled this
            // time.
            return;
        }
        for (CustomNotificationGroup group : CustomNotificationGroup.values()) {
            // The id is fixed per group, e.g. ordinal 1 gives 200001, so reposting replaces the
            // same summary and cancelling finds it.
            int summaryId = SUMMARY_ID_BASE + group.ordinal();
            // Counts are looked up by the enum constant's name, so only notifications whose group
            // key equals that name are bundled.
            Integer count = counts.get(group.name());
            // With exactly one notification left, e.g. after the other was opened, the summary is
            // cancelled.
            if (count != null && count >= 2) {
                MNotificationMessage summary = new MNotificationMessage();
                summary.notificationId = summaryId;
                summary.notificationChannelId = channelOf(group);
                summary.notificationTitle = SUMMARY_TITLES.get(group);
                summary.notificationContent = count + "条消息";
                // Passes true where a single message is built with false, so this one is built as
                // the summary.
                NotificationManagerUtils.showNotification(
                        CustomNotificationFactory.buildNotification(context, summary, group, true), summaryId);
            } else {
                NotificationManagerUtils.cancelNotification(summaryId);
            }
        }
    }

    /**
     * Maps each group to its channel; any group not named here uses the OTHER channel.
     */
    private static String channelOf(CustomNotificationGroup group) {
        switch (group) {
            case WEATHER_ALERT:
                return CustomNotificationChannel.WEATHER_ALERT.getId();
            case WEATHER_INFORMATION:
                return CustomNotificationChannel.WEATHER_INFORMATION.getId();
            default:
                return CustomNotificationChannel.OTHER.getId();
        }
    }
}

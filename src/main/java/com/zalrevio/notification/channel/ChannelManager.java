/*
 * Keeps track, in the preferences store, of which notification channels and which channel group
 * have been registered, so that later calls skip any id already marked. Registration is tried once
 * per id until a success is recorded, and a failed attempt is tried again on the next call. The
 * flags use two key prefixes, one for created and one for deleted, built as the prefix plus the
 * id. resolveChannelId reads only these stored flags, so a channel id is returned only after
 * createChannels has marked it. reportStatus sends analytics events for the global switch and for
 * each enabled channel.
 */
package com.zalrevio.notification.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.constant.CustomNotificationChannel;
import com.zalrevio.notification.constant.CustomNotificationChannelGroup;
import com.zalrevio.notification.manager.NotificationManagerUtils;

import java.util.Arrays;
import java.util.List;

public class ChannelManager {
    private static final String TAG = "ChannelManager";
    /**
     * Created lazily by getInstance; the class keeps no other state, because all flags live in
     * PrefsStore.
     */
    private static ChannelManager sInstance;

    private ChannelManager() {
    }

    /**
     * Writes the same key that isCreated reads and clearCreated removes, so all three must keep
     * the same "notification_channel_created_" prefix.
     */
    private void markCreated(String id) {
        PrefsStore.getInstance().saveBoolean("notification_channel_created_" + id, true);
    }

    /**
     * Removes the key only when it exists. After removal, isCreated reads its default of false.
     */
    private void clearCreated(String id) {
        String key = "notification_channel_created_" + id;
        if (PrefsStore.getInstance().contains(key)) {
            PrefsStore.getInstance().remove(key);
        }
    }

    /**
     * This order sets the order in which channels are created and reported. Both the original and
     * the V2 variants are listed.
     */
    private List<CustomNotificationChannel> getChannels() {
        return Arrays.asList(CustomNotificationChannel.RESIDENT,
                CustomNotificationChannel.WEATHER_ALERT,
                CustomNotificationChannel.WEATHER_INFORMATION,
                CustomNotificationChannel.OTHER,
                CustomNotificationChannel.WEATHER_ALERT_V2,
                CustomNotificationChannel.WEATHER_INFORMATION_V2,
                CustomNotificationChannel.OTHER_V2);
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, done under
     * the class lock, stops two threads that both passed the outer check from each building an
     * instance.
     */
    public static ChannelManager getInstance() {
        if (sInstance == null) {
            synchronized (ChannelManager.class) {
                if (sInstance == null) {
                    sInstance = new ChannelManager();
                }
            }
        }
        return sInstance;
    }

    private boolean isCreated(String id) {
        return PrefsStore.getInstance().getBoolean("notification_channel_created_" + id, false);
    }

    /**
     * Uses its own "notification_channel_delete_" prefix, so a deleted id stays marked as deleted
     * even after clearCreated has removed its created flag.
     */
    private boolean isDeleted(String id) {
        return PrefsStore.getInstance().getBoolean("notification_channel_delete_" + id, false);
    }

    private void markDeleted(String id) {
        PrefsStore.getInstance().saveBoolean("notification_channel_delete_" + id, true);
    }

    /**
     * The group is tried first, but a failed group create does not stop the channel loop. For
     * example, if WEATHER_ALERT is already flagged it is skipped. If OTHER_V2's create() returns
     * false, no flag is written, so the next call tries it again.
     */
    public void createChannels() {
        String groupId = CustomNotificationChannelGroup.WEATHER.getGroupId();
        if (isCreated(groupId)) {
            Trace.d(TAG, "channelGroup：" + groupId + " has created");
        } else if (CustomNotificationChannelGroup.WEATHER.create()) {
            markCreated(groupId);
            Trace.d(TAG, "channelGroup：" + groupId + " create");
        } else {
            Trace.d(TAG, "channelGroup：" + groupId + " create failed");
        }

        for (CustomNotificationChannel channel : getChannels()) {
            String id = channel.getId();
            if (isCreated(id)) {
                Trace.d(TAG, "channel：" + id + " has created");
                continue;
            }
            if (channel.create()) {
                markCreated(id);
                Trace.d(TAG, "channel：" + id + " create");
            } else {
                Trace.d(TAG, "channel：" + id + " create failed");
            }
        }
    }

    /**
     * Runs once per stored flag. The delete flag is set whatever deleteChannel did, because that
     * method returns nothing and silently returns early below O or when notifications are off on
     * API 33 and above.
     */
    public void deleteLegacyChannel() {
        String id = "com.zwzhunweather.weather";
        if (isDeleted(id)) {
            Trace.d(TAG, "channel：" + id + " has deleted");
        } else {
            Trace.d(TAG, "channel：" + id + " delete");
            NotificationChannelUtils.deleteChannel(id);
            markDeleted(id);
            // Dropping the created flag makes resolveChannelId map this id to OTHER from now on.
            clearCreated(id);
        }
    }

    /**
     * Examples: null or "" gives OTHER's id; an id that was never marked, such as "x", also gives
     * OTHER's id; a marked id is returned unchanged. Only the stored flag is checked, not whether
     * the system still has the channel.
     */
    public String resolveChannelId(String channelId) {
        String result;
        if (TextUtils.isEmpty(channelId)) {
            result = CustomNotificationChannel.OTHER.getId();
            Trace.d(TAG, "channelId is empty, use " + result);
        } else if (isCreated(channelId)) {
            result = channelId;
            Trace.d(TAG, "channelId has created，direct use " + result);
        } else {
            result = CustomNotificationChannel.OTHER.getId();
            Trace.d(TAG, "channelId isn't created， use " + result);
        }
        return result;
    }

    /**
     * Stops silently when the context is invalid or notifications are off globally. Below O only
     * the global-switch event is sent. From O on, each listed channel that exists with an
     * importance other than none adds one event named after the channel.
     */
    public void reportStatus(Context context) {
        if (!AppContextHolder.isContextValid(context)) {
            return;
        }
        if (!NotificationManagerUtils.isNotificationsEnabled()) {
            return;
        }
        EventReporter.report(new EventBuilder().setAction("open").setPosition("xxtzqx").setName("总开关"));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        for (CustomNotificationChannel channel : getChannels()) {
            if (channel != null && NotificationChannelUtils.isChannelEnabled(context, channel.getId())) {
                EventReporter.report(new EventBuilder().setAction("open").setPosition("xxtzqx").setName(channel.getName()));
            }
        }
    }
}

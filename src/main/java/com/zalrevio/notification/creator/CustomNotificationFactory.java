/*
 * Builds system notifications from push messages and routes taps on them back into the app.
 * buildNotification turns an MNotificationMessage into a Notification on a resolved channel,
 * optionally as a member or summary of a group. For member notifications it serializes the whole
 * message to JSON inside an intent for NewMainActivity, and handleIntent reverses that step,
 * handing the parsed message to PushMessageDispatcher.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.JsonUtils;
import com.mobile2345.push.common.entity.MNotificationMessage;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.notification.constant.CustomNotificationGroup;
import com.zalrevio.notification.push.PushMessageDispatcher;
import com.zalrevio.notification.channel.ChannelManager;
import com.zalrevio.push.message.PushMessageHelper;
import com.zalrevio.utils.BitmapUtils;

public class CustomNotificationFactory {

    /**
     * Action set on every tap intent built here; receivers can match on it.
     */
    public static final String ACTION_CUSTOM_NOTIFICATION = "com.zwzhunweather.action.custom.notification";

    public static final String EXTRA_NOTIFICATION = "notification";

    public static Notification buildNotification(Context context, MNotificationMessage notification,
                                                 CustomNotificationGroup group, boolean isGroupSummary) {
        // Returns null when the context is unusable or there is no message, so callers must check
        // the result before posting it.
        if (!AppContextHolder.isContextAvailable(context) || null == notification) {
            return null;
        }

        String channelId = ChannelManager.getInstance().resolveChannelId(notification.notificationChannelId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        //图标
        builder.setSmallIcon(R.drawable.jpush_notification_icon);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        builder.setWhen(System.currentTimeMillis());
        builder.setShowWhen(true);

        // Without a group the notification is ungrouped, but isGroupSummary still decides below
        // whether content and a tap target are added.
        if (null != group) {
            builder.setGroupSummary(isGroupSummary);
            builder.setGroup(group.name());
            builder.setPriority(group.getPriority());
        }

        //主体内容
        boolean showContent = !isGroupSummary || BrandUtil.showsGroupSummaryContent();

        // Content is shown for member notifications, and for a summary only when
        // BrandUtil.showsGroupSummaryContent() allows it.
        if (showContent) {
            builder.setContentTitle(notification.notificationTitle);
            builder.setContentText(notification.notificationContent);
        }
        // Category, big picture and tap intent are added only to member notifications, never to
        // the summary.
        if (!isGroupSummary) {
            builder.setCategory(notification.notificationCategory);

            if (PushMessageHelper.hasBigPicture(notification)) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                Bitmap bigPictureBitmap = BitmapUtils.decodeBitmap(notification.notificationBigPicPath, true, 500);
                // If the picture cannot be decoded, no style is set and the notification falls
                // back to plain title and text.
                if (null != bigPictureBitmap) {
                    bigPictureStyle.bigPicture(bigPictureBitmap);
                    builder.setStyle(bigPictureStyle);
                }
            }

            // 启动 activity
            /**
             * 拼接一个 intent
             */
            Intent intent = new Intent(context, NewMainActivity.class);
            //action
            intent.setAction(ACTION_CUSTOM_NOTIFICATION);
            //限定包名
            intent.setPackage("com.zwzhunweather");
            //是否是 push
            intent.putExtra("isPush", true);

            intent.putExtra(EXTRA_NOTIFICATION, JsonUtils.toJson(notification));

            // The notification id is the request code, so each id gets its own PendingIntent;
            // FLAG_CANCEL_CURRENT drops an earlier one for the same id along with its extras,
            // keeping the newest message JSON.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notification.notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            builder.setContentIntent(pendingIntent);
        }
        return builder.build();
    }

    public static void handleIntent(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        MNotificationMessage message = null;
        if (intent.hasExtra(EXTRA_NOTIFICATION)) {
            String notificationJson = intent.getStringExtra(EXTRA_NOTIFICATION);
            if (!TextUtils.isEmpty(notificationJson)) {
                message = JsonUtils.fromJson(notificationJson, MNotificationMessage.class);
            }
        }
        // The dispatcher is called even when the extra is absent or empty, in which case message
        // is null.
        PushMessageDispatcher.getInstance().onNotificationOpened(context, message);
    }
}

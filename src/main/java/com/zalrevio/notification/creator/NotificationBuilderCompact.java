/*
 * Narrows NotificationCompat.Builder so colour and small icon can be given per minimum API level,
 * with the most specific supported level winning; every builder starts on the resident channel.
 */
package com.zalrevio.notification.creator;

import android.content.Context;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.core.app.NotificationCompat;

import com.zalrevio.notification.constant.CustomNotificationChannel;

public class NotificationBuilderCompact extends NotificationCompat.Builder {

    private static final int MIN_VERSION = 1;
    private static final int LOLLIPOP_SDK = 21;
    /**
     * Highest SDK level whose icon, or colour below, has been applied; 0 until the first call.
     */
    private int appliedIconVersion;
    private int appliedColorVersion;

    public NotificationBuilderCompact(Context context) {
        super(context, CustomNotificationChannel.RESIDENT.getId());
    }

    private NotificationBuilderCompact setColorSinceVersion(@ColorInt int argb, int sdkVersion) {
        // Applies only if the device is at least sdkVersion and no equal or higher level was
        // applied: on API 26, setColor then setColorApi21 gives the API 21 colour in either order,
        // while a second plain setColor is ignored.
        if (Build.VERSION.SDK_INT >= sdkVersion && sdkVersion > appliedColorVersion) {
            appliedColorVersion = sdkVersion;
            return (NotificationBuilderCompact) super.setColor(argb);
        }
        return this;
    }

    private NotificationBuilderCompact setSmallIconSinceVersion(int icon, int sdkVersion) {
        if (Build.VERSION.SDK_INT >= sdkVersion && sdkVersion > appliedIconVersion) {
            appliedIconVersion = sdkVersion;
            return (NotificationBuilderCompact) super.setSmallIcon(icon);
        }
        return this;
    }

    @Override
    public NotificationBuilderCompact setColor(@ColorInt int argb) {
        return setColorSinceVersion(argb, MIN_VERSION);
    }

    public NotificationBuilderCompact setColorApi21(@ColorInt int argb) {
        return setColorSinceVersion(argb, LOLLIPOP_SDK);
    }

    @Override
    public NotificationBuilderCompact setSmallIcon(int icon) {
        return setSmallIconSinceVersion(icon, MIN_VERSION);
    }

    public NotificationBuilderCompact setSmallIconApi21(int icon) {
        return setSmallIconSinceVersion(icon, LOLLIPOP_SDK);
    }
}

package com.zalrevio.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.ChannelHelper;

/**
 * App-level facts used by the SDK set-up, the request headers and the debug tap: the channel, the
 * framework's extra config and a short build description.
 */
public class AppUtils {

    private static final String DEFAULT_CHANNEL = "default";

    /**
     * The package channel; "default" when the build carries none.
     */
    public static String getChannel(Context context) {
        String channel = ChannelHelper.getChannelCode();
        return TextUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    public static String getExtraConfig() {
        AppContext appContext = AppContext.getInstance();
        return appContext != null ? appContext.getExtraConfig() : "";
    }

    /**
     * Package installs can be watched only when the package list is visible to the app: always
     * below Android 11, from 11 on only with QUERY_ALL_PACKAGES granted.
     */
    public static boolean canMonitorPackageInstall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return true;
        }
        Context context = AppContext.getContext();
        return context != null && context.checkSelfPermission(Manifest.permission.QUERY_ALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * One line describing the installed build: package, version name and code, channel.
     */
    public static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        return AppInfoUtils.getPackageName(context)
                + " " + AppInfoUtils.getVersionName()
                + "(" + AppInfoUtils.getVersionCode() + ")"
                + " " + getChannel(context);
    }
}

package com.melvinex.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the installed app and other installed packages, read from the package manager.
 * Calls without a context use the application context.
 */
public class AppInfoUtils {

    public static String getPackageName(Context context) {
        Context ctx = orAppContext(context);
        return ctx == null ? "" : ctx.getPackageName();
    }

    /**
     * The host of the app's own deep links, app://{package name}/...
     */
    public static String getAppHost(Context context) {
        return getPackageName(context);
    }

    public static String getAppName(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return "";
        }
        ApplicationInfo info = ctx.getApplicationInfo();
        CharSequence label = info == null ? null : ctx.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static String getVersionName() {
        return getVersionName(null);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo(null);
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getVersionCodeText() {
        return String.valueOf(getVersionCode());
    }

    /**
     * The app_version request value: the version code.
     */
    public static String getAppVersion() {
        return getVersionCodeText();
    }

    /**
     * The user_version request value: the version name the user sees.
     */
    public static String getUserVersion() {
        return getVersionName();
    }

    /**
     * The user token for request headers. The core holds none, so this is empty and the
     * User-Agent goes without one.
     */
    public static String getToken() {
        return "";
    }

    public static long getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0L : info.firstInstallTime;
    }

    public static long getLastUpdateTime(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0L : info.lastUpdateTime;
    }

    /**
     * The current time in milliseconds.
     */
    public static long getTimeMillis(Context context) {
        return System.currentTimeMillis();
    }

    /**
     * The SIM operator's name, e.g. 中国移动; "" without a SIM.
     */
    public static String getOperatorName(Context context) {
        Context ctx = orAppContext(context);
        TelephonyManager manager = ctx == null ? null : (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        Context ctx = orAppContext(context);
        if (ctx == null || StringUtil.isEmpty(packageName)) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    private static PackageInfo getPackageInfo(Context context) {
        Context ctx = orAppContext(context);
        if (ctx == null) {
            return null;
        }
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Context orAppContext(Context context) {
        return context != null ? context : AppContextHolder.getContext();
    }
}

package com.zalrevio.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.statistic2345.util.WlbOAIDUtils;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.UUID;

/**
 * The device identifiers sent with requests, reports and feedback. None is read before privacy
 * consent: until then every getter returns the given default. The app's own device id (also used
 * as uid and cid) is a random id made once and kept in the prefs store.
 */
public class DeviceIdHelper {

    private static final String KEY_DEVICE_ID = "device_id_helper_uuid";

    private static volatile String deviceId;
    private static volatile String androidId;

    /** Drops the cached values, so they are read again (after the privacy state changed). */
    public static synchronized void refresh() {
        deviceId = null;
        androidId = null;
    }

    private static boolean canRead() {
        return PrivacyStateManager.isAgreed();
    }

    private static String orDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String getDeviceId(Context context, String defaultValue) {
        if (!canRead()) {
            return defaultValue;
        }
        String id = deviceId;
        if (id == null) {
            synchronized (DeviceIdHelper.class) {
                id = PrefsStore.getInstance().getString(KEY_DEVICE_ID, "");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    PrefsStore.getInstance().saveString(KEY_DEVICE_ID, id);
                }
                deviceId = id;
            }
        }
        return id;
    }

    /** The device id, or defaultValue when there is none (before consent). */
    public static String getDeviceId(String defaultValue) {
        return getDeviceId(AppContextHolder.getContext(), defaultValue);
    }

    public static String getUid(Context context, String defaultValue) {
        return getDeviceId(context, defaultValue);
    }

    public static String getCid(Context context, String defaultValue) {
        return getDeviceId(context, defaultValue);
    }

    public static String getAndroidId(Context context, String defaultValue) {
        if (!canRead() || context == null) {
            return defaultValue;
        }
        String id = androidId;
        if (id == null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
            androidId = id == null ? "" : id;
        }
        return orDefault(id, defaultValue);
    }

    public static String getOaid() {
        return getOaid(AppContextHolder.getContext(), "");
    }

    public static String getOaid(Context context, String defaultValue) {
        if (!canRead()) {
            return defaultValue;
        }
        return orDefault(WlbOAIDUtils.getOaid(), defaultValue);
    }

    public static String getImei() {
        return getImei(AppContextHolder.getContext(), "");
    }

    /**
     * Apps can read the IMEI only below Android 10 and with the phone-state permission.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context, String defaultValue) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return defaultValue;
        }
        try {
            return orDefault(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? telephonyManager.getImei() : telephonyManager.getDeviceId(), defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context, String defaultValue) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        if (telephonyManager == null) {
            return defaultValue;
        }
        try {
            return orDefault(telephonyManager.getSubscriberId(), defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        if (!canRead() || context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Apps get no real MAC address from Android 6 on, so there is none to report.
     */
    public static String getMac(Context context, String defaultValue) {
        return defaultValue;
    }

    /**
     * No advertising-id service is linked into the app, so there is none to report.
     */
    public static String getAdvId(Context context, String defaultValue) {
        return defaultValue;
    }
}

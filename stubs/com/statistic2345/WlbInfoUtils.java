// Stand-in for the maker's statistics SDK (com.statistic2345.WlbInfoUtils): device identifiers. The
// Android id is read from the system; the phone identifiers (IMSI, MEID, serial) are not read, so
// the caller's default comes back.
package com.statistic2345;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class WlbInfoUtils {

    public static String getAndroidID(Context context, String defaultValue) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? defaultValue : androidId;
    }

    public static String getIMSI(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getMEID(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getSerial(Context context, String defaultValue) {
        return defaultValue;
    }
}

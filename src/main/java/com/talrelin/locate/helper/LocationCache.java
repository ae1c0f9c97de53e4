/*
 * Writes a located area's coordinates and full name to prefs and reads them back as strings; save
 * ignores null, and callers parse the numbers themselves.
 */
package com.talrelin.locate.helper;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.repository.db.model.LocationArea;

/**
 * The last successful location: coordinates and the located area's full name, kept in prefs as
 * text. Empty strings until the first success.
 */
public class LocationCache {

    private static final String KEY_LATITUDE = "locate_last_latitude";
    private static final String KEY_LONGITUDE = "locate_last_longitude";
    private static final String KEY_ADDRESS = "locate_last_address";

    public static void save(LocationArea area) {
        if (area == null) {
            return;
        }
        // String.valueOf keeps the double's shortest form, so 30.25 is stored as "30.25", not
        // padded to fixed decimals.
        PrefsStore.getInstance().saveString(KEY_LATITUDE, String.valueOf(area.getLatitude()));
        PrefsStore.getInstance().saveString(KEY_LONGITUDE, String.valueOf(area.getLongitude()));
        // A null full name is stored as an empty string, the same value the getters return when
        // nothing was saved.
        PrefsStore.getInstance().saveString(KEY_ADDRESS, area.getAreaFullName() == null ? "" : area.getAreaFullName());
    }

    public static String getLatitude() {
        return PrefsStore.getInstance().getString(KEY_LATITUDE, "");
    }

    public static String getLongitude() {
        return PrefsStore.getInstance().getString(KEY_LONGITUDE, "");
    }

    public static String getAddress() {
        return PrefsStore.getInstance().getString(KEY_ADDRESS, "");
    }
}

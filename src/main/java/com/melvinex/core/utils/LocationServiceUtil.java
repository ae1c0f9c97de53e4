/*
 * Reports whether the device's location service is switched on, through a callback answered at
 * once, and opens the system settings so the user can switch it on.
 */
package com.melvinex.core.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks whether the system location service is on and opens its settings page.
 */
public class LocationServiceUtil {

    public interface Callback {
        void onResult(boolean enable);
    }

    /**
     * Tells the callback whether the location service is switched on.
     */
    public static void checkLocationService(Activity activity, Callback callback) {
        if (callback != null) {
            // The callback runs before this method returns; a null activity reports false.
            callback.onResult(isLocationServiceEnabled(activity));
        }
    }

    public static void openLocationSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the location settings page, the general settings screen opens
            // instead.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private static boolean isLocationServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // From Android 9 a single system switch is queried; on earlier versions the service counts
        // as on when either the GPS or the network provider is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

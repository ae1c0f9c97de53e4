// Stand-in for the maker's permission SDK (com.mobile2345.epermission.utils.PermissionPageUtils):
// opens the system settings page of this app, where its permissions are changed.
package com.mobile2345.epermission.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionPageUtils {

    public static void openSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }
}

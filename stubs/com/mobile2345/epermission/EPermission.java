// Stand-in for the maker's permission SDK (com.mobile2345.epermission.EPermission): checks
// permissions and opens this app's permission settings.
package com.mobile2345.epermission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.mobile2345.epermission.checker.PermissionChecker;
import com.mobile2345.epermission.utils.PermissionPageUtils;

public class EPermission {

    public static void init(Application application) {
    }

    /**
     * True when every one of them is granted.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        return PermissionChecker.hasPermissions(context, permissions);
    }

    public static RuntimeRequest runtime(Activity activity, String... permissions) {
        return new RuntimeRequest();
    }

    /**
     * A request for runtime permissions.
     */
    public static class RuntimeRequest {

        /**
         * Sends the user to this app's settings page to grant them there.
         */
        public void openSettings(Activity activity, int requestCode) {
            PermissionPageUtils.openSettings(activity, requestCode);
        }
    }
}

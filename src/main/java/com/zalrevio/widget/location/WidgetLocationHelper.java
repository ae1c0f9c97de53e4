/*
 * Starts a one-shot location lookup only when the stored policy flag reads false and the location
 * permission group is granted. It then wraps a successful result's area in a DBMenuArea, hands it
 * to MainServiceFacade for storage and passes it to the caller's callback. Every refusal or
 * failure ends quietly, so the callback runs only on success.
 */
package com.zalrevio.widget.location;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.mobile2345.epermission.EPermission;
import com.mobile2345.epermission.PermissionConstants;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.activity.BaseWidgetAlertActivity;
import com.talrelin.locate.flow.LocationCallback;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.model.LocationResult;

/**
 * desc   : 定位处理类
 */
public class WidgetLocationHelper {

    public static void requestLocation(final BaseWidgetAlertActivity.WidgetAlertLocationCallback inCallback) {
        // 仍需展示权限政策时不定位
        if (isPermissionPolicyShown()) {
            return;
        }
        // Both gates return without calling inCallback, and so does a failed lookup below, so
        // callers get no failure signal.
        if (!hasLocationPermission()) {
            return;
        }

        LocationManager.startLocation(null, LocationManager.getDefaultConfig(), new LocationCallback() {
            @Override
            public void onLocationRequestComplete(LocationResult locationResult) {
                if (locationResult != null && locationResult.isSuccess()) {
                    handleLocationArea(locationResult.getLocationArea(), inCallback);
                }
            }
        });
    }

    private static void handleLocationArea(LocationArea locationArea,
                                           BaseWidgetAlertActivity.WidgetAlertLocationCallback inCallback) {
        if (locationArea != null) {
            // Storage is requested before the callback runs, and it still happens when inCallback
            // is null.
            DBMenuArea dbMenuArea = new DBMenuArea(locationArea);
            MainServiceFacade.insertOrUpdateArea(dbMenuArea);
            if (inCallback != null) {
                inCallback.onLocationSuccess(dbMenuArea);
            }
        }
    }

    public static boolean hasLocationPermission() {
        return EPermission.checkPermission(AppContextHolder.getApplication(), PermissionConstants.Group.LOCATION);
    }

    public static boolean isPermissionPolicyShown() {
        // True is passed as the fallback value, so while no value is stored, requestLocation does
        // nothing.
        return PrefsStore.getInstance().getBoolean("show_permission_policy_key", true);
    }
}

package com.talrelin.locate.flow;

import android.app.Activity;

import com.talrelin.locate.model.LocationRequest;

/**
 * 定位入口：按场景给出定位选项，发起定位并返回可取消的控制句柄。The work is done by
 * LocationDispatcher over Android's location service.
 */
public class LocationManager {

    public static final String TAG = "TalrelinLocate";

    /**
     * How long a request waits for a new position before it falls back to an older one.
     */
    private static final long LOCATE_TIMEOUT_MS = 10 * 1000L;

    /**
     * Locates without asking for permission; a missing permission ends in a "no permission"
     * result. Used where no page can show the system dialog, such as widgets.
     */
    public static LocationRequest getDefaultConfig() {
        return new LocationRequest(false, false, LOCATE_TIMEOUT_MS);
    }

    /**
     * The user asked to locate: the permission is requested when missing and a new position is
     * read.
     */
    public static LocationRequest createLocateRequest() {
        return new LocationRequest(true, true, LOCATE_TIMEOUT_MS);
    }

    /**
     * The automatic first locate: the permission is requested when missing and a recent position
     * is taken.
     */
    public static LocationRequest createAutoLocateRequest() {
        return new LocationRequest(true, false, LOCATE_TIMEOUT_MS);
    }

    /**
     * Locating the location city while the permission is missing: it is requested first.
     */
    public static LocationRequest buildPermissionOptions() {
        return new LocationRequest(true, false, LOCATE_TIMEOUT_MS);
    }

    /**
     * Refreshing the location city with the permission already there; a user refresh reads a new
     * position.
     */
    public static LocationRequest buildOptions(boolean isUserForceRefresh) {
        return new LocationRequest(false, isUserForceRefresh, LOCATE_TIMEOUT_MS);
    }

    /**
     * Starts a request. activity may be null when the request does not ask for permission.
     */
    public static LocationControl requestLocation(Activity activity, LocationRequest request, LocationCallback callback) {
        return LocationDispatcher.dispatch(activity, request, callback);
    }

    public static LocationControl startLocation(Activity activity, LocationRequest request, LocationCallback callback) {
        return requestLocation(activity, request, callback);
    }

    /**
     * fromNewUserGuide only tells where the request comes from; the flow is the same.
     */
    public static LocationControl startLocate(Activity activity, LocationRequest request, boolean fromNewUserGuide,
                                              LocationCallback callback) {
        return requestLocation(activity, request, callback);
    }

    /**
     * A started request; cancelling it stops reading the position and drops its result.
     */
    public interface LocationControl {

        void cancelLocationRequest();
    }
}

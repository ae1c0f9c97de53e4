package com.talrelin.locate.flow;

import com.talrelin.locate.model.LocationResult;

/**
 * 定位流程的回调，均在主线程：申请权限开始与结束、开始定位、定位完成。Only the completion must be
 * handled; it comes exactly once per request unless the request is cancelled.
 */
public abstract class LocationCallback {

    /**
     * The system permission dialog is about to show.
     */
    public void onPermissionRequestStart() {
    }

    /**
     * The permission dialog has closed. hasAlwaysDenied is true when a permission was refused and
     * the system will not ask again.
     */
    public void onPermissionRequestComplete(boolean allGranted, boolean hasAlwaysDenied) {
    }

    /**
     * Permission is there and the device location is being read.
     */
    public void onStartLocate() {
    }

    public abstract void onLocationRequestComplete(LocationResult locationResult);
}

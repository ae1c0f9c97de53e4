/*
 * An immutable set of options for one locate call, fixed at construction and read through getters;
 * toString prints all three values.
 */
package com.talrelin.locate.model;

/**
 * 一次定位的选项：缺少定位权限时是否申请，是否忽略刚得到的位置重新定位，以及等待位置的时长。
 */
public class LocationRequest {

    private final boolean requestPermission;
    private final boolean forceRefresh;
    /**
     * There is no range check, so zero or negative timeouts are stored as given.
     */
    private final long timeoutMillis;

    public LocationRequest(boolean requestPermission, boolean forceRefresh, long timeoutMillis) {
        this.requestPermission = requestPermission;
        this.forceRefresh = forceRefresh;
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isRequestPermission() {
        return requestPermission;
    }

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public String toString() {
        // For example, new LocationRequest(true, false, 5000) prints
        // LocationRequest{requestPermission=true, forceRefresh=false, timeoutMillis=5000}.
        return "LocationRequest{requestPermission=" + requestPermission + ", forceRefresh=" + forceRefresh
                + ", timeoutMillis=" + timeoutMillis + "}";
    }
}

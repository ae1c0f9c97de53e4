/*
 * Either a located area or an error text, built only through success or failure; isSuccess tests
 * whether an area is present.
 */
package com.talrelin.locate.model;

import com.melvinex.repository.db.model.LocationArea;

/**
 * 定位结果：成功时带定位到的地区（含坐标），失败时带原因，例如没有定位权限。
 */
public class LocationResult {

    /**
     * These are the error texts callers pass to failure; the class stores whatever text it
     * receives without checking it.
     */
    public static final String ERROR_NO_PERMISSION = "no permission";
    public static final String ERROR_SERVICE_DISABLED = "location service disabled";
    public static final String ERROR_TIMEOUT = "no location before timeout";
    public static final String ERROR_NO_AREA = "no area for the location";

    private final LocationArea area;
    private final String error;

    private LocationResult(LocationArea area, String error) {
        this.area = area;
        this.error = error;
    }

    /**
     * success(null) gives a result with neither area nor error, which isSuccess reports as failed.
     */
    public static LocationResult success(LocationArea area) {
        return new LocationResult(area, null);
    }

    public static LocationResult failure(String error) {
        return new LocationResult(null, error);
    }

    /**
     * Success depends only on the area, never on the error field.
     */
    public boolean isSuccess() {
        return area != null;
    }

    public LocationArea getLocationArea() {
        return area;
    }

    /**
     * Returns the same value as getLocationArea.
     */
    public LocationArea getArea() {
        return area;
    }

    @Override
    public String toString() {
        // A failed result prints its error, e.g. LocationResult{failed: no permission}; a
        // successful one prints id, full name and latitude, longitude.
        if (area == null) {
            return "LocationResult{failed: " + error + "}";
        }
        return "LocationResult{" + area.getAreaId() + " " + area.getAreaFullName() + " ("
                + area.getLatitude() + ", " + area.getLongitude() + ")}";
    }
}

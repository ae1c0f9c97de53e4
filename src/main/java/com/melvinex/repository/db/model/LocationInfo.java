package com.melvinex.repository.db.model;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Locale;

/**
 * Where the device was when the location city was last located: the coordinates, the place
 * name, and the area the weather server resolved them to.
 */
public class LocationInfo extends DTOBaseModel {

    private double latitude;
    private double longitude;
    private String aoiName;
    private DTOLocationArea locationArea;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public DTOLocationArea getLocationArea() {
        return locationArea;
    }

    public void setLocationArea(DTOLocationArea locationArea) {
        this.locationArea = locationArea;
    }

    /**
     * The coordinates as the weather API takes them: "longitude,latitude".
     */
    public String getCoordinateParam() {
        return String.format(Locale.US, "%.6f,%.6f", longitude, latitude);
    }

    /**
     * Usable only with real coordinates (0,0 means none).
     */
    @Override
    public boolean isAvailable() {
        return latitude != 0 || longitude != 0;
    }
}

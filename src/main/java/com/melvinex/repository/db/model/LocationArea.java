/*
 * A serializable bean with only getters and setters, holding an area's id, type and names, an
 * optional AOI and a position.
 */
package com.melvinex.repository.db.model;

import java.io.Serializable;

/**
 * A located place as the location service reports it: the area it lies in, an AOI (area of
 * interest, such as a scenic spot) if any, and the coordinates.
 */
public class LocationArea implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape; adding or
     * changing a field makes earlier serialized instances unreadable.
     */
    private String areaId;
    private int areaType;
    private String areaName;
    private String areaFullName;
    /**
     * findNearestArea always sets this to DBMenuArea.NO_AOI, since it only matches rows with that
     * aoi_id.
     */
    private String aoiId;
    private String aoiName;
    /**
     * When filled by findNearestArea, latitude and longitude are the device position that was
     * looked up, not the stored coordinates of the matched area.
     */
    private double latitude;
    private double longitude;
    /**
     * Read from an integer column, where any non-zero value means true.
     */
    private boolean international;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaFullName() {
        return areaFullName;
    }

    public void setAreaFullName(String areaFullName) {
        this.areaFullName = areaFullName;
    }

    public String getAoiId() {
        return aoiId;
    }

    public void setAoiId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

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

    public boolean isInternational() {
        return international;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }
}

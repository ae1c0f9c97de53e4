/*
 * Builds a search result from directory fields, derives its AOI flag and displayed text in the
 * constructor, and turns into a DBMenuArea when the city is saved.
 */
package com.melvinex.repository.db.model;

import android.text.TextUtils;

/**
 * A city search result from the local area directory; it turns into the city to save.
 */
public class DBSearchModel extends BaseSearchModel {

    private String areaId;
    private int areaType;
    private String name;
    private String fullName;
    private String aoiId;
    private String aoiName;
    private double longitude;
    private double latitude;
    private boolean international;

    public DBSearchModel(String areaId, int areaType, String name, String fullName, String aoiId, String aoiName,
            double longitude, double latitude, boolean international) {
        this.areaId = areaId;
        this.areaType = areaType;
        this.name = name;
        this.fullName = fullName;
        this.aoiId = aoiId;
        this.aoiName = aoiName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.international = international;
        // An AOI id counts only when it is non-empty and not "0", the same test as
        // DBMenuArea.isAoi.
        boolean aoi = !TextUtils.isEmpty(aoiId) && !DBMenuArea.NO_AOI.equals(aoiId);
        setAoi(aoi);
        String place = !TextUtils.isEmpty(fullName) ? fullName : name;
        // An AOI shows its name before the place, joined by a full-width comma: aoiName "X" and
        // fullName "Y" give "X，Y". Without a full name, the name is used.
        setDisplayedResult(aoi ? aoiName + "，" + place : place);
    }

    public DBMenuArea convertToMenuItem() {
        // Without an area id no city is made; UserAreaRepository.insertOrUpdate would reject such
        // a city anyway.
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        // The DBMenuArea constructor turns an empty AOI id into "0".
        DBMenuArea area = new DBMenuArea(areaId, areaType, name, fullName, aoiId, aoiName, longitude, latitude);
        area.setInternational(international);
        return area;
    }
}

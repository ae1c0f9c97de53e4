/*
 * Adds coordinates and AOI id and name to the base search result, exposed through getters only.
 */
package com.talrelin.locate.model;

import com.melvinex.repository.db.model.BaseSearchModel;

/**
 * 地图服务的地点搜索结果：一个带坐标的地点，选中后按坐标找到所在地区。
 */
public class MapSearchModel extends BaseSearchModel {

    /**
     * Primitive coordinates read 0.0 when never filled in, so a missing position looks like the
     * point 0, 0.
     */
    private double longitude;
    private double latitude;
    private String aoiId;
    private String aoiName;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }
}

/*
 * Holds an area found by name or map point, read through getters only, and isAvailable decides
 * whether the result can be used.
 */
package com.talrelin.locate.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 按名称或地图选点查到的地区：地区 id、类型、名称、全称，AOI，以及坐标。
 */
public class DTOAreaInfoByName extends DTOBaseModel {

    private String areaId;
    private int areaType;
    private String areaName;
    private String fullName;
    private String aoiId;
    private String aoiName;
    /**
     * These primitive coordinates read 0.0 when never filled in, and isAvailable does not look at
     * them.
     */
    private double longitude;
    private double latitude;

    @Override
    public boolean isAvailable() {
        // Only a non-empty areaId makes the result usable, so an entry with a name and coordinates
        // but no id is unavailable.
        return StringUtil.isNotEmpty(areaId);
    }

    public String getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAoiId() {
        return aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}

/*
 * Identifies an area in a comparison by name, type and id. isAvailable requires a positive id and
 * a non-empty name, and does not check the type. equals and hashCode use all three fields, so two
 * instances built from the same values are equal.
 */
package com.zalrevio.module.member.compare.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.Objects;

/**
 * 参与对比的地区
 */
public class CompareWeatherArea extends DTOBaseModel {

    private final String areaName;
    private final int areaType;
    private final int areaId;

    public CompareWeatherArea(String areaName, int areaType, int areaId) {
        this.areaName = areaName;
        this.areaType = areaType;
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getAreaType() {
        return areaType;
    }

    public int getAreaId() {
        return areaId;
    }

    @Override
    public boolean isAvailable() {
        return areaId > 0 && StringUtil.isNotEmpty(areaName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing with getClass means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CompareWeatherArea that = (CompareWeatherArea) o;
        return areaType == that.areaType && areaId == that.areaId && Objects.equals(areaName, that.areaName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(areaName, areaType, areaId);
    }
}

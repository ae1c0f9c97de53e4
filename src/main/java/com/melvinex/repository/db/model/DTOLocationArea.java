/*
 * A mutable bean holding the weather server's id, type and name for an area; it counts as
 * available once the id is non-empty, and equality and hashing cover all three fields.
 */
package com.melvinex.repository.db.model;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.Objects;

/**
 * The area the weather server resolved a location city's coordinates to: the id, type and name
 * it uses for the place.
 */
public class DTOLocationArea extends DTOBaseModel {

    private String netAreaId;
    private int netAreaType;
    private String netAreaName;

    public String getNetAreaId() {
        return netAreaId;
    }

    public void setNetAreaId(String netAreaId) {
        this.netAreaId = netAreaId;
    }

    public int getNetAreaType() {
        return netAreaType;
    }

    public void setNetAreaType(int netAreaType) {
        this.netAreaType = netAreaType;
    }

    public String getNetAreaName() {
        return netAreaName;
    }

    public void setNetAreaName(String netAreaName) {
        this.netAreaName = netAreaName;
    }

    @Override
    public boolean isAvailable() {
        // TextUtils.isEmpty is true for both null and an empty string; type and name play no part
        // in availability.
        return !TextUtils.isEmpty(netAreaId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTOLocationArea)) {
            return false;
        }
        DTOLocationArea that = (DTOLocationArea) o;
        // TextUtils.equals treats two nulls as equal, so two instances with unset ids or names
        // still compare equal.
        return netAreaType == that.netAreaType && TextUtils.equals(netAreaId, that.netAreaId)
                && TextUtils.equals(netAreaName, that.netAreaName);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares; a field added to one must be added to
        // the other.
        return Objects.hash(netAreaId, netAreaType, netAreaName);
    }

    @Override
    public String toString() {
        return "DTOLocationArea{netAreaId='" + netAreaId + "', netAreaType=" + netAreaType
                + ", netAreaName='" + netAreaName + "'}";
    }
}

/*
 * Holds one area of the directory as plain fields with getters and setters and no other logic; it
 * is Serializable, so instances can be passed on in serialized form.
 */
package com.melvinex.repository.db.model;

import java.io.Serializable;

/**
 * An area of the area directory: its id, name and the id of the city it belongs to.
 */
public class DBChinaCounty implements Serializable {

    private String id;
    private String name;
    private String fullName;
    private int areaType;
    /**
     * Held as a long, while china_area stores city_id as an INTEGER that defaults to 0.
     */
    private long cityId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }
}

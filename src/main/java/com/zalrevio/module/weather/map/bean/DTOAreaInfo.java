package com.zalrevio.module.weather.map.bean;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * The area the server resolved for a point of the weather map: its id and type, its name, the name
 * the bubble shows and its coordinates. The map fills a location that has no coordinates yet from
 * lat and lon.
 */
public class DTOAreaInfo extends DTOBaseModel {
    private int areaId;
    private int areaType;
    private String name;
    private String showName;
    private double lat;
    private double lon;

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getName() {
        return name;
    }

    public String getShowName() {
        return showName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}

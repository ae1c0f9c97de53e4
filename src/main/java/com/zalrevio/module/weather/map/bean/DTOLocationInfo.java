package com.zalrevio.module.weather.map.bean;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A point the weather map asks about: the user's area (home), a searched area, or a spot tapped on
 * the map (a place marker carries its place id). Areas other than the located one are asked for by
 * area id and type; located areas and tapped spots by their coordinates.
 */
public class DTOLocationInfo extends DTOBaseModel {
    private double lat;
    private double lon;
    private int areaId;
    private int areaType;
    private String name;
    private float zoomLevel;
    private boolean fetchWithLatLon;
    private String poiId;
    private int markIconRes;

    /**
     * An area of the city list; isLocation says it is the located one.
     */
    public DTOLocationInfo(double lat, double lon, int areaId, int areaType, String name, float zoomLevel, boolean isLocation) {
        this.lat = lat;
        this.lon = lon;
        this.areaId = areaId;
        this.areaType = areaType;
        this.name = name;
        this.zoomLevel = zoomLevel;
        this.fetchWithLatLon = isLocation || areaId <= 0;
    }

    /**
     * A place of a seasonal layer.
     */
    public DTOLocationInfo(double lat, double lon, String name, float zoomLevel, String poiId) {
        this(lat, lon, name, zoomLevel, poiId, 0);
    }

    /**
     * A spot tapped on the map, with the icon its marker shows.
     */
    public DTOLocationInfo(double lat, double lon, String name, float zoomLevel, String poiId, int markIconRes) {
        this.lat = lat;
        this.lon = lon;
        this.name = name;
        this.zoomLevel = zoomLevel;
        this.poiId = poiId;
        this.markIconRes = markIconRes;
        this.fetchWithLatLon = true;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    public int getAreaId() {
        return areaId;
    }

    public int getAreaType() {
        return areaType;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public boolean isFetchWithLatLon() {
        return fetchWithLatLon;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public int getMarkIconRes() {
        return markIconRes;
    }

    /**
     * True when the spot is a place marker (one point of a multi-point layer) rather than a free
     * tap.
     */
    public boolean isSelectMultiPoint() {
        return StringUtil.isNotEmpty(poiId);
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Polyline): a line on the map.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polyline {

    private final AMap map;
    private final List<LatLng> points;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.removePolyline(this);
    }
}

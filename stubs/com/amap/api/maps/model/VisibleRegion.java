// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.VisibleRegion): the part of the map the
// view shows.
package com.amap.api.maps.model;

public class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}

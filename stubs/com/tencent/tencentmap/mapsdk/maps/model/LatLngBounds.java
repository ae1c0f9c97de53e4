// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds): a
// latitude/longitude box given by two opposite corners, in either order.
package com.tencent.tencentmap.mapsdk.maps.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng corner, LatLng otherCorner) {
        this.southwest = new LatLng(Math.min(corner.latitude, otherCorner.latitude),
                Math.min(corner.longitude, otherCorner.longitude));
        this.northeast = new LatLng(Math.max(corner.latitude, otherCorner.latitude),
                Math.max(corner.longitude, otherCorner.longitude));
    }
}

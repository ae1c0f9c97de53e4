// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MultiPointOverlayOptions): the icon and
// anchor of a point overlay.
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {

    private BitmapDescriptor icon;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MultiPointOverlayOptions anchor(float u, float v) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}

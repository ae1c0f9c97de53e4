// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.GroundOverlay): an image laid over an
// area of the map. It keeps the image, bounds and transparency the code sets.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class GroundOverlay {

    private final AMap map;
    private BitmapDescriptor image;
    private LatLngBounds bounds;
    private float transparency;

    public GroundOverlay(AMap map) {
        this.map = map;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void destroy() {
        map.removeGroundOverlay(this);
    }
}

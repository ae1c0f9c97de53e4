// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.GroundOverlayOptions):
// the image, bounds and alpha of an image laid over an area.
package com.tencent.tencentmap.mapsdk.maps.model;

public class GroundOverlayOptions {

    private BitmapDescriptor bitmap;
    private LatLngBounds bounds;
    private float alpha = 1f;

    public GroundOverlayOptions bitmap(BitmapDescriptor bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public GroundOverlayOptions latLngBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public BitmapDescriptor getBitmap() {
        return bitmap;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getAlpha() {
        return alpha;
    }
}

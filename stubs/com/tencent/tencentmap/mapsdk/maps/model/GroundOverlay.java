// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.GroundOverlay): an
// image laid over an area of the map. It keeps the image, bounds, alpha and visibility the code
// sets.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class GroundOverlay {

    private final TencentMap map;
    private BitmapDescriptor bitmap;
    private LatLngBounds bounds;
    private float alpha;
    private boolean visible = true;

    public GroundOverlay(TencentMap map, GroundOverlayOptions options) {
        this.map = map;
        this.bitmap = options.getBitmap();
        this.bounds = options.getBounds();
        this.alpha = options.getAlpha();
    }

    public BitmapDescriptor getBitmap() {
        return bitmap;
    }

    public void setBitmap(BitmapDescriptor bitmap) {
        this.bitmap = bitmap;
    }

    public LatLngBounds getLatLongBounds() {
        return bounds;
    }

    public void setLatLongBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisibility(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        map.removeGroundOverlay(this);
    }
}

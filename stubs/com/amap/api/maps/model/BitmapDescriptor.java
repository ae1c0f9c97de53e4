// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): an image for a
// marker or overlay.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

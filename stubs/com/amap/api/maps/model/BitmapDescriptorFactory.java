// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory): makes marker
// and overlay images.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /**
     * The image in this file; a descriptor without a bitmap when it can't be decoded.
     */
    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(path == null ? null : BitmapFactory.decodeFile(path));
    }
}

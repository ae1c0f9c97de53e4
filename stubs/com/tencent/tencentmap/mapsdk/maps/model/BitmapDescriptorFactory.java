// Stand-in for the Tencent map SDK
// (com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory): makes marker and overlay
// images.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    /**
     * The image in this file; a descriptor without a bitmap when it can't be decoded.
     */
    public static BitmapDescriptor fromPath(String path) {
        return new BitmapDescriptor(path == null ? null : BitmapFactory.decodeFile(path), 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}

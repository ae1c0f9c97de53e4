// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory): makes
// camera changes.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(null, position);
    }

    /**
     * Moves the centre and keeps the zoom.
     */
    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(target, null);
    }
}

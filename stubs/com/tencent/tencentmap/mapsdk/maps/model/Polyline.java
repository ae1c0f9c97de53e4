// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.Polyline): a line on
// the map.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.List;

public class Polyline {

    private final TencentMap map;
    private final List<LatLng> points;
    private Object tag;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        this.points = options.getPoints();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Lines are not drawn, so they can't be tapped.
     */
    public void setClickable(boolean clickable) {
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.removePolyline(this);
    }
}

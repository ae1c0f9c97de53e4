// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.MapPoi): a named place
// of the base map.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MapPoi {

    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}

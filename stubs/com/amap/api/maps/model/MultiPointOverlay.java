// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.MultiPointOverlay): many points with
// one icon. It keeps the items and whether it is enabled; the map reports taps on its items while
// it is enabled.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {

    private final AMap map;
    private List<MultiPointItem> items = new ArrayList<>();
    private boolean enabled = true;

    public MultiPointOverlay(AMap map) {
        this.map = map;
    }

    public List<MultiPointItem> getItems() {
        return items;
    }

    public void setItems(List<MultiPointItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void destroy() {
        items = new ArrayList<>();
        map.removeMultiPointOverlay(this);
    }
}

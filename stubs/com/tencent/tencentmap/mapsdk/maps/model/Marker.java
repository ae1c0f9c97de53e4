// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.Marker): a marker on
// the map. It keeps what the code sets on it; nothing is drawn, so its animation does not run.
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {

    private final TencentMap map;
    private final String id;
    private final MarkerOptions options;
    private LatLng position;
    private String title;
    private Object tag;
    private boolean visible = true;
    private boolean clickable = true;
    private boolean removed;

    public Marker(TencentMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.options = options;
        this.position = options.getPosition();
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The animation is ignored here and startAnimation always returns false, unlike the SDK's
     * marker, which keeps the animation and plays it when startAnimation is called.
     */
    public void setAnimation(Animation animation) {
    }

    public boolean startAnimation() {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.removeMarker(this);
    }
}

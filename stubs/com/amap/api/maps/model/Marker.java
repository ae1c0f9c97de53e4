// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.Marker): a marker on the map. It keeps
// what the code sets on it; nothing is drawn, so its animation does not run.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public class Marker {

    private final AMap map;
    private final String id;
    private LatLng position;
    private final BitmapDescriptor icon;
    private String title;
    private Object object;
    private boolean visible = true;
    private boolean clickable = true;
    private float rotateAngle;

    public Marker(AMap map, String id, MarkerOptions options) {
        this.map = map;
        this.id = id;
        this.position = options.getPosition();
        this.icon = options.getIcon();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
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

    public float getRotateAngle() {
        return rotateAngle;
    }

    /**
     * Nothing is drawn, so animations don't run.
     */
    public void setAnimation(Animation animation) {
    }

    public boolean startAnimation() {
        return false;
    }

    public void remove() {
        map.removeMarker(this);
    }
}

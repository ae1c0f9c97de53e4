// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.animation.RotateAnimation): turns a
// marker between two angles. Nothing is drawn, so it never runs.
package com.amap.api.maps.model.animation;

public class RotateAnimation extends Animation {

    public RotateAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float pivotZ) {
    }
}

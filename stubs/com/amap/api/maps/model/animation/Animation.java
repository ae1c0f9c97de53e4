// Stand-in for the AMap 3D map SDK (com.amap.api.maps.model.animation.Animation): a marker
// animation. Nothing is drawn, so it never runs and its timing is not kept.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    public void setDuration(long duration) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }
}

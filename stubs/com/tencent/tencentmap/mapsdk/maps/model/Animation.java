// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.model.Animation): a marker
// animation. Nothing is drawn, so it keeps its settings and never runs.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public class Animation {

    public void setDuration(long duration) {
    }

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setAnimationListener(AnimationListener listener) {
    }
}

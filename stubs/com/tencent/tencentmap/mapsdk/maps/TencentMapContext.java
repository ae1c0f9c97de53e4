// Stand-in for the Tencent map SDK (the map context that
// com.tencent.tencentmap.mapsdk.maps.TencentMap.getMapContext returns): makes marker animations.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.Animation;

public class TencentMapContext {

    public Animation createRotateAnimation(float fromDegree, float toDegree, float pivotX, float pivotY, float pivotZ) {
        return new Animation();
    }
}

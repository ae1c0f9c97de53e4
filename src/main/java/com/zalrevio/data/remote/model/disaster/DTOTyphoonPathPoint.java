package com.zalrevio.data.remote.model.disaster;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.StringUtil;

/**
 * One point of a typhoon path. pointType 1 is an observed point, 2 a forecast point; strong is
 * the level name TyphoonLevelHelper maps to colours and icons.
 */
public class DTOTyphoonPathPoint extends DTOBaseModel {
    private String lat;
    private String lng;
    private int pointType;
    private String strong;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getPointType() {
        return pointType;
    }

    public String getStrong() {
        return strong;
    }

    /**
     * The point for the AMap renderer; null when either coordinate is missing.
     */
    public com.amap.api.maps.model.LatLng getLatLng() {
        if (!StringUtil.isNotEmpty(lat, lng)) {
            return null;
        }
        return new com.amap.api.maps.model.LatLng(NumberUtil.parseDouble(lat), NumberUtil.parseDouble(lng));
    }

    /**
     * The point for the Tencent map renderer; null when either coordinate is missing.
     */
    public com.tencent.tencentmap.mapsdk.maps.model.LatLng getTencentLatLng() {
        if (!StringUtil.isNotEmpty(lat, lng)) {
            return null;
        }
        return new com.tencent.tencentmap.mapsdk.maps.model.LatLng(NumberUtil.parseDouble(lat), NumberUtil.parseDouble(lng));
    }
}

// Stand-in for the AMap 3D map SDK (com.amap.api.maps.UiSettings): the map's gestures, controls and
// logo. The stand-in has no gestures, controls or logo, so the settings change nothing.
package com.amap.api.maps;

public class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position) {
    }

    public void setLogoBottomMargin(int margin) {
    }

    public void setLogoLeftMargin(int margin) {
    }
}

// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.UiSettings): the map's
// gestures, controls and logo. The stand-in has no gestures, controls or logo, so the settings
// change nothing.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setLogoPosition(int position, int[] margins) {
    }
}

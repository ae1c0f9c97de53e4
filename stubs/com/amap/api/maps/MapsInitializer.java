// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapsInitializer): the SDK's privacy consent
// calls. The stand-in collects nothing, so they change nothing.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}

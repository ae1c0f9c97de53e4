// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer):
// starts the SDK. The stand-in needs no start-up.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;

public class TencentMapInitializer {

    public static void start(Context context) {
    }
}

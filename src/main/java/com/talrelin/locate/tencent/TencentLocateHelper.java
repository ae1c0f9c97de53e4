package com.talrelin.locate.tencent;

import android.content.Context;

import com.melvinex.core.utils.Trace;
import com.talrelin.locate.flow.LocationDispatcher;
import com.talrelin.locate.flow.LocationManager;

/**
 * Set-up for pages that use the Tencent map provider. The Tencent location SDK is not part of this
 * build; positions come from Android's location service as for every other page.
 */
public class TencentLocateHelper {

    public static void init(Context context) {
        LocationDispatcher.attachContext(context);
        Trace.info(LocationManager.TAG, "tencent provider selected, locating through the system service");
    }
}

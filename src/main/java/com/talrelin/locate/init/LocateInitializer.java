package com.talrelin.locate.init;

import android.content.Context;

import com.melvinex.core.utils.Trace;
import com.talrelin.locate.flow.LocationDispatcher;
import com.talrelin.locate.flow.LocationManager;
import com.talrelin.locate.helper.LocateConfigHelper;
import com.talrelin.locate.model.LocateConfig;

/**
 * Starts the location module at app start: it keeps the application context for later requests.
 */
public class LocateInitializer {

    public static void init(Context context) {
        LocationDispatcher.attachContext(context);
        Trace.info(LocationManager.TAG, "init, map provider: "
                + (LocateConfig.isGdMapProvider(LocateConfigHelper.getLocateConfig()) ? "amap" : "tencent"));
    }
}

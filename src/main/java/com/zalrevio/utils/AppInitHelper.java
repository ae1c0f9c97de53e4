package com.zalrevio.utils;

import android.app.Application;

import com.melvinex.core.utils.Trace;
import com.zalrevio.config.UrlConfig;

/**
 * Start-up work every process of the app needs (the main process runs it from its core init,
 * other processes from the secondary init): the configured addresses are computed and logged once.
 */
public class AppInitHelper {

    private static final String TAG = "AppInitHelper";
    private static boolean initialized;

    public static synchronized void init(Application application) {
        if (application == null || initialized) {
            return;
        }
        initialized = true;
        UrlConfig.initAll();
        Trace.d(TAG, "app init done");
    }
}

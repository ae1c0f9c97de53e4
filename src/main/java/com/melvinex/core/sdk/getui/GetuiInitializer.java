package com.melvinex.core.sdk.getui;

import android.content.Context;

import com.melvinex.core.utils.Trace;

/**
 * Start-up of the push channel. No push service is reachable from this build, so start-up only
 * records that it was asked for; no client id is ever registered.
 */
public final class GetuiInitializer {

    private static boolean initialized;

    private GetuiInitializer() {
    }

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        Trace.d("GetuiInitializer", "push start-up requested; no push service available");
    }
}

package com.melvinex.core.statistics.crash;

import com.melvinex.core.utils.Trace;

/**
 * Records a caught exception that is worth keeping, in the app's log; nothing is sent anywhere.
 */
public final class CrashLogger {

    private static final String TAG = "CrashLogger";

    private CrashLogger() {
    }

    public static void log(String tag, String message) {
        Trace.e(TAG, (tag == null || tag.isEmpty() ? "" : tag + ": ") + message);
    }
}

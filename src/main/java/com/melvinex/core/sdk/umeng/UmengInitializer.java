package com.melvinex.core.sdk.umeng;

import android.content.Context;

import com.melvinex.core.statistics.crash.CrashLogger;
import com.melvinex.core.utils.Trace;
import com.umeng.umcrash.IUMCrashCallbackWithType;

/**
 * Start-up of the analytics and crash collection, kept local: the first call (before privacy
 * consent) only notes the channel; the full start-up (with the crash callback)
 * records uncaught crashes in the app's log, with the extra information the callback gives for
 * the crash type, before the crash goes on to the previous handler. Nothing is sent anywhere.
 */
public final class UmengInitializer {

    private static final String TAG = "UmengInitializer";

    private static boolean started;

    private UmengInitializer() {
    }

    public static synchronized void init(Context context, String appKey, String channel) {
        Trace.d(TAG, "pre-init, channel " + channel);
    }

    public static synchronized void init(Context context, String appKey, String channel, boolean debug,
            IUMCrashCallbackWithType crashCallback) {
        init(context, appKey, channel);
        if (started) {
            return;
        }
        started = true;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            String extra = "";
            if (crashCallback != null) {
                try {
                    extra = crashCallback.onCallback(IUMCrashCallbackWithType.CrashType.CRASH_TYPE_JAVA);
                } catch (Throwable ignored) {
                    // The crash itself is what gets recorded.
                }
            }
            CrashLogger.log("crash " + (extra == null ? "" : extra), String.valueOf(throwable));
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
        Trace.d(TAG, "started, debug " + debug);
    }
}

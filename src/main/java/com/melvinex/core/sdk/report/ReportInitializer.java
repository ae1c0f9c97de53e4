package com.melvinex.core.sdk.report;

import android.app.Application;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.Trace;

/**
 * Start-up of the event reporting. Events are recorded locally by EventReporter; here the
 * reporting is opened for the channel and the events queued before start-up are written.
 */
public final class ReportInitializer {

    private static boolean initialized;

    private ReportInitializer() {
    }

    public static synchronized void init(Application application, boolean debug, String channel) {
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        Trace.d("ReportInitializer", "event reporting ready, channel " + channel + ", debug " + debug);
        EventReporter.flush();
    }

}

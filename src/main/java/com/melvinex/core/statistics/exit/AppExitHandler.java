package com.melvinex.core.statistics.exit;

import android.app.Activity;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Called when the user leaves the app for good (its process ends right after): records the exit
 * and writes every pending event, so none is lost with the process.
 */
public final class AppExitHandler {

    private AppExitHandler() {
    }

    public static void onExit(Activity activity) {
        EventReporter.report(new EventBuilder()
                .setAction("exit")
                .setPage(activity != null ? activity.getClass().getSimpleName() : null));
        EventReporter.flush();
    }
}

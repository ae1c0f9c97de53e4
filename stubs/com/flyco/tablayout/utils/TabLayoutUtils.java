// Stand-in for the tab-layout library com.flyco.tablayout as the app ships it (a customised,
// obfuscated fork that is not served): the utils class AppBootstrap hands the app context to at
// start-up.
package com.flyco.tablayout.utils;

import android.content.Context;

public final class TabLayoutUtils {

    private static Context appContext;

    private TabLayoutUtils() {
    }

    /** Keeps the application context for the tab layouts' lookups. */
    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }
}

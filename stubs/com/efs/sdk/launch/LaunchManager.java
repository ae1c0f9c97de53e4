// Stand-in for the Umeng performance SDK (com.efs.sdk.launch.LaunchManager): records start-up
// stages. The stand-in reports nothing.
package com.efs.sdk.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class LaunchManager {

    public static void onTraceApp(Application application, String stage, boolean begin) {
    }

    public static void onTracePage(Activity activity, String stage, boolean begin) {
    }

    public static void onTraceBegin(Context context, String stage, long timeMillis) {
    }

    public static void onTraceEnd(Context context, String stage, long timeMillis) {
    }
}

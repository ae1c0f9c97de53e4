package com.melvinex.core.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities from any context: outside an activity the intent gets NEW_TASK, and a start
 * that fails (no such activity, background limits) is logged instead of crashing the caller.
 */
public final class ActivityStarter {

    private ActivityStarter() {
    }

    public static boolean start(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean startActivity(Context context, Intent intent) {
        return start(context, intent);
    }

    /**
     * @param singleTop reuse the activity when it is already on top (and clear the ones above it)
     */
    public static boolean start(Context context, Class<? extends Activity> activityClass, boolean singleTop,
            BundleBuilder extras) {
        return openActivity(context, activityClass, singleTop, extras != null ? extras.build() : null);
    }

    public static boolean openActivity(Context context, Class<? extends Activity> activityClass, boolean singleTop,
            Bundle extras) {
        if (context == null || activityClass == null) {
            return false;
        }
        Intent intent = new Intent(context, activityClass);
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return start(context, intent);
    }
}

package com.zalrevio.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Whether the app may open a page while it is in the background. Only MIUI asks the user for this
 * ("background pop-up"); elsewhere it is allowed.
 */
public class BackgroundPopupUtil {

    /** MIUI's app-op of the background pop-up permission. */
    private static final int OP_BACKGROUND_START_ACTIVITY = 10021;

    public static boolean isAllowed(Context context) {
        if (context == null || !"xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = checkOp.invoke(ops, OP_BACKGROUND_START_ACTIVITY, Binder.getCallingUid(),
                    context.getPackageName());
            return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            // The op cannot be read on this system: nothing to hold the app back.
            return true;
        }
    }
}

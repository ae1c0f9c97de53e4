package com.melvinex.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Holds the application context for code that has no context of its own, and answers whether a
 * context or activity can still be used.
 */
public class AppContextHolder {

    private static Application application;

    /**
     * Called once from Application.onCreate. Keeps the application, never an activity.
     */
    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Application) {
            application = (Application) ctx;
        } else if (ctx.getApplicationContext() instanceof Application) {
            application = (Application) ctx.getApplicationContext();
        }
    }

    public static Application getContext() {
        return application;
    }

    public static Application getAppContext() {
        return application;
    }

    public static Application getApplicationContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A context is usable when it is not null and, if it belongs to an activity, that activity is
     * neither finishing nor destroyed.
     */
    public static boolean isContextValid(Context ctx) {
        if (ctx == null) {
            return false;
        }
        Activity activity = findActivity(ctx);
        return activity == null || isAlive(activity);
    }

    public static boolean isValidContext(Context ctx) {
        return isContextValid(ctx);
    }

    public static boolean isContextAvailable(Context ctx) {
        return isContextValid(ctx);
    }

    public static boolean isAlive(Context ctx) {
        return isContextValid(ctx);
    }

    /**
     * True only for a context that belongs to an activity which is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Context ctx) {
        Activity activity = findActivity(ctx);
        return activity != null && isAlive(activity);
    }

    public static boolean isActivityValid(Context ctx) {
        return isActivityAlive(ctx);
    }

    public static boolean isValid(Context ctx) {
        return isActivityAlive(ctx);
    }

    public static boolean isValidActivity(Context ctx) {
        return isActivityAlive(ctx);
    }

    public static boolean isActivityDestroyed(Context ctx) {
        return !isActivityAlive(ctx);
    }

    public static boolean isNetworkAvailable(Context ctx) {
        return NetStateUtils.isNetworkAvailable(ctx);
    }

    /**
     * Whether this code runs in the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Context ctx) {
        if (ctx == null) {
            return false;
        }
        String processName = getProcessName(ctx);
        return processName == null || TextUtils.equals(processName, ctx.getPackageName());
    }

    private static String getProcessName(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The activity a context belongs to, unwrapping context wrappers; null when there is none.
     */
    static Activity findActivity(Context ctx) {
        Context current = ctx;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) {
                break;
            }
            current = base;
        }
        return null;
    }
}

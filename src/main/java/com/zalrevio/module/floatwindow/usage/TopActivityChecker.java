package com.zalrevio.module.floatwindow.usage;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;

import com.melvinex.core.utils.Trace;

/**
 * Which app is in front, from the usage statistics (the usage access the float window's
 * "do not disturb" guide asks for). Without that access nothing is known: the top name is "" and
 * the launcher is never reported as on top.
 */
public class TopActivityChecker {

    /**
     * How far back the usage events are read.
     */
    private static final long EVENT_WINDOW_MS = 60 * 60 * 1000L;

    public static boolean hasUsagePermission(Context context) {
        if (context == null) {
            return false;
        }
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                    context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The package of the app last brought to the front, or "".
     */
    public static String getTopActivityName(Context context) {
        if (!hasUsagePermission(context)) {
            return "";
        }
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            UsageEvents events = manager.queryEvents(now - EVENT_WINDOW_MS, now);
            UsageEvents.Event event = new UsageEvents.Event();
            String top = "";
            while (events != null && events.hasNextEvent()) {
                events.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    top = event.getPackageName();
                }
            }
            return top == null ? "" : top;
        } catch (Exception e) {
            Trace.w("TopActivityChecker", "query usage events failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Whether the home screen (the default launcher) is in front.
     */
    public static boolean isOnLauncher(Context context) {
        String top = getTopActivityName(context);
        if (TextUtils.isEmpty(top)) {
            return false;
        }
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        return launcher != null && launcher.activityInfo != null
                && TextUtils.equals(top, launcher.activityInfo.packageName);
    }
}

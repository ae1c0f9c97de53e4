/*
 * Requests exemption from battery optimizations through the system settings screen and reports an
 * event once the exemption is in place. A request sets a static pending flag, and the next call to
 * checkBatteryOptimizationsOnResume clears it and, if the app is now exempt, reports an "add"
 * event in the "battery" category. When the caller passes an Activity and a callback, the request
 * runs through ActivityResultHelper and the callback gets the re-queried exemption state.
 * Otherwise the intent is only started, and just the resume check sees the outcome.
 */
package com.zalrevio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.util.xstartactivityforresult.ActivityResultHelper;
import com.zalrevio.util.xstartactivityforresult.OnResultCallback;

public class BatteryOptimizationsUtil {

    /**
     * Result code the callback filters on; a result arriving with any other code is ignored.
     */
    public static final int REQUEST_CODE = 981;
    /**
     * Static and shared by every caller; set by each request and cleared by the first resume check
     * after it, so one request reports at most once.
     */
    private static boolean pendingRequest = false;

    /**
     * Meant to be called from a resume hook; does nothing unless a request is pending.
     */
    public static void checkBatteryOptimizationsOnResume() {
        if (pendingRequest) {
            pendingRequest = false;
            if (isIgnoringBatteryOptimizations(AppContextHolder.getContext())) {
                // 上报被添加进电池优化白名单事件
                EventReporter.report(new EventBuilder().setAction("add").setCategory("battery"));
            }
        }
    }

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        // Starts as true, so below API 23 (M), or when no PowerManager is returned, the app counts
        // as exempt.
        boolean isIgnoring = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager powerManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
            if (null != powerManager) {
                isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }
        return isIgnoring;
    }

    public static void requestIgnoreBatteryOptimizations() {
        requestIgnoreBatteryOptimizations(AppContextHolder.getContext(), null);
    }

    public static void requestIgnoreBatteryOptimizations(final Context context, final IBatteryOptimizationsCallback callback) {
        if (context == null) {
            return;
        }
        // Set before the SDK check, so on a pre-M device the next resume check still runs and,
        // since the exemption check returns true there, reports the event.
        pendingRequest = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // The result path needs both an Activity and a callback; anything else is started
                // plainly and delivers no result.
                if (context instanceof Activity && callback != null) {
                    ActivityResultHelper.startActivityForResult((Activity) context, intent, REQUEST_CODE, new OnResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == REQUEST_CODE) {
                                // Re-queries the system instead of reading resultCode, so the
                                // callback gets the real current state.
                                callback.onBatteryOptimizationsCallback(isIgnoringBatteryOptimizations(context));
                            }
                        }
                    });
                } else {
                    ActivityStarter.start(context, intent);
                }
            } catch (Exception e) {
                // Failures while building or starting the intent are printed and swallowed;
                // pendingRequest stays set.
                e.printStackTrace();
            }
        }
    }

    public interface IBatteryOptimizationsCallback {
        void onBatteryOptimizationsCallback(boolean isIgnoringBatteryOptimizations);
    }
}

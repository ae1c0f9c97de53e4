package com.zalrevio.appstart;

import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.notification.channel.ChannelManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.AppUpgradeHelper;

/**
 * The deferred start-up work, run once per process after privacy consent: the quiet update check
 * and the notification-channel status report. It runs a while after launch (schedule), or at once
 * when a page needs it before that (start).
 */
public class DelayedTaskScheduler {

    private static final String TAG = "DelayedTask";
    private static final String delayTag = "DelayedTask_";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable runTask = DelayedTaskScheduler::run;

    private static boolean scheduled;
    private static boolean done;

    /**
     * Runs the deferred work after delayMillis on the main thread. A later call replaces the
     * pending one; once the work has run, calls are ignored.
     */
    public static synchronized void schedule(long delayMillis) {
        if (done) {
            return;
        }
        scheduled = true;
        handler.removeCallbacks(runTask);
        handler.postDelayed(runTask, Math.max(0L, delayMillis));
    }

    /**
     * Runs the deferred work now if it was scheduled and has not run yet.
     */
    public static synchronized void start() {
        if (done || !scheduled) {
            return;
        }
        handler.removeCallbacks(runTask);
        run();
    }

    private static synchronized void run() {
        if (done) {
            return;
        }
        // Nothing here may run before consent; a revoked agreement drops the pending work.
        if (!PrivacyStateManager.isAgreed()) {
            Trace.w(TAG, "delayed tasks skipped, privacy not agreed");
            return;
        }
        done = true;
        LaunchSpeedHelper.executeTimed(delayTag + "检查更新",
                () -> AppUpgradeHelper.checkUpdateOnly(AppContextHolder.getApplication()));
        LaunchSpeedHelper.executeTimed(delayTag + "通知渠道状态",
                () -> ChannelManager.getInstance().reportStatus(AppContextHolder.getContext()));
    }
}

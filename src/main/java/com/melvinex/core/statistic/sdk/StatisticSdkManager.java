/*
 * Tracks how long each activity stays resumed. init registers one lifecycle callback with
 * AppStateMonitor, which turns each resume and pause into a UserStateListener page start or end,
 * keyed by the activity's simple class name. Whether a page is tracked rests on two pieces of
 * shared state: the black list, filled once in init, and the privacy flag, which setPrivacyAgreed
 * can change at any time.
 */
package com.melvinex.core.statistic.sdk;

import android.app.Activity;
import android.app.Application;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.statistics.page.UserStateListener;
import com.melvinex.core.utils.Trace;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's statistics set-up, kept locally: after init, the time each activity is shown is
 * recorded as a page event (activities in the black list excepted), but only while the user has
 * agreed to the privacy policy. Nothing is sent anywhere.
 */
public final class StatisticSdkManager {

    private static final String TAG = "StatisticSdk";

    private static boolean initialized;
    /**
     * volatile so that a value set by setPrivacyAgreed on one thread is seen by the lifecycle
     * callback on another.
     */
    private static volatile boolean privacyAgreed;
    private static final Set<String> blackActivityNames = new HashSet<>();

    private StatisticSdkManager() {
    }

    public static synchronized void init(Application application, String channel, boolean debug,
            boolean privacyAgreed, Collection<Class<? extends Activity>> blackActivities, String extraConfig) {
        // Only the first call with a non-null application takes effect. A null application leaves
        // the flag unset, so a later call can still initialise; any call after that has its flags
        // and black list dropped.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        StatisticSdkManager.privacyAgreed = privacyAgreed;
        if (blackActivities != null) {
            for (Class<? extends Activity> activity : blackActivities) {
                if (activity != null) {
                    // The black list holds full class names, while page events use simple names.
                    blackActivityNames.add(activity.getName());
                }
            }
        }
        AppStateMonitor.getInstance().addActivityLifecycleCallback(new AppStateMonitor.ActivityLifecycleCallback() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (isTracked(activity)) {
                    UserStateListener.onPageStart(activity.getClass().getSimpleName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isTracked(activity)) {
                    UserStateListener.onPageEnd(activity.getClass().getSimpleName());
                }
            }
        });
        Trace.d(TAG, "init, channel " + channel + ", debug " + debug + ", privacy agreed " + privacyAgreed);
    }

    private static boolean isTracked(Activity activity) {
        // The flag is read again at pause, so a change between resume and pause leaves one side
        // unmatched. A start without an end stays in UserStateListener until that page starts
        // again; an end without a start records nothing.
        return privacyAgreed && !blackActivityNames.contains(activity.getClass().getName());
    }

    public static void setPrivacyAgreed(boolean agreed) {
        privacyAgreed = agreed;
    }
}

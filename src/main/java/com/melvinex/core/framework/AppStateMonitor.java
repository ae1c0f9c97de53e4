/*
 * Keeps one process-wide monitor, registered on the application through init. It counts started
 * activities to decide foreground and background, and keeps weak references to live activities in
 * creation and resume order to find the top one. Each lifecycle event first updates this state;
 * for start and stop it may then notify the StatusCallback list, and it finally forwards the event
 * to every registered ActivityLifecycleCallbacks. A stop caused by a configuration change is
 * remembered, so the matching restart is not reported as a new return to the foreground.
 */
package com.melvinex.core.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities to tell when the app moves between foreground and background,
 * which activity is on top, and passes activity lifecycle events on to registered callbacks.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Double-checked lazy singleton; volatile makes the fully built instance visible to other
     * threads.
     */
    private static volatile AppStateMonitor instance;

    /**
     * Copy-on-write lists let a callback register or unregister while a dispatch loop is
     * iterating, without a concurrent-modification failure.
     */
    private final List<StatusCallback> statusCallbacks = new CopyOnWriteArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Weak references keep the monitor from holding a destroyed activity alive. The end of the
     * list is the most recently created or resumed activity, and access is guarded by
     * synchronizing on the list itself.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    /**
     * Number of activities between onActivityStarted and onActivityStopped; above zero means
     * foreground.
     */
    private int startedCount;
    /**
     * Set by the first foreground dispatch, so only that one reports isFirst.
     */
    private boolean hasBeenForeground;
    /**
     * Set when the last started activity stops for a configuration change, and cleared by the next
     * start.
     */
    private boolean restartingForConfigChange;
    private Application registeredApplication;

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        if (instance == null) {
            synchronized (AppStateMonitor.class) {
                if (instance == null) {
                    instance = new AppStateMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Starts following the application's activities; later calls for the same application do
     * nothing.
     */
    public static void init() {
        AppStateMonitor monitor = getInstance();
        Application application = AppContext.getApplication();
        // Comparing with the application last registered keeps a repeated init from adding the
        // monitor twice, which would double every event.
        if (application != null && monitor.registeredApplication != application) {
            application.registerActivityLifecycleCallbacks(monitor);
            monitor.registeredApplication = application;
        }
    }

    // ---- registration ----

    public void register(StatusCallback callback) {
        addStatusCallback(callback);
    }

    public void unregister(StatusCallback callback) {
        removeStatusCallback(callback);
    }

    public void addListener(StatusCallback callback) {
        addStatusCallback(callback);
    }

    public void removeListener(StatusCallback callback) {
        removeStatusCallback(callback);
    }

    public void addStatusCallback(StatusCallback callback) {
        // Null and already-present callbacks are ignored, so each callback hears an event once.
        if (callback != null && !statusCallbacks.contains(callback)) {
            statusCallbacks.add(callback);
        }
    }

    public void removeStatusCallback(StatusCallback callback) {
        statusCallbacks.remove(callback);
    }

    public void addCallback(Application.ActivityLifecycleCallbacks callback) {
        addActivityLifecycleCallback(callback);
    }

    public void removeCallback(Application.ActivityLifecycleCallbacks callback) {
        removeActivityLifecycleCallback(callback);
    }

    public void addActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        if (callback != null && !lifecycleCallbacks.contains(callback)) {
            lifecycleCallbacks.add(callback);
        }
    }

    public void removeActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        lifecycleCallbacks.remove(callback);
    }

    // ---- state ----

    public boolean isForeground() {
        // Before init, or with no started activity, this reports background.
        return startedCount > 0;
    }

    public boolean isBackground() {
        return startedCount <= 0;
    }

    public Activity getTopActivity() {
        synchronized (activities) {
            // Scans from the newest entry and skips activities that are finishing or already
            // collected, so a closing activity is not reported as top.
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity activity = activities.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public boolean isActivityOnTop(Activity activity) {
        return activity != null && activity == getTopActivity();
    }

    private void moveToTop(Activity activity) {
        synchronized (activities) {
            // Removing first keeps a single entry per activity; for example, resuming A after B
            // turns [A, B] into [B, A].
            removeActivity(activity);
            activities.add(new WeakReference<>(activity));
        }
    }

    private void removeActivity(Activity activity) {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity item = activities.get(i).get();
                // Entries whose activity was collected are pruned in the same pass.
                if (item == null || item == activity) {
                    activities.remove(i);
                }
            }
        }
    }

    private static boolean isIgnored(StatusCallback callback, Activity activity) {
        List<String> ignored = callback.getIgnoreActivityNames();
        // Compares against the fully qualified name from getClass().getName(), so a simple class
        // name in the list never matches.
        return ignored != null && activity != null && ignored.contains(activity.getClass().getName());
    }

    private void dispatchForeground(Activity activity) {
        // isFirst is read before the flag is set, so it is true only for the first foreground
        // dispatch in the process.
        boolean isFirst = !hasBeenForeground;
        hasBeenForeground = true;
        for (StatusCallback callback : statusCallbacks) {
            if (isIgnored(callback, activity)) {
                // Ignored callbacks still learn of the event: through onIgnoreFirstActivity the
                // first time, and later through onIgnoreForegroundActivity with isFirst passed as
                // false.
                if (isFirst) {
                    callback.onIgnoreFirstActivity(activity);
                } else {
                    callback.onIgnoreForegroundActivity(false, activity);
                }
            } else {
                callback.onBecameForeground(isFirst, activity);
            }
        }
    }

    private void dispatchBackground() {
        for (StatusCallback callback : statusCallbacks) {
            callback.onBecameBackground();
        }
    }

    // ---- Application.ActivityLifecycleCallbacks ----

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Recorded at creation, so an activity counts for getTopActivity even before it resumes.
        moveToTop(activity);
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Only the step from zero to one started activity counts as coming to the foreground. For
        // example, when A starts B the count goes 1, 2, then back to 1 when A stops, with no new
        // dispatch.
        if (startedCount == 1 && !restartingForConfigChange) {
            dispatchForeground(activity);
        }
        // Cleared on every start, so the config-change flag covers only the restart right after
        // it.
        restartingForConfigChange = false;
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going negative when a stop arrives without a matching start, such
        // as for an activity started before init.
        if (startedCount > 0) {
            startedCount--;
        }
        // A configuration change stops and restarts the activity; that is no trip to the
        // background.
        if (startedCount == 0) {
            // isChangingConfigurations is true when the activity is stopped to be recreated, as on
            // rotation; the recreated activity's start then finds the flag and skips the
            // foreground dispatch.
            if (activity.isChangingConfigurations()) {
                restartingForConfigChange = true;
            } else {
                dispatchBackground();
            }
        }
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Drops the weak reference as soon as the activity is destroyed rather than waiting for
        // collection.
        removeActivity(activity);
        for (Application.ActivityLifecycleCallbacks callback : lifecycleCallbacks) {
            callback.onActivityDestroyed(activity);
        }
    }

    /**
     * Told when the app as a whole comes to the foreground or goes to the background.
     */
    public interface StatusCallback {

        /**
         * @param isFirst   true the first time the app comes to the foreground in this process
         * @param activity  the activity that brought the app to the foreground
         */
        void onBecameForeground(boolean isFirst, Activity activity);

        void onBecameBackground();

        /**
         * Names of activities whose coming to the foreground is reported through the onIgnore
         * methods instead of onBecameForeground.
         */
        List<String> getIgnoreActivityNames();

        void onIgnoreFirstActivity(Activity activity);

        void onIgnoreForegroundActivity(boolean isFirst, Activity activity);
    }

    /**
     * No-op implementation whose null ignore list sends every foreground event to
     * onBecameForeground; subclasses override only what they need.
     */
    public static class SimpleStatusCallback implements StatusCallback {

        @Override
        public void onBecameForeground(boolean isFirst, Activity activity) {
        }

        @Override
        public void onBecameBackground() {
        }

        @Override
        public List<String> getIgnoreActivityNames() {
            return null;
        }

        @Override
        public void onIgnoreFirstActivity(Activity activity) {
        }

        @Override
        public void onIgnoreForegroundActivity(boolean isFirst, Activity activity) {
        }
    }

    /**
     * Empty subclass with the same no-op behavior under another name.
     */
    public static class AppStateCallback extends SimpleStatusCallback {
    }

    public static class AppStateListener extends SimpleStatusCallback {
    }

    public static class ForegroundListener extends SimpleStatusCallback {
    }

    /**
     * No-op adapter for Application.ActivityLifecycleCallbacks, for use with
     * addActivityLifecycleCallback when only some events matter.
     */
    public static class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Empty subclass: the same no-op adapter under another name.
     */
    public static class SimpleActivityLifecycleCallbacks extends ActivityLifecycleCallback {
    }
}

package com.zalrevio.midware.advertise.splash;

import android.app.Activity;
import android.content.Context;

import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.utils.PageRouter;

/**
 * What the splash view tells the rest of the app: its showing state, a shown ad (counted for the
 * daily limits) and the end of a cold-start splash.
 */
public class SplashAdHelper {

    private static final String TAG = "SplashAdHelper";

    public static void setShowing(boolean showing) {
        SplashAdController.setShowing(showing);
    }

    /**
     * A splash ad was really shown: its time and the day's count are recorded for the next
     * checks.
     */
    public static void onAdPresent() {
        SplashAdController.recordShowTimestamps();
        SplashAdController.incrementShowCount();
    }

    /**
     * The main page may start loading under the splash.
     */
    public static void notifyMainPageLoad() {
        EventBus.getInstance().post(new EventHub.ShowSplashEvent());
    }

    /**
     * Runs a while after a cold-start splash ended: a splash page that is still open (its listener
     * did not move on) goes on to the main page.
     */
    public static void onSplashEndDelayed(Context context) {
        if (!(context instanceof Activity) || context instanceof NewMainActivity
                || !AppContextHolder.isActivityAlive(context) || ((Activity) context).isFinishing()) {
            return;
        }
        Trace.warn(TAG, "splash page still open after the splash ended，go to main");
        Activity activity = (Activity) context;
        activity.startActivity(PageRouter.newMainIntent(activity));
        activity.finish();
    }
}

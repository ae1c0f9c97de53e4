/*
 * Shared foreground listener that, after the base class's foreground handling, asks UserManager to
 * schedule its hot-start refresh.
 */
package com.zalrevio.midware.advertise.splash;

import android.app.Activity;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.Trace;
import com.zalrevio.module.account.UserManager;

public class SplashForegroundListener extends AppStateMonitor.ForegroundListener {

    private static final String TAG = "SplashForegroundListener";

    private static volatile SplashForegroundListener instance;

    /**
     * Double-checked locking on a volatile field gives a single shared instance.
     */
    public static SplashForegroundListener getInstance() {
        if (instance == null) {
            synchronized (SplashForegroundListener.class) {
                if (instance == null) {
                    instance = new SplashForegroundListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onBecameForeground(boolean first, Activity foregroundActivity) {
        Trace.info(TAG, "onBecameForeground ... ");
        super.onBecameForeground(first, foregroundActivity);
        // Runs on each foreground callback this listener receives, whatever the first flag or
        // activity.
        UserManager.getInstance().scheduleHotStartRefresh();
    }
}

/*
 * Runs deferred startup work at most once per process. It registers three foreground listeners
 * with AppStateMonitor and, only with privacy consent, runs timed initialization of the news feed,
 * the share step and FastH5, then starts the floating window.
 */
package com.zalrevio.appstart;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;
import com.zalrevio.midware.advertise.splash.SplashAdObserver;
import com.zalrevio.midware.advertise.splash.SplashForegroundListener;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.floatwindow.FloatWindowManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.NewsFlowManager;
import com.zalrevio.sdkmanager.FastH5Initializer;

public class MainDelayTask {

    private static final String delayTag = "MainDelay_";

    /**
     * Set before any work is done, so an exception partway through is not retried by a later call.
     */
    private static boolean initialized;

    public static void runDelayedInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppStateMonitor.getInstance().addListener(SplashForegroundListener.getInstance());
        // The hot splash and the interstitial ad watch the returns to the foreground.
        AppStateMonitor.getInstance().addListener(SplashAdObserver.getInstance());
        // A new InterstitialAdHelper is created on each call here, and the initialized guard is
        // what keeps repeated calls from registering more of them.
        AppStateMonitor.getInstance().addListener(new InterstitialAdHelper());
        // The splash listeners are registered even without consent. The SDK work is not.
        if (PrivacyStateManager.isAgreed()) {
            LaunchSpeedHelper.executeTimed(delayTag + "信息流初始化", () -> NewsFlowManager.init(AppContext.getContext()));
            LaunchSpeedHelper.executeTimed(delayTag + "分享SDK初始化", ShareHelper::logInitAborted);
            LaunchSpeedHelper.executeTimed(delayTag + "fastH5配置", () -> FastH5Initializer.init(AppContextHolder.getContext()));
            FloatWindowManager.getInstance().start();
        }
    }
}

/*
 * Process-level Application that hands business startup to AppBootstrap. attachBaseContext is
 * wrapped in launch-timing calls, and onCreate sets up the framework and AppContextHolder before
 * it creates and starts the delegate. The configuration, memory and terminate callbacks are passed
 * on only once the delegate exists.
 */
package com.zalrevio;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.melvinex.core.framework.FrameworkInitializer;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.appstart.LaunchSpeedHelper;

public class MainApplication extends MultiDexApplication {
    private AppBootstrap appDelegate;
    @Override
    protected void attachBaseContext(Context base) {
        LaunchSpeedHelper.onAttachBaseContextStart(this);
        super.attachBaseContext(base);
        LaunchSpeedHelper.onAttachBaseContextEnd(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers callbacks that arrive before onCreate has created the delegate.
        if (appDelegate != null) {
            appDelegate.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameworkInitializer.init();
        // This must come before the AppBootstrap constructor, because its startup reads
        // AppContextHolder.getContext().
        AppContextHolder.init(this);
        appDelegate = new AppBootstrap(this);
        appDelegate.onCreate();//业务层启动流程
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (appDelegate != null) {
            appDelegate.onLowMemory();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (appDelegate != null) {
            appDelegate.onTerminate();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (appDelegate != null) {
            appDelegate.onTrimMemory(level);
        }
    }
}

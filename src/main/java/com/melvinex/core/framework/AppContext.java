package com.melvinex.core.framework;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.MmkvProvider;

/**
 * The application-wide context of the framework. The app's Application creates one subclass in
 * onCreate and hands its lifecycle on to it; the instance is then reachable from anywhere through
 * the static accessors.
 */
public abstract class AppContext {

    private static AppContext current;

    private final Application application;
    private final AppConfig appConfig = new AppConfig();

    protected AppContext(Application application) {
        this.application = application;
        current = this;
        // The key-value store follows the running application.
        MmkvProvider.init(application);
    }

    public static AppContext getInstance() {
        return current;
    }

    public static AppContext getCurrent() {
        return current;
    }

    public static Application getApplication() {
        return current != null ? current.application : null;
    }

    public static Application getContext() {
        return getApplication();
    }

    /**
     * Runs the business start-up in the app's main process; any other process of the app gets
     * only the secondary init.
     */
    public void onCreate() {
        if (isMainProcess()) {
            onInit();
        } else {
            onSecondaryInit();
        }
    }

    protected abstract void onInit();

    protected void onSecondaryInit() {
    }

    public boolean isMainProcess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return true;
        }
        String processName = Application.getProcessName();
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, application.getPackageName());
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    public String getExtraConfig() {
        return "";
    }

    public boolean isDebug() {
        return false;
    }

    public boolean isInternalChannel() {
        return false;
    }

    /**
     * Location start-up runs when location is enabled or required.
     */
    public boolean isLocateEnabled() {
        return true;
    }

    public boolean isLocateRequired() {
        return false;
    }

    public abstract ModuleBridge getModuleBridge();

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public Resources getResources() {
        return application.getResources();
    }

    public String getString(int resId) {
        return application.getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return application.getString(resId, formatArgs);
    }

    /**
     * Framework-level settings of the running app. The privacy-policy consent is kept in the prefs
     * store, so it survives a restart.
     */
    public static class AppConfig {

        private static final String KEY_AGREE_POLICY = "framework_agree_policy";

        public boolean isAgreePolicy() {
            return PrefsStore.getInstance().getBoolean(KEY_AGREE_POLICY, false);
        }

        public void setAgreePolicy(boolean agreePolicy) {
            PrefsStore.getInstance().saveBoolean(KEY_AGREE_POLICY, agreePolicy);
        }
    }
}

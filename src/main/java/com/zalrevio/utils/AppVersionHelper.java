package com.zalrevio.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;
import com.zalrevio.midware.config.AppConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Version-related start-up helpers.
 */
public class AppVersionHelper {

    private static final String TAG = "AppVersionHelper";

    /**
     * Keeps a RemoteServiceException thrown while the main thread handles a system message (a
     * foreground service that did not call startForeground in time, a notification the system
     * could not show) from killing the app: the message handler of the main thread is wrapped, and
     * that one exception is logged instead. Other exceptions are rethrown unchanged.
     */
    public static class RemoteServiceExceptionFixer {

        private static final String REMOTE_SERVICE_EXCEPTION = "android.app.RemoteServiceException";
        private static boolean installed;

        public static synchronized void install(Application application) {
            if (application == null || installed) {
                return;
            }
            try {
                Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                if (activityThread == null) {
                    return;
                }
                Field handlerField = activityThreadClass.getDeclaredField("mH");
                handlerField.setAccessible(true);
                final Handler mainHandler = (Handler) handlerField.get(activityThread);
                if (mainHandler == null) {
                    return;
                }
                Field callbackField = Handler.class.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                final Handler.Callback original = (Handler.Callback) callbackField.get(mainHandler);
                callbackField.set(mainHandler, (Handler.Callback) msg -> handle(mainHandler, original, msg));
                installed = true;
            } catch (Throwable t) {
                Trace.w(TAG, "RemoteServiceException fix not installed: " + t);
            }
        }

        private static boolean handle(Handler mainHandler, Handler.Callback original, Message msg) {
            try {
                if (original != null && original.handleMessage(msg)) {
                    return true;
                }
                mainHandler.handleMessage(msg);
            } catch (RuntimeException e) {
                if (!REMOTE_SERVICE_EXCEPTION.equals(e.getClass().getName())) {
                    throw e;
                }
                Trace.e(TAG, "RemoteServiceException caught: " + e.getMessage());
            }
            return true;
        }
    }

    /**
     * Run once when the app is updated from an old version whose cached cloud config is no longer
     * read the same way: the cached config is dropped, so the next start fetches it anew.
     */
    public static class VersionUpgradeHandler {

        /** The prefs key AppConfigManager saves the cloud config under. */
        private static final String CLOUD_CONFIG_KEY = "app_cloud_control_config";

        public static void handleUpgrade() {
            Trace.i(TAG, "upgrade from an old version, cloud config cache cleared");
            PrefsStore.getInstance().remove(CLOUD_CONFIG_KEY);
            AppConfigManager.getInstance().clearCache();
        }
    }
}

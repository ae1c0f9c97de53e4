// Stand-in for the maker's app-upgrade SDK (com.upgrade2345.upgradecore.manager.UpgradeManager).
// There is no upgrade server here: a check finds no update (the callback's onError); a prompting
// check asked for by the user says so in a toast, an automatic one shows nothing.
package com.upgrade2345.upgradecore.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback;
import com.upgrade2345.upgradecore.config.UpgradeConfig;

public class UpgradeManager {

    /**
     * The error code of a check that finds no update.
     */
    private static final int NO_UPDATE = -1;
    /**
     * What a manual check that finds no update tells the user.
     */
    private static final String NO_UPDATE_MESSAGE = "当前已是最新版本";

    public static void init(Application application, Boolean debug, UpgradeConfig config) {
    }

    public static void onlyCheckUpdate(Application application, ICheckUpdateCallback callback) {
        if (callback != null) {
            callback.onError(NO_UPDATE, "no update");
        }
    }

    public static void checkUpdate(Application application, boolean isManual) {
        if (isManual && application != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(application, NO_UPDATE_MESSAGE, Toast.LENGTH_SHORT).show());
        }
    }
}

// Stand-in for the maker's app-upgrade SDK (com.upgrade2345.upgradecore.manager.UpgradeManager).
// There is no upgrade server here: a check finds no update (the callback's onError), and a
// prompting check shows nothing.
package com.upgrade2345.upgradecore.manager;

import android.app.Application;

import com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback;
import com.upgrade2345.upgradecore.config.UpgradeConfig;

public class UpgradeManager {

    /**
     * The error code of a check that finds no update.
     */
    private static final int NO_UPDATE = -1;

    public static void init(Application application, Boolean debug, UpgradeConfig config) {
    }

    public static void onlyCheckUpdate(Application application, ICheckUpdateCallback callback) {
        if (callback != null) {
            callback.onError(NO_UPDATE, "no update");
        }
    }

    public static void checkUpdate(Application application, boolean isManual) {
    }
}

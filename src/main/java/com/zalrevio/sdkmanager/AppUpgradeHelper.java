/*
 * Wraps the upgrade SDK so that it is never called before it is configured. Each public check
 * first goes through ensureInitialized, which calls initUpgrade, and initUpgrade does nothing
 * until privacy consent has been given. Once set up, checkUpdate hands the check to the SDK.
 * checkUpdateOnly instead stores its outcome as a boolean under "is_need_update" in PrefsStore,
 * which isNeedUpdate reads back. The static initialized flag is the shared state that makes setup
 * happen once.
 */
package com.zalrevio.sdkmanager;

import android.app.Application;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.upgrade2345.commonlib.bean.UpgradeResponse;
import com.upgrade2345.commonlib.interfacz.ICheckUpdateCallback;
import com.upgrade2345.upgradecore.config.UpgradeConfig;
import com.upgrade2345.upgradecore.manager.UpgradeManager;
import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

public class AppUpgradeHelper {
    /**
     * Three minutes in milliseconds, 3 * 60 * 1000 = 180000, passed to the SDK as its request
     * interval.
     */
    private static final int CHECK_INTERVAL_MS = 3 * 60 * 1000;

    /**
     * Set only at the end of initUpgrade, after UpgradeManager.init returns. It stays false while
     * consent is missing, so later calls retry setup.
     */
    private static boolean initialized;

    /**
     * 延迟初始化：确保在使用前已初始化
     */
    private static boolean ensureInitialized(Application application) {
        if (initialized) return true;
        initUpgrade(application);
        // Returns the flag as it stands after the attempt. False means setup was skipped, for
        // example because consent was not given, and the caller must not touch the SDK.
        return initialized;
    }

    /**
     * 仅检查更新（本地缓存标记“是否需要更新”）
     */
    public static void checkUpdateOnly(Application app) {
        if (app == null) return;

        // 确保初始化
        if (ensureInitialized(app)) {
            // Only the outcome is cached: success stores true and an error stores false, so
            // isNeedUpdate reflects the last finished check. The response body is ignored.
            UpgradeManager.onlyCheckUpdate(app, new ICheckUpdateCallback() {
                @Override
                public void onResponse(UpgradeResponse upgradeResponse) {
                    // no-op
                }

                @Override
                public void onSuccess(int resultCode) {
                    saveNeedUpdate(true);
                }

                @Override
                public void onError(int errorCode, String errorString) {
                    saveNeedUpdate(false);
                }
            });
        }
    }

    /**
     * 检查更新
     *
     * @param app      上下文
     * @param isManual 是否为手动检查
     */
    public static void checkUpdate(Application app, boolean isManual) {
        if (app == null) return;

        if (ensureInitialized(app)) {
            UpgradeManager.checkUpdate(app, isManual);
        }
    }

    /**
     * 是否需要更新
     */
    public static boolean isNeedUpdate() {
        // Reads false when no check has finished yet.
        return PrefsStore.getInstance().getBoolean("is_need_update", Boolean.FALSE);
    }

    /**
     * 初始化升级 SDK（只执行一次）
     */
    public static synchronized void initUpgrade(Application app) {
        if (app == null) return;
        if (initialized) return;
        // Without consent this returns silently and leaves the flag false, so a call made after
        // consent can still initialize.
        if (!PrivacyStateManager.isPrivacyAgreed()) return;

        // 配置构建
        UpgradeConfig config = new UpgradeConfig.UpgradeConfigBuilder()
                .setAppkey(SdkConfigProvider.getConfig().get2345UpgradeAppKey())
                .setNeedReportIgnoreTime(true)
                .setUpgradeDialogMaker(new DefaultUpgradeDialogMaker() {
                    @Override
                    public String getFreeFlowConfirmContent() {
                        return ResUtils.getString(R.string.install_apk_without_flow);
                    }
                })
                .setIntervalRequestTim(CHECK_INTERVAL_MS)
                .setChannel(AppUtils.getChannel(app))
                .build();

        // 初始化
        UpgradeManager.init(app, Boolean.FALSE, config);
        initialized = true;
    }

    private static void saveNeedUpdate(boolean isNeedUpdate) {
        PrefsStore.getInstance().saveBoolean("is_need_update", isNeedUpdate);
    }
}

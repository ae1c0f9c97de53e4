/*
 * Main-thread startup task that initializes SDKs one after another, each timed by
 * LaunchSpeedHelper.executeTimed. Every SDK step except the upgrade step needs privacy consent,
 * and upgrade initialization always runs last. It declares no dependencies and needWait returns
 * true.
 */
package com.zalrevio.appstart;

import com.melvinex.core.sdk.getui.GetuiInitializer;
import com.melvinex.core.sdk.umeng.UmengInitializer;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.AdSdkManager;
import com.zalrevio.sdkmanager.ByteDanceConvertManager;
import com.zalrevio.sdkmanager.ConfigSdkManager;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.sdkmanager.PushManager;
import com.zalrevio.sdkmanager.AppUpgradeHelper;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.wxy.appstartfaster.task.StartTask;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * UI初始化任务，在主线程运行。
 */
public class UiInitTask extends AppStartTask {

    private static final String uiTaskTag = "UITask_";

    @Override
    public void run() {
        // Without consent the whole SDK block is skipped, and only the upgrade step below runs.
        if (PrivacyStateManager.isAgreed()){
            LaunchSpeedHelper.executeTimed(uiTaskTag + "友盟初始化", () -> UmengInitializer.init(
                    AppContextHolder.getContext(),
                    SdkConfigProvider.getInstance().getUmAppKey(),
                    AppUtils.getChannel(AppContextHolder.getContext()),
                    false, type -> {
                        String gmuuid;
                        if (type == IUMCrashCallbackWithType.CrashType.CRASH_TYPE_JAVA ||
                                type == IUMCrashCallbackWithType.CrashType.CRASH_TYPE_NATIVE) {
                            gmuuid = DeviceIdHelper.getDeviceId(FeedbackHelper.buildDeviceInfo());
                        } else {
                            gmuuid = "";
                        }
                        return gmuuid;
                    }));

            LaunchSpeedHelper.executeTimed(uiTaskTag+"巨量引擎转化sdk初始化", () -> ByteDanceConvertManager.sendLaunchEvent("init"));
            LaunchSpeedHelper.executeTimed(uiTaskTag+"个推初始化", () -> GetuiInitializer.init(AppContextHolder.getContext()));
            LaunchSpeedHelper.executeTimed(uiTaskTag+"云图广告初始化", () -> AdSdkManager.getInstance().init(AppContextHolder.getContext()));
            // ConfigSdkManager.init takes no arguments, so the method reference itself serves as
            // the TimeTask.
            LaunchSpeedHelper.executeTimed(uiTaskTag+"配置中心初始化", ConfigSdkManager::init);
            LaunchSpeedHelper.executeTimed(uiTaskTag+"推送初始化", () -> PushManager.init(AppContextHolder.getContext()));
            LaunchSpeedHelper.executeTimed(uiTaskTag+"用户中心配置", () -> UserManager.getInstance().initUserCenterSdk());
        }
        // Outside the consent check, so upgrade setup runs on every start, after any SDK steps.
        LaunchSpeedHelper.executeTimed(uiTaskTag+"升级初始化", () -> AppUpgradeHelper.initUpgrade(AppContextHolder.getContext()));
    }

    @Override
    public Executor runOnExecutor() {
        // Supplies the CPU executor from TaskExecutorManager, while runOnMainThread returns true
        // for this task.
        return com.wxy.appstartfaster.executor.TaskExecutorManager.getInstance().getCpuExecutor();
    }

    @Override
    public boolean runOnMainThread() {
        return true;
    }

    @Override
    public List<Class<? extends StartTask>> getDependsTaskList() {
        return null;
    }

    @Override
    public boolean needWait() {
        return true;
    }
}

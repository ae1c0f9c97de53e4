/*
 * Runs the app's business-level startup on top of AppContext. onInit first initializes core
 * modules in a fixed order, then builds a startup task graph whose last task depends on whether
 * privacy consent is still required. Without that requirement the SDK and UI setup start at once
 * and MainFlowState is marked entered. Otherwise only a privacy check task is queued, and the
 * public methods enterMainFlow and switchGuestToFormalUser hold the SDK and UI setup for later.
 * MainFlowState is the shared flag that stops the main-flow setup from running twice, and
 * LaunchSpeedHelper times each step.
 */
package com.zalrevio;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.sdk.report.ReportInitializer;
import com.melvinex.core.sdk.umeng.UmengInitializer;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.http.dns.AliHttpDns;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ChannelHelper;
import com.melvinex.core.utils.Trace;
import com.mobile2345.epermission.EPermission;
import com.mobile2345.epermission.config.PermissionConfig;
import com.zalrevio.appstart.CommonInitTask;
import com.zalrevio.appstart.LaunchSpeedHelper;
import com.zalrevio.appstart.NonUiInitTask;
import com.zalrevio.appstart.PrivacyCheckTask;
import com.zalrevio.appstart.UiInitTask;
import com.zalrevio.appstart.IoWaitTask;
import com.zalrevio.appstart.DelayedTaskScheduler;
import com.zalrevio.appstart.task.StartupTaskManager;
import com.zalrevio.homepage.main.workflow.MainFlowState;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;
import com.zalrevio.sdkmanager.PushManager;
import com.zalrevio.sdkmanager.SdkInitializer;
import com.zalrevio.sdkmanager.FastH5Initializer;
import com.zalrevio.utils.AppInitHelper;
import com.zalrevio.utils.AppVersionHelper.RemoteServiceExceptionFixer;
import com.zalrevio.utils.DeviceIdHelper;
import com.zalrevio.utils.EarlyInitHelper;
import com.zalrevio.utils.MainModuleBridge;
import com.zalrevio.utils.RxThreadPoolConfig;

import java.util.concurrent.TimeUnit;

public class AppBootstrap extends AppContext {
    /**
     * Static handler bound to the main looper, so anything posted through it runs on the UI thread
     * whatever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * MainApplication builds this with itself after it has set up the framework and
     * AppContextHolder.
     */
    protected AppBootstrap(Application application) {
        super(application);
    }


    /**
     * Core modules are set up before the task graph is built, and the launch-stage records at the
     * end run whether or not the graph starts.
     */
    @Override
    protected void onInit() {
        // 核心初始化
        initCoreModules();

        // 构建启动任务图
        StartupTaskManager startTask = StartupTaskManager.getInstance();

        // These three base tasks are added on every launch, before the branch below adds either
        // the privacy check task or the UI task.
        startTask.init(AppContext.getApplication(), true)
                 .addTask(new IoWaitTask())
                 .addTask(new CommonInitTask())
                 .addTask(new NonUiInitTask());

        // When consent is still required, SDK init, UiInitTask and the delayed tasks are skipped
        // here and MainFlowState stays unset, so a later enterMainFlow call does not return early.
        if (PrivacyStateManager.needPrivacyConfirm()) {
            startTask.addTask(new PrivacyCheckTask());
        } else {
            initSdkAsync();
            startTask.addTask(new UiInitTask());
            // Setting the flag here makes any later enterMainFlow call return at once, so SDK and
            // UI setup do not run a second time.
            MainFlowState.setEntered(true);
            // Delayed tasks are scheduled 20 seconds out, which TimeUnit turns into 20000 ms.
            DelayedTaskScheduler.schedule(TimeUnit.SECONDS.toMillis(20));
        }

        // A failure while building or starting the graph is printed and not rethrown, so the stage
        // records below still run.
        try {
            startTask.build().start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TQ1 was opened part way through initCoreModules, so it covers the rest of core init plus
        // task-graph setup before it is closed and TQ2 is opened.
        LaunchSpeedHelper.onAppCreate(AppContext.getApplication());
        LaunchSpeedHelper.recordStageEnd("TQ1-App初始化", true, null);
        LaunchSpeedHelper.recordStageStart("TQ2-发起请求", true);
    }

    /** SDK 初始化 */
    private static void initSdkAsync() {
        // SDK init and the "init" device-info report run in order inside one timed step.
        LaunchSpeedHelper.executeTimed("移动武林榜初始化",
                () -> {
                    SdkInitializer.init(AppContext.getApplication());
                    com.zalrevio.data.remote.RequestHelper.reportDeviceInfo("init");
                });
    }

    /** 核心模块初始化 */
    private static void initCoreModules() {
        EarlyInitHelper.init(AppContext.getApplication());
        PushManager.setPushAuth(AppContext.getApplication(), false);
        // 友盟初始化
        UmengInitializer.init(AppContext.getApplication(), SdkConfigProvider.getConfig().getUmAppKey(),
                com.zalrevio.utils.AppUtils.getChannel(AppContext.getApplication()));
        // TQ1 starts only after early init, push and Umeng setup, so their time is not counted in
        // it.
        LaunchSpeedHelper.recordStageStart("TQ1-App初始化", true);
        ReportInitializer.init(AppContext.getApplication(), false, com.zalrevio.utils.AppUtils.getChannel(AppContext.getApplication()));
        // 修复RemoteServiceException问题
        LaunchSpeedHelper.executeTimed("RemoteServiceException问题修复",
                () -> RemoteServiceExceptionFixer.install(AppContext.getApplication()));
        // RxJava 线程池修改
        LaunchSpeedHelper.executeTimed("RxJava线程池修改",
                () -> RxThreadPoolConfig.apply());
        // 环境切换
        LaunchSpeedHelper.executeTimed("环境切换初始化",
                () -> AppEnvironment.init(AppContext.getApplication()));
        // 权限库初始化
        LaunchSpeedHelper.executeTimed("权限库初始化",
                () -> {
                    PermissionConfig.setDebug(false);
                    EPermission.init(AppContext.getApplication());
                });
        // Unlike its neighbours this uses AppContextHolder's context, which MainApplication sets
        // before it creates this bootstrap.
        com.flyco.tablayout.utils.TabLayoutUtils.init(AppContextHolder.getContext());
        // App的前后台切换
        AppStateMonitor.init();
        // 缓存初始化
        LaunchSpeedHelper.executeTimed("缓存初始化",
                () -> {
                    PrefsStore.getInstance();
                    // Removes the stored "h5_choose_skuid" entry on each cold start, so a value
                    // saved by an earlier process is gone after this point.
                    PrefsStore.getInstance().remove("h5_choose_skuid");
                    Trace.init();
                });
        // AppInitHelper.init is also called from onSecondaryInit.
        AppInitHelper.init(AppContext.getApplication());
        // 网络诊断SDK初始化
        LaunchSpeedHelper.executeTimed("网络诊断初始化",
                NetworkDiagnosticIntegration::init);
    }

    /**
     * Refreshes the device id and marks privacy as agreed before running UiInitTask, then
     * schedules delayed tasks 5 seconds (5000 ms) out instead of onInit's 20, and sets up HttpDns
     * and the fast H5 config. It neither reads nor sets MainFlowState.
     */
    public static void switchGuestToFormalUser() {
        LaunchSpeedHelper.logMessage("游客模式转正式用户");
        DeviceIdHelper.refresh();
        SdkInitializer.setPrivacyAgreed(true);
        LaunchSpeedHelper.executeTimed("游客转正-UITask", () -> new UiInitTask().run());
        LaunchSpeedHelper.executeTimed("游客转正-AfterPageTask",
                () -> DelayedTaskScheduler.schedule(TimeUnit.SECONDS.toMillis(5)));
        LaunchSpeedHelper.executeTimed("游客转正-阿里HttpDns初始化",
                () -> AliHttpDns.getInstance().init());
        LaunchSpeedHelper.executeTimed("游客转正-fastH5配置",
                () -> FastH5Initializer.init(AppContext.getApplication()));
    }

    /** 进入主流程，只执行一次 */
    public static void enterMainFlow() {
        // The first call sets the flag and goes on. Every later call returns here, as does any
        // call after onInit's no-consent branch.
        if (MainFlowState.isEntered()) {
            return;
        }
        MainFlowState.setEntered(true);
        // Guest mode changes only the log message; both paths run the same SDK and UI setup.
        if (PrivacyStateManager.isGuestMode()) {
            LaunchSpeedHelper.logMessage("用户未同意隐私协议，游客模式进入");
        } else {
            LaunchSpeedHelper.logMessage("用户同意隐私协议，正式用户进入");
        }
        initSdkAsync();
        LaunchSpeedHelper.executeTimed("UITask",
                () -> new UiInitTask().run());
    }

    /**
     * Casts whatever AppContext is current, which throws ClassCastException if that instance is
     * not an AppBootstrap.
     */
    public static AppBootstrap getInstance() {
        return (AppBootstrap) AppContext.getCurrent();
    }


    @Override
    public String getExtraConfig() {
        return "";
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isInternalChannel() {
        // For example, a channel code "abc.2345" counts as internal, while "abc" or null does not.
        String chnlCode = ChannelHelper.getChannelCode();
        return chnlCode != null && chnlCode.endsWith(".2345");
    }

    @Override
    protected void onSecondaryInit() {
        AppInitHelper.init(AppContext.getApplication());
    }

    @Override
    public ModuleBridge getModuleBridge() {
        return MainModuleBridge.get();
    }
}

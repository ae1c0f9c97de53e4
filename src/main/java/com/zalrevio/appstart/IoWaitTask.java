/*
 * Runs two startup steps in order off the main thread, each timed by
 * LaunchSpeedHelper.executeTimed: DeepLinkRouter is initialized with the app context, then
 * PrefsStore migrates data from SharedPreferences. The task declares no dependencies and returns
 * true from needWait.
 */
package com.zalrevio.appstart;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.sdkmanager.DeepLinkRouter;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * IO等待任务，在子线程运行。
 */
public class IoWaitTask extends AppStartTask {

    private static final String ioWaitTaskTag = "IOWaitTask_";

    @Override
    public void run() {
        // The two steps run one after the other on the same thread, so the migration starts only
        // after router setup returns.
        LaunchSpeedHelper.executeTimed(ioWaitTaskTag + "ARouter初始化", () -> DeepLinkRouter.initRouter(AppContext.getContext()));
        LaunchSpeedHelper.executeTimed(ioWaitTaskTag + "缓存迁移", () -> PrefsStore.getInstance().migrateFromSharedPreferences(AppContext.getContext()));
    }

    @Override
    public Executor runOnExecutor() {
        return super.runOnExecutor();
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public List<Class<? extends com.wxy.appstartfaster.task.StartTask>> getDependsTaskList() {
        return null;
    }

    @Override
    public boolean needWait() {
        return true;
    }
}

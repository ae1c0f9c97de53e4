package com.zalrevio.appstart;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.AppStateMonitor;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.utils.AppUsageTracker;

import java.util.List;

/**
 * Start-up work needed whatever the privacy state, on the main thread: the open and active-day
 * records, and the cloud config, which is then fetched on every foreground (the cold start
 * included).
 */
public class CommonInitTask extends AppStartTask {

    private static final String commonTaskTag = "CommonTask_";

    @Override
    public void run() {
        LaunchSpeedHelper.executeTimed(commonTaskTag + "启动记录", () -> {
            // updateOpenTimes first: the first-day checks read the times it writes.
            AppUsageTracker.updateOpenTimes();
            AppUsageTracker.recordFirstInstallVersion();
            AppUsageTracker.recordAppOpen(AppContext.getContext());
            AppUsageTracker.recordActiveDay();
        });
        LaunchSpeedHelper.executeTimed(commonTaskTag + "云控配置",
                () -> AppStateMonitor.getInstance().addListener(AppConfigManager.getInstance()));
    }

    @Override
    public boolean runOnMainThread() {
        return true;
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

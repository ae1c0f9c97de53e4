/*
 * Background startup task with no dependencies and priority 10. It adjusts SSL handshake handling
 * and, when location is enabled or required, initializes location. needWait returns false, unlike
 * IoWaitTask and UiInitTask.
 */
package com.zalrevio.appstart;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.net.SslHelper;
import com.melvinex.core.utils.AppContextHolder;
import com.zalrevio.appstart.task.AppStartTask;
import com.talrelin.locate.init.LocateInitializer;

import java.util.List;

/**
 * 非UI初始化，在子线程运行的任务。
 */
public class NonUiInitTask extends AppStartTask {

    private static final String nonUiTaskTag = "NonUITask_";

    @Override
    public void run() {
        LaunchSpeedHelper.executeTimed(nonUiTaskTag+"handleSSLHandshake", () -> SslHelper.handleSSLHandshake());

        // Either flag is enough. Location init is not wrapped in executeTimed, so its duration is
        // not logged.
        if (AppContext.getInstance().isLocateEnabled() || AppContext.getInstance().isLocateRequired()) {
            LocateInitializer.init(AppContextHolder.getContext());
        }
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
        return false;
    }

    @Override
    public int priority() {
        return 10;
    }
}

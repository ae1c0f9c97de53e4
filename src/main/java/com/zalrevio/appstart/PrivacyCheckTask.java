package com.zalrevio.appstart;

import com.zalrevio.AppBootstrap;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.privacy.PrivacyStateManager;

import java.util.List;

/**
 * Added instead of UiInitTask while the privacy decision is pending. The main flow then waits for
 * the consent shown by the main activity; if the decision was already taken by the time this task
 * runs, the main flow is entered here.
 */
public class PrivacyCheckTask extends AppStartTask {

    @Override
    public void run() {
        if (PrivacyStateManager.needPrivacyConfirm()) {
            LaunchSpeedHelper.logMessage("等待用户确认隐私协议");
        } else {
            AppBootstrap.enterMainFlow();
        }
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
        return false;
    }
}

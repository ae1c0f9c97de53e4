package com.zalrevio.appstart.task;

import com.wxy.appstartfaster.task.StartTask;

/**
 * Base of the app's start-up tasks (IoWaitTask, CommonInitTask, NonUiInitTask, PrivacyCheckTask,
 * UiInitTask). StartupTaskManager hands them to the start-task library, which runs each once.
 */
public abstract class AppStartTask extends StartTask {
}

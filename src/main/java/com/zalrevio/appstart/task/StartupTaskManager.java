package com.zalrevio.appstart.task;

import android.app.Application;

import com.wxy.appstartfaster.dispatcher.StartTaskDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the start-up tasks of one launch and builds the library dispatcher that runs them.
 * AppBootstrap uses it as getInstance().init(..).addTask(..)...build().start().
 */
public class StartupTaskManager {

    private static volatile StartupTaskManager instance;

    private final List<AppStartTask> tasks = new ArrayList<>();
    private Application application;
    private boolean showLog;

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        if (instance == null) {
            synchronized (StartupTaskManager.class) {
                if (instance == null) {
                    instance = new StartupTaskManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a new task list. Tasks left from an earlier list that was never built are dropped.
     */
    public synchronized StartupTaskManager init(Application application, boolean showLog) {
        this.application = application;
        this.showLog = showLog;
        tasks.clear();
        return this;
    }

    public synchronized StartupTaskManager addTask(AppStartTask task) {
        if (task != null) {
            tasks.add(task);
        }
        return this;
    }

    /**
     * Hands the collected tasks to a new dispatcher and empties the list, so a second build does
     * not run them again.
     */
    public synchronized StartTaskDispatcher build() {
        StartTaskDispatcher dispatcher = new StartTaskDispatcher().setShowLog(showLog);
        for (AppStartTask task : tasks) {
            dispatcher.addTask(task);
        }
        tasks.clear();
        return dispatcher;
    }

    public Application getApplication() {
        return application;
    }
}

// Stand-in for the start-task library com.wxy.appstartfaster (not served; the app ships it
// obfuscated): the base class of one start-up task. Written from the app's overrides in
// com.zalrevio.appstart (run, runOnExecutor, runOnMainThread, getDependsTaskList, needWait,
// priority).
package com.wxy.appstartfaster.task;

import android.os.Process;

import com.wxy.appstartfaster.executor.TaskExecutorManager;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * One unit of start-up work, run once by
 * {@link com.wxy.appstartfaster.dispatcher.StartTaskDispatcher}.
 */
public abstract class StartTask {

    /** The work of this task. */
    public abstract void run();

    /** True runs the task on the main thread, false on {@link #runOnExecutor()}. */
    public abstract boolean runOnMainThread();

    /** The executor a task that is not on the main thread runs on: the IO executor by default. */
    public Executor runOnExecutor() {
        return TaskExecutorManager.getInstance().getIoExecutor();
    }

    /** The task classes that must have finished before this one starts; null or empty for none. */
    public List<Class<? extends StartTask>> getDependsTaskList() {
        return null;
    }

    /** True makes the dispatcher's start() wait for this task before it returns. */
    public boolean needWait() {
        return false;
    }

    /** The thread priority ({@link Process}) the task runs at on its executor. */
    public int priority() {
        return Process.THREAD_PRIORITY_DEFAULT;
    }
}

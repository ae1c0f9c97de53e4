// Stand-in for the start-task library com.wxy.appstartfaster (not served; the app ships it
// obfuscated): the dispatcher that runs the app's start-up tasks (com.zalrevio.appstart.*Task)
// in dependency order, each on the main thread or on its executor, and waits for the tasks that
// need waiting for.
package com.wxy.appstartfaster.dispatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.wxy.appstartfaster.task.StartTask;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Collects {@link StartTask}s and runs each of them once. A task starts only after every task
 * class in its {@link StartTask#getDependsTaskList()} has finished. {@link #start()} returns when
 * every task with {@link StartTask#needWait()} has finished, or after {@link #WAIT_TIMEOUT_MS}.
 */
public final class StartTaskDispatcher {

    private static final String TAG = "StartTaskDispatcher";

    /** The longest time start() waits for the needWait tasks. */
    public static final long WAIT_TIMEOUT_MS = 10_000L;

    private final List<StartTask> tasks = new ArrayList<>();
    private boolean showLog;

    /** True logs the time each task takes. */
    public StartTaskDispatcher setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public StartTaskDispatcher addTask(StartTask task) {
        if (task == null) {
            throw new IllegalArgumentException("task is null");
        }
        tasks.add(task);
        return this;
    }

    /**
     * Runs the added tasks: the executor ones on their executor, the main-thread ones inline when
     * called on the main thread (posted to it otherwise). The added tasks are then cleared.
     *
     * @throws IllegalStateException when two tasks share a class, a task depends on a class that
     *                               was not added, or the dependencies form a cycle
     */
    public void start() {
        List<StartTask> sorted = sortByDependencies(tasks);
        tasks.clear();

        Map<Class<?>, CountDownLatch> finished = new HashMap<>();
        int waitCount = 0;
        for (StartTask task : sorted) {
            finished.put(task.getClass(), new CountDownLatch(1));
            if (task.needWait()) {
                waitCount++;
            }
        }
        CountDownLatch waitLatch = new CountDownLatch(waitCount);

        // Executor tasks go out first, in dependency order, so a main-thread task that waits for
        // one of them never waits for work that has not been handed out.
        for (StartTask task : sorted) {
            if (!task.runOnMainThread()) {
                task.runOnExecutor().execute(() -> runTask(task, finished, waitLatch, true));
            }
        }
        boolean onMainThread = Looper.myLooper() == Looper.getMainLooper();
        Handler mainHandler = onMainThread ? null : new Handler(Looper.getMainLooper());
        for (StartTask task : sorted) {
            if (task.runOnMainThread()) {
                if (onMainThread) {
                    runTask(task, finished, waitLatch, false);
                } else {
                    mainHandler.post(() -> runTask(task, finished, waitLatch, false));
                }
            }
        }

        try {
            if (!waitLatch.await(WAIT_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                Log.w(TAG, "start() stopped waiting after " + WAIT_TIMEOUT_MS + " ms");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void runTask(StartTask task, Map<Class<?>, CountDownLatch> finished, CountDownLatch waitLatch,
                         boolean onExecutor) {
        try {
            List<Class<? extends StartTask>> depends = task.getDependsTaskList();
            if (depends != null) {
                for (Class<? extends StartTask> dependClass : depends) {
                    finished.get(dependClass).await();
                }
            }
            if (onExecutor) {
                setThreadPriority(task.priority());
            }
            long startTime = SystemClock.uptimeMillis();
            task.run();
            if (showLog) {
                Log.d(TAG, task.getClass().getSimpleName() + " took "
                        + (SystemClock.uptimeMillis() - startTime) + " ms on " + Thread.currentThread().getName());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            // A failed task still counts as finished, so the tasks after it and start() go on.
            Log.e(TAG, task.getClass().getSimpleName() + " failed", t);
        } finally {
            finished.get(task.getClass()).countDown();
            if (task.needWait()) {
                waitLatch.countDown();
            }
            if (onExecutor) {
                setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            }
        }
    }

    private static void setThreadPriority(int priority) {
        try {
            Process.setThreadPriority(priority);
        } catch (RuntimeException | LinkageError e) {
            // The priority is a hint: the task runs at the thread's current one instead.
            Log.w(TAG, "thread priority " + priority + " not set", e);
        }
    }

    /** Orders the tasks so that each comes after its dependencies; otherwise in the added order. */
    static List<StartTask> sortByDependencies(List<StartTask> tasks) {
        Map<Class<?>, StartTask> byClass = new LinkedHashMap<>();
        for (StartTask task : tasks) {
            if (byClass.put(task.getClass(), task) != null) {
                throw new IllegalStateException(task.getClass().getName() + " was added twice");
            }
        }
        Map<Class<?>, Integer> pending = new HashMap<>();
        Map<Class<?>, List<StartTask>> dependents = new HashMap<>();
        for (StartTask task : tasks) {
            List<Class<? extends StartTask>> depends = task.getDependsTaskList();
            int count = 0;
            if (depends != null) {
                for (Class<? extends StartTask> dependClass : depends) {
                    if (!byClass.containsKey(dependClass)) {
                        throw new IllegalStateException(task.getClass().getName() + " depends on "
                                + dependClass.getName() + ", which was not added");
                    }
                    dependents.computeIfAbsent(dependClass, key -> new ArrayList<>()).add(task);
                    count++;
                }
            }
            pending.put(task.getClass(), count);
        }
        Deque<StartTask> ready = new ArrayDeque<>();
        for (StartTask task : tasks) {
            if (pending.get(task.getClass()) == 0) {
                ready.add(task);
            }
        }
        List<StartTask> sorted = new ArrayList<>();
        while (!ready.isEmpty()) {
            StartTask task = ready.poll();
            sorted.add(task);
            List<StartTask> next = dependents.get(task.getClass());
            if (next != null) {
                for (StartTask dependent : next) {
                    int left = pending.get(dependent.getClass()) - 1;
                    pending.put(dependent.getClass(), left);
                    if (left == 0) {
                        ready.add(dependent);
                    }
                }
            }
        }
        if (sorted.size() != tasks.size()) {
            throw new IllegalStateException("the start tasks' dependencies form a cycle");
        }
        return sorted;
    }
}

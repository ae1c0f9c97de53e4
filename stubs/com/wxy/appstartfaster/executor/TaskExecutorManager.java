// Stand-in for the start-task library com.wxy.appstartfaster (not served; the app ships it
// obfuscated): the shared executors that start-up tasks run on (UiInitTask.runOnExecutor asks for
// the CPU one, the task base class defaults to the IO one).
package com.wxy.appstartfaster.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one executor for CPU-bound start-up work (one thread per core) and one for IO-bound work
 * (threads created as needed).
 */
public final class TaskExecutorManager {

    private static final int CPU_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static volatile TaskExecutorManager instance;

    private final ThreadPoolExecutor cpuExecutor;
    private final ThreadPoolExecutor ioExecutor;

    private TaskExecutorManager() {
        cpuExecutor = new ThreadPoolExecutor(CPU_COUNT, CPU_COUNT, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), new NamedThreadFactory("start-task-cpu-"));
        cpuExecutor.allowCoreThreadTimeOut(true);
        ioExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new SynchronousQueue<>(), new NamedThreadFactory("start-task-io-"));
    }

    public static TaskExecutorManager getInstance() {
        if (instance == null) {
            synchronized (TaskExecutorManager.class) {
                if (instance == null) {
                    instance = new TaskExecutorManager();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getCpuExecutor() {
        return cpuExecutor;
    }

    public ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    }
}

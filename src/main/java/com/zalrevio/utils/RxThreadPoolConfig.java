/*
 * The apply method installs the app's io() scheduler and global error handler and runs its body
 * only once, guarded by the applied flag. It builds a fixed-size executor whose threads come from
 * RxThreadFactory, wraps it as a Scheduler and returns it from the io handler in place of the
 * default.
 */
package com.zalrevio.utils;

import com.melvinex.core.utils.Trace;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava set-up for the app: io() work runs on one bounded pool instead of an unbounded cached
 * one, and errors that reach no subscriber (a request failing after its page was closed) are
 * logged rather than crashing the app.
 */
public class RxThreadPoolConfig {

    private static final String TAG = "RxThreadPoolConfig";
    private static final int CPU_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors());
    /**
     * With 4 cores this gives 16 threads; with 1 core, 8.
     */
    private static final int IO_POOL_SIZE = Math.max(8, CPU_COUNT * 4);
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static boolean applied;

    public static synchronized void apply() {
        if (applied) {
            return;
        }
        applied = true;
        // Core and maximum sizes are equal and the queue is unbounded, so tasks beyond 16 wait in
        // the queue instead of adding threads.
        ThreadPoolExecutor ioExecutor = new ThreadPoolExecutor(IO_POOL_SIZE, IO_POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new RxThreadFactory("rx-io-"));
        // Idle threads exit after 30 seconds, so an idle app holds none.
        ioExecutor.allowCoreThreadTimeOut(true);
        Scheduler ioScheduler = Schedulers.from(ioExecutor);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> ioScheduler);
        RxJavaPlugins.setErrorHandler(throwable -> {
            // RxJava wraps errors that reach no subscriber in UndeliverableException; the cause is
            // logged.
            Throwable cause = throwable instanceof UndeliverableException ? throwable.getCause() : throwable;
            Trace.e(TAG, "undeliverable rx error: " + cause);
        });
    }

    private static final class RxThreadFactory implements ThreadFactory {
        private final String prefix;
        private final AtomicInteger count = new AtomicInteger();

        RxThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
            // Daemon threads never keep the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    }
}

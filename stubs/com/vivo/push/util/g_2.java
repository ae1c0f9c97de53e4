// Stand-in for the vivo push SDK's shared background executor (com.vivo.push.util.g_2, as a_2's
// calls use it): one worker thread that runs tasks in order.
package com.vivo.push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class g_2 {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "push-worker");
        thread.setDaemon(true);
        return thread;
    });

    private g_2() {
    }

    public static Executor a() {
        return EXECUTOR;
    }
}

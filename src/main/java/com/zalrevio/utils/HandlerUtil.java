/*
 * Runs a task once when the calling thread's message queue goes idle, optionally with a time
 * limit. With a positive limit, an idle handler and an RxJava timer observed on the main thread
 * race, and a shared AtomicBoolean lets only the first of them run the task. The idle path passes
 * false; the timer path passes true and removes the idle handler. Looper.myQueue needs a Looper on
 * the calling thread, and the timer removes the handler from the main thread's queue, so the
 * protected mode expects a main-thread caller.
 */
package com.zalrevio.utils;

import android.os.Looper;
import android.os.MessageQueue;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HandlerUtil {


    public interface ProtectExecuteRunnable {
        /**
         * @param protect false 主线程空闲时执行；true 防护模式，当超过规定时间，不管是否执行完毕都执行操作。
         */
        void run(boolean protect);
    }

    public static void executeWithProtection(ProtectExecuteRunnable r, long protectExecuteTime) {
        if (r == null) {
            return;
        }
        if (protectExecuteTime <= 0) {
            //空闲模式
            Looper.myQueue().addIdleHandler(() -> {
                r.run(false);
                // Returning false removes the idle handler after this single run.
                return false;
            });
        } else {
            //防护模式
            AtomicBoolean isExecuted = new AtomicBoolean(false);
            //为主线程添加／移除 空闲任务
            MessageQueue.IdleHandler mainThreadIdleHandler = () -> {
                if (!isExecuted.get()) {
                    isExecuted.set(true);
                    //主线程执行完成,让主线程空闲的任务执行一次。
                    r.run(false);
                }
                return false;
            };
            //防护措施
            Observable.timer(protectExecuteTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                        if (!isExecuted.get()) {//防护的时候检测主线程是不是已经执行完毕,若已执行完毕，就不再执行。
                            isExecuted.set(true);
                            //防护的时候移除在主线程空闲时添加的空闲任务
                            Looper.myQueue().removeIdleHandler(mainThreadIdleHandler);
                            //空闲消息没有执行,执行一次防护后的操作
                            r.run(true);
                        }
                    });
            Looper.myQueue().addIdleHandler(mainThreadIdleHandler);//开始添加空闲任务到主线程
        }


    }

}

package com.zalrevio;

import android.app.Activity;
import android.content.Context;

import com.melvinex.core.framework.AppStateMonitor;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for each test but keeps the statics of the app's classes
 * within a run. Two of them outlive their test: the activities AppStateMonitor tracks (the top
 * one is where screens are started from) and the context ARouter kept at its one-time init (where
 * routes without a context start from). This puts both back on the current test's application.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    static void freshStart() {
        Activity stale;
        while ((stale = AppStateMonitor.getInstance().getTopActivity()) != null) {
            stale.finish();
        }
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) != null) {
                context.set(null, (Context) RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

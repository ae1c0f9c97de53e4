package com.melvinex.core.framework;

/**
 * First framework step of the app's start, before any other part of the framework is used: it
 * creates the framework-wide singletons that later steps register with.
 */
public final class FrameworkInitializer {

    private static boolean initialized;

    private FrameworkInitializer() {
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        EventBus.getInstance();
        AppStateMonitor.getInstance();
    }
}

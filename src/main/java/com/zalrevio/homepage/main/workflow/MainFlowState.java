package com.zalrevio.homepage.main.workflow;

/**
 * Whether this process has entered the main flow (SDK and UI init after the privacy decision).
 * AppBootstrap sets it once per process.
 */
public class MainFlowState {

    private static volatile boolean entered;

    public static boolean isEntered() {
        return entered;
    }

    public static void setEntered(boolean isEntered) {
        entered = isEntered;
    }
}

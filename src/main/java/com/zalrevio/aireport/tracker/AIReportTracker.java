package com.zalrevio.aireport.tracker;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Events of the AI report and of the AI assistant's welcome page.
 */
public class AIReportTracker {

    private static final String PAGE = "aiReport";
    private static volatile AIReportTracker instance;

    private AIReportTracker() {
    }

    public static AIReportTracker getInstance() {
        if (instance == null) {
            synchronized (AIReportTracker.class) {
                if (instance == null) {
                    instance = new AIReportTracker();
                }
            }
        }
        return instance;
    }

    /**
     * An interstitial ad was shown.
     */
    public void reportShow() {
        EventReporter.report(new EventBuilder().setAction("show").setPage(PAGE).setPosition("interstitialAd"));
    }

    /**
     * The assistant's welcome page shown or its button clicked; needLogin tells which button it
     * has.
     */
    public static void trackSplash(String action, boolean needLogin) {
        EventReporter.report(new EventBuilder().setAction(action).setPage("aiChat").setPosition("splash")
                .setState(needLogin ? "toLogin" : "chatRightNow"));
    }

    /**
     * The page is left; the time since startTime (ms) is reported.
     */
    public static void trackPageLeave(long startTime) {
        long duration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        EventReporter.report(new EventBuilder().setAction("leave").setPage("aiChat").setDuration(String.valueOf(Math.max(0, duration))));
    }

    public static void trackGuideShow() {
        EventReporter.report(new EventBuilder().setAction("show").setPage(PAGE).setPosition("slideGuide"));
    }

    public static void trackPageShow(boolean fromTab) {
        EventReporter.report(new EventBuilder().setAction("show").setPage(PAGE).setState(fromTab ? "tab" : "home"));
    }

    /**
     * A click on the report page, e.g. "button", "lookMore", "updateTime", "summary", "city",
     * "broadcast", "back".
     */
    public static void trackClick(String position) {
        EventReporter.report(new EventBuilder().setAction("click").setPage(PAGE).setPosition(position));
    }
}

/*
 * Builds one analytics event for each share step: the entry click, the chosen platform, the
 * result, and the show and click of the share-image maker. Each method hands its builder to
 * report, which stamps the category "share" on every event before EventReporter sends it.
 */
package com.zalrevio.midware.share;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * 分享统计：分享入口点击、选择平台开始分享、分享结果，以及"生成分享图"的曝光与点击。
 */
public class ShareReporter {

    /**
     * @param page         the page shared from, or "" for the current web page
     * @param activityName the name of the shared web activity
     */
    public static void reportShareClick(String page, String activityName) {
        report(new EventBuilder().setAction("click").setPage(page).setActivityName(activityName));
    }

    public static void reportShareStart(String page, String activityName, String platform) {
        // The platform goes into the value slot. shareResult reuses that slot, so a start event
        // and a result event carry the platform in the same place.
        report(new EventBuilder().setAction("shareStart").setPage(page).setActivityName(activityName)
                .setValue(platform));
    }

    public static void reportShareResult(String page, String activityName, String platform, String result) {
        // The result goes into the state slot, next to the platform in the value slot.
        report(new EventBuilder().setAction("shareResult").setPage(page).setActivityName(activityName)
                .setValue(platform).setState(result));
    }

    public static void reportMakeImage() {
        // The share-image events carry no page or activity name, only the type "makeShareImage".
        report(new EventBuilder().setAction("click").setType("makeShareImage"));
    }

    public static void reportMakeImageShow() {
        report(new EventBuilder().setAction("show").setType("makeShareImage"));
    }

    /**
     * Every event here leaves through this one method, so the category is set in one place.
     */
    private static void report(EventBuilder builder) {
        EventReporter.report(builder.setCategory("share"));
    }
}

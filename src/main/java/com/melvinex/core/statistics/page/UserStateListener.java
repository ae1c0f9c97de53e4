package com.melvinex.core.statistics.page;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Page statistics: onPageStart and onPageEnd bracket the time a page is shown; the end records a
 * page event with the time spent.
 */
public final class UserStateListener {

    private static final Map<String, Long> startTimes = new HashMap<>();

    private UserStateListener() {
    }

    public static synchronized void onPageStart(String pageName) {
        if (pageName != null) {
            startTimes.put(pageName, System.currentTimeMillis());
        }
    }

    public static synchronized void onPageEnd(String pageName) {
        Long start = pageName != null ? startTimes.remove(pageName) : null;
        if (start == null) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .setEventType("page")
                .setPageName(pageName)
                .setDuration(System.currentTimeMillis() - start));
    }
}

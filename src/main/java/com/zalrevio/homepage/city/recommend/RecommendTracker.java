package com.zalrevio.homepage.city.recommend;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Statistics of the city search: entering it, the first keyword, choosing a result and where the
 * chosen result came from (the local directory or the server).
 */
public class RecommendTracker {

    private static final String PAGE = "addCityPage";

    private static void report(String event, String action, String source) {
        EventReporter.report(new EventBuilder().setEvent(event).setAction(action).setPage(PAGE)
                .setSource(source == null ? "" : source));
    }

    public static void trackEnterSearch(String fromSource) {
        report("click", "searchEnter", fromSource);
    }

    public static void trackSearchStart(String fromSource) {
        report("input", "searchStart", fromSource);
    }

    public static void trackSearchSelect(String fromSource) {
        report("click", "searchSelect", fromSource);
    }

    public static void trackSearchSource(String resultSource) {
        report("success", "searchSource", resultSource);
    }
}

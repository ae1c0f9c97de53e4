/*
 * Static helpers that report analytics events for the fishing weather page through EventReporter.
 * Three of them build fixed events that carry the same page name; the fourth forwards an event the
 * caller has already configured.
 */
package com.zalrevio.module.member.fish.helper;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * 钓鱼天气页的埋点
 */
public class FishTrackHelper {

    private static final String PAGE = "fishWeatherPage";

    /**
     * 上报调用方配置好的事件；没有配置时不上报
     */
    public static void trackEvent(EventBuilder event) {
        // A null builder means the caller has nothing configured, so nothing is reported, rather
        // than sending an empty event.
        if (event != null) {
            EventReporter.report(event);
        }
    }

    public static void onHourlyListScrolled() {
        EventReporter.report(new EventBuilder()
                .setAction("slide")
                .setModule("hourForecast")
                .setPage(PAGE));
    }

    /**
     * The fishing date travels in the extra field, so each show or date-change event records which
     * day was involved.
     */
    public static void trackPageShow(String date) {
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setModule("fishWeather")
                .setPage(PAGE)
                .setExtra(date));
    }

    public static void trackDateClick(String date) {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setModule("changeDate")
                .setPage(PAGE)
                .setExtra(date));
    }
}

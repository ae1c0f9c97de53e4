/*
 * Reports clicks and exposures of operation ads as events in category "gg". It also normalizes the
 * position and source strings that DTOBaseAdModel joins into its statistic field.
 */
package com.zalrevio.midware.advertise;

import android.text.TextUtils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * 运营广告的点击与曝光统计，以及统计字段里广告位、来源的规范写法。
 */
public class AdStatistics {

    /**
     * Reports nothing without an event.
     */
    public static void reportClick(String statisticEvent) {
        report("click", statisticEvent);
    }

    public static void reportExposure(String statisticEvent) {
        report("show", statisticEvent);
    }

    private static void report(String action, String statisticEvent) {
        // A null or empty event means the ad carries no statistics, so no event is built or sent.
        if (TextUtils.isEmpty(statisticEvent)) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setCategory("gg")
                .setStatistic(statisticEvent));
    }

    /**
     * Lower case without spaces; null becomes "".
     */
    public static String normalizePosition(String position) {
        return normalize(position);
    }

    public static String normalizeSource(String source) {
        return normalize(source);
    }

    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        // Only plain spaces are removed, inner ones too, so " Top Loft " gives "toploft".
        // Lower-casing uses the default locale.
        return value.trim().replace(" ", "").toLowerCase();
    }
}

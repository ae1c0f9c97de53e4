package com.zalrevio.homepage;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * The statistics events of the weather-map card, which the home page and the forecast pages
 * share; page is the page that shows the card.
 */
public class HomePageStatistics {

    public static void onWeatherMapEntryClick(String page, String tabName) {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setElement("weatherMapEntry")
                .setPage(page)
                .setModule("weatherMap")
                .setContent(tabName));
    }

    public static void onWeatherMapTabClick(String page, String tabName) {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setElement("weatherMapTab")
                .setPage(page)
                .setModule("weatherMap")
                .setContent(tabName));
    }
}

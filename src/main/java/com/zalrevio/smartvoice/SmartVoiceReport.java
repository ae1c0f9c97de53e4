package com.zalrevio.smartvoice;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Events of the smart voice scenes.
 */
public class SmartVoiceReport {

    private SmartVoiceReport() {
    }

    /**
     * A scene was tapped: its type, its statistics name and whether it belongs to a nearby-cities
     * broadcast.
     */
    public static void reportClick(String sceneType, String statisticsName, boolean aroundArea) {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setPage("smartVideo")
                .setScene(sceneType)
                .setName(statisticsName)
                .setProperty(aroundArea ? "surrounding" : null));
    }
}

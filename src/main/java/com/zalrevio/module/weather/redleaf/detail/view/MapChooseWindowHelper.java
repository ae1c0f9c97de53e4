package com.zalrevio.module.weather.redleaf.detail.view;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Hooks of the map-app chooser's window: once its window is styled, the chooser is on screen and
 * its show is reported.
 */
public class MapChooseWindowHelper {

    public static void onWindowStyled() {
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setType("mapChoose")
                .setPage("scenicDetailPage"));
    }
}

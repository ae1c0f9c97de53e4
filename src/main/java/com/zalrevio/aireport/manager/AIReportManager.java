package com.zalrevio.aireport.manager;

import com.zalrevio.module.account.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which ad events the AI report page takes part in (showing an interstitial ad when the report is
 * entered or left). The list follows the ad switch: refreshEventList is called whenever the ads
 * are switched, and leaves the list empty while ads are off (e.g. for ad-free members).
 */
public class AIReportManager {

    public static final String EVENT_ENTER = "enter";
    public static final String EVENT_EXIT = "exit";

    private static volatile AIReportManager instance;
    private volatile List<String> eventList = Collections.emptyList();

    private AIReportManager() {
    }

    public static AIReportManager getInstance() {
        if (instance == null) {
            synchronized (AIReportManager.class) {
                if (instance == null) {
                    instance = new AIReportManager();
                }
            }
        }
        return instance;
    }

    public void refreshEventList() {
        List<String> events = new ArrayList<>();
        if (UserManager.getInstance().isAdEnabled()) {
            events.add(EVENT_ENTER);
            events.add(EVENT_EXIT);
        }
        eventList = Collections.unmodifiableList(events);
    }

    public boolean isEventEnabled(String event) {
        return eventList.contains(event);
    }
}

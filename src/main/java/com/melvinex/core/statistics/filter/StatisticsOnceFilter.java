package com.melvinex.core.statistics.filter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Lets a one-time statistics event (a card's show event and the like) through once per owner key,
 * for example once per adapter instance; remove(key) forgets what the owner reported, so its
 * events go through again.
 */
public final class StatisticsOnceFilter {

    private static final StatisticsOnceFilter INSTANCE = new StatisticsOnceFilter();

    private final Map<String, Set<String>> reported = new HashMap<>();

    private StatisticsOnceFilter() {
    }

    public static StatisticsOnceFilter getInstance() {
        return INSTANCE;
    }

    /**
     * True the first time the event is asked for under this key; it is then marked as reported.
     */
    public synchronized boolean tryReport(String key, String event) {
        if (key == null || event == null) {
            return false;
        }
        Set<String> events = reported.get(key);
        if (events == null) {
            events = new HashSet<>();
            reported.put(key, events);
        }
        return events.add(event);
    }

    public synchronized void remove(String key) {
        reported.remove(key);
    }
}

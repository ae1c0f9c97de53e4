package com.melvinex.core.statistics;

import com.melvinex.core.utils.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Records statistics events locally, in the app's log; nothing is sent anywhere. A reported event
 * waits in the pending queue until flush() (or until the queue is full) writes it; an event
 * reported "immediately" is written at once.
 */
public final class EventReporter {

    private static final String TAG = "EventReporter";
    private static final int MAX_PENDING = 50;

    private static final List<EventBuilder> pending = new ArrayList<>();

    private EventReporter() {
    }

    public static void report(EventBuilder event) {
        report(event, false);
    }

    public static void report(EventBuilder event, boolean immediately) {
        if (event == null || event.isEmpty()) {
            return;
        }
        if (immediately) {
            write(event.toString());
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(event);
            full = pending.size() >= MAX_PENDING;
        }
        if (full) {
            flush();
        }
    }

    /**
     * An event given by its id and a text content, written at once.
     */
    public static void report(String eventId, String content) {
        if (eventId == null) {
            return;
        }
        write(eventId + ": " + content);
    }

    public static void reportEvent(EventBuilder event) {
        report(event);
    }

    public static void reportEvent(EventBuilder event, boolean immediately) {
        report(event, immediately);
    }

    public static void onEvent(EventBuilder event) {
        report(event);
    }

    public static void track(EventBuilder event) {
        report(event);
    }

    public static void submit(EventBuilder event) {
        report(event);
    }

    public static void submit(EventBuilder event, boolean immediately) {
        report(event, immediately);
    }

    /**
     * Writes all pending events.
     */
    public static void flush() {
        List<EventBuilder> events;
        synchronized (pending) {
            events = new ArrayList<>(pending);
            pending.clear();
        }
        for (EventBuilder event : events) {
            write(event.toString());
        }
    }

    private static void write(String line) {
        Trace.d(TAG, line);
    }
}

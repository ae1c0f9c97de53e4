/*
 * Takes pass-through messages from the push SDK through a single lazily created instance. Each
 * non-null message is only logged and reported as an event; it is never shown.
 */
package com.zalrevio.notification.push;

import android.content.Context;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.Trace;
import com.mobile2345.push.common.entity.MCustomMessage;

/**
 * Pass-through (custom) messages of the push SDK: they are not shown, only logged and reported.
 */
public class PushCustomMessageHandler {

    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile PushCustomMessageHandler instance;

    public static PushCustomMessageHandler getInstance() {
        if (instance == null) {
            synchronized (PushCustomMessageHandler.class) {
                if (instance == null) {
                    instance = new PushCustomMessageHandler();
                }
            }
        }
        return instance;
    }

    public void handleMessage(Context context, MCustomMessage customMessage) {
        if (customMessage == null) {
            return;
        }
        Trace.d("PushCustomMessageHandler", "custom message received");
        // The message content is not read; every message is reported the same way, as an arrival
        // at position pushCustomMessage.
        EventReporter.report(new EventBuilder().setAction("arrive").setPosition("pushCustomMessage"));
    }
}

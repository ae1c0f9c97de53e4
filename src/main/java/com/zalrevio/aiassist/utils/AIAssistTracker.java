package com.zalrevio.aiassist.utils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;

/**
 * Events of the AI assistant page.
 */
public class AIAssistTracker {

    private static final String PAGE = "aiChat";

    private AIAssistTracker() {
    }

    public static void trackPageView() {
        EventReporter.report(new EventBuilder().setAction("show").setPage(PAGE));
    }

    /**
     * A click on the page, e.g. "holdToTalk", "interruptChat", "call".
     */
    public static void trackAction(String position) {
        EventReporter.report(new EventBuilder().setAction("click").setPage(PAGE).setPosition(position));
    }

    /**
     * A click on the input bar, e.g. "voiceButton", "endChat", "chatWithText".
     */
    public static void track(String position) {
        trackAction(position);
    }

    /**
     * A card of an answer shown or clicked: its kind ("single" or "list") and name.
     */
    public static void track(String action, String cardType, String cardName) {
        EventReporter.report(new EventBuilder().setAction(action).setPage(PAGE).setPosition("card")
                .setType(cardType).setName(cardName));
    }

    public static void trackMute(boolean mute) {
        EventReporter.report(new EventBuilder().setAction("click").setPage(PAGE).setPosition(mute ? "mute" : "unmute"));
    }

    /**
     * A question sent: how it was asked ("question", "card", "aiQuestion").
     */
    public static void trackQuestion(String questionTag) {
        EventReporter.report(new EventBuilder().setAction("ask").setPage(PAGE).setType(questionTag));
    }
}

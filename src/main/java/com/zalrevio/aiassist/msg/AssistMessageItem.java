package com.zalrevio.aiassist.msg;

/**
 * One row of the chat: its content, its type (what the row shows) and its id. Each answer takes
 * four rows: the answer (id), a retry row (id + "_retry"), a card row (id + "_card") and a
 * recommended-questions row (id + "_questions"); rows without content yet are TYPE_EMPTY.
 */
public class AssistMessageItem {

    /** A row without content, drawn with no height. */
    public static final int TYPE_EMPTY = -1;
    /** The answer is being thought about. */
    public static final int TYPE_ANSWER_LOADING = 0;
    /** A question of the user; data is the question text. */
    public static final int TYPE_QUESTION = 1;
    /** An answer; data is the DTOAIAssistChatAnswer. */
    public static final int TYPE_ANSWER = 2;
    /** A minute-rain card; data is the DTOAIAssistCardInfo. */
    public static final int TYPE_CARD_MINUTE_RAIN = 11;
    /** A weather-index card; data is the DTOAIAssistCardInfo. */
    public static final int TYPE_CARD_WEATHER_INDEX = 12;
    /** A list card; data is the DTOAIAssistMultiple. */
    public static final int TYPE_CARD_LIST = 13;
    /** Recommended questions; data is the list of questions. */
    public static final int TYPE_RECOMMEND_QUESTIONS = 14;
    /** The retry button of a failed answer. */
    public static final int TYPE_RETRY = -98;
    /** An answer that failed. */
    public static final int TYPE_ANSWER_FAIL = -99;

    private final Object data;
    private final int type;
    private final String messageId;
    private final boolean fromWelcome;

    public AssistMessageItem(Object data, int type, String messageId, boolean fromWelcome) {
        this.data = data;
        this.type = type;
        this.messageId = messageId;
        this.fromWelcome = fromWelcome;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isFromWelcome() {
        return fromWelcome;
    }
}

package com.zalrevio.aiassist.view;

/**
 * How the user talks to the assistant. The id is what the choice is saved as, so it must not
 * change between releases.
 */
public enum AIAssistChatMethod {
    /** Continuous listening: the user speaks, the assistant answers, listening goes on. */
    STREAM_VAD(1),
    /** Hold to talk: one sentence per press. */
    SENTENCE_VAD(2),
    /** Typing with the soft keyboard. */
    SOFT_KEYBOARD_INPUT(3);

    private final int id;

    AIAssistChatMethod(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * The method saved under this id; null for an unknown id.
     */
    public static AIAssistChatMethod fromId(int id) {
        for (AIAssistChatMethod method : values()) {
            if (method.id == id) {
                return method;
            }
        }
        return null;
    }
}

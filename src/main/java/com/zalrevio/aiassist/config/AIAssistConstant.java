package com.zalrevio.aiassist.config;

/**
 * Constants of the AI assistant chat.
 */
public class AIAssistConstant {

    /**
     * The states a chat answer or card request passes through, as the view model reports them.
     */
    public enum RequestStatus {
        /** Before the request: the answer rows are put in place. */
        INIT,
        /** The request is sent and no answer text has come yet. */
        REQUESTING,
        /** Answer text is coming in. */
        REQUEST_SUCCESS_RESPONSE_ING,
        /** The whole answer text has come. */
        REQUEST_SUCCESS_RESPONSE_TXT_END,
        /** A card request succeeded. */
        REQUEST_SUCCESS,
        REQUEST_FAIL
    }
}

package com.zalrevio.aiassist.view.actionbar;

/**
 * The states the continuous-listening bar shows.
 */
public enum StreamVADState {
    /** Connecting to the recognizer. */
    IDLE,
    /** Listening, nobody talks yet. */
    PREPARED,
    /** The user is talking. */
    ASKING,
    /** The question is sent, the answer has not come. */
    THINKING,
    /** The answer is coming or being read out. */
    ANSWERING,
    ERROR,
    MUTE
}

package com.zalrevio.aiassist.asr;

import com.zalrevio.aiassist.bean.DTOAsrErrorResponse;

/**
 * What the speech recognizer reports while the assistant listens.
 */
public interface IAssistAstListener {

    /** A recognition session has started: the assistant listens. */
    void onConnected();

    void onError(DTOAsrErrorResponse errorResponse);

    /** The input volume, 0 to 1. */
    void onVolumeChange(float volume);

    /** The user has started talking. */
    void onPartialResult();

    /** A whole sentence was recognized. */
    void onResult(String text);
}

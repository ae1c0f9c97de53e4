package com.zalrevio.aiassist.asr;

/**
 * The result of starting the speech recognizer.
 */
public interface IAssistInitListener {

    void onInitializeSuccess();

    void onInitializeFail();
}

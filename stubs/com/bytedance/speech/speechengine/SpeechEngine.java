// Stand-in for the ByteDance speech engine (com.bytedance.speech.speechengine.SpeechEngine): the
// recognizer the AI assistant streams the microphone to. There is no engine and no microphone
// here: a session starts and ends, but hears nothing, so a finished sentence is empty. Callbacks
// come on the main thread.
package com.bytedance.speech.speechengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechEngine {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private boolean initialized;
    private boolean running;

    SpeechEngine() {
    }

    /**
     * @return whether the engine is ready
     */
    public boolean init(Context context) {
        initialized = context != null;
        return initialized;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts a recognition session.
     */
    public void start() {
        if (!initialized || running) {
            return;
        }
        running = true;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStarted();
            }
        });
    }

    /**
     * The user stopped talking: the session ends with what was recognized, which is nothing.
     */
    public void finishTalking() {
        if (!running) {
            return;
        }
        running = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onFinalResult("");
                listener.onStopped();
            }
        });
    }

    /**
     * Ends the session without a result.
     */
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStopped();
            }
        });
    }

    public boolean isRunning() {
        return running;
    }

    public void destroy() {
        running = false;
        initialized = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * What a session reports.
     */
    public interface Listener {
        void onStarted();

        /** The input volume, 0 to 1. */
        void onVolume(float volume);

        /** The text recognized so far while the user talks. */
        void onPartialResult(String text);

        void onFinalResult(String text);

        void onStopped();

        void onError(int code, String message);
    }
}

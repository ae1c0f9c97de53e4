package com.zalrevio.aiassist.asr;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bytedance.speech.speechengine.SpeechEngine;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.aiassist.bean.DTOAsrErrorResponse;
import com.zalrevio.aiassist.view.AIAssistChatMethod;

/**
 * Speech input of the assistant over the speech engine. In STREAM_VAD the assistant listens
 * continuously (startStream / stopStream) and every finished sentence is asked; in SENTENCE_VAD
 * one sentence is taken per press of the talk button. mute stops listening until startRecording
 * allows it again. Listening stops when the page pauses and the engine goes with the page.
 */
public class AssistAsrPresenter implements DefaultLifecycleObserver {

    private static final String TAG = "AssistAsrPresenter";

    private final Activity activity;
    private AIAssistChatMethod chatMethod;
    private SpeechEngine engine;
    private IAssistAstListener astListener;
    private boolean muted;
    private boolean speaking;
    private boolean streaming;

    public AssistAsrPresenter(Activity activity, AIAssistChatMethod chatMethod) {
        this.activity = activity;
        this.chatMethod = chatMethod;
    }

    /**
     * Starts the engine and tells the listener whether that worked.
     */
    public void init(IAssistInitListener initListener) {
        engine = SpeechEngineGenerator.createEngine();
        boolean ready = activity != null && engine.init(activity.getApplicationContext());
        if (!ready) {
            Trace.warn(TAG, "speech engine init failed");
            engine.destroy();
            engine = null;
            if (initListener != null) {
                initListener.onInitializeFail();
            }
            return;
        }
        engine.setListener(engineListener);
        if (initListener != null) {
            initListener.onInitializeSuccess();
        }
    }

    private final SpeechEngine.Listener engineListener = new SpeechEngine.Listener() {
        @Override
        public void onStarted() {
            if (astListener != null) {
                astListener.onConnected();
            }
        }

        @Override
        public void onVolume(float volume) {
            if (astListener != null) {
                astListener.onVolumeChange(volume);
            }
        }

        @Override
        public void onPartialResult(String text) {
            if (!speaking && StringUtil.isNotEmpty(text)) {
                speaking = true;
                if (astListener != null) {
                    astListener.onPartialResult();
                }
            }
        }

        @Override
        public void onFinalResult(String text) {
            speaking = false;
            // A session that heard nothing asks nothing.
            if (StringUtil.isNotEmpty(text) && astListener != null) {
                astListener.onResult(text.trim());
            }
        }

        @Override
        public void onStopped() {
            speaking = false;
            if (astListener != null) {
                astListener.onVolumeChange(0f);
            }
        }

        @Override
        public void onError(int code, String message) {
            speaking = false;
            streaming = false;
            if (astListener != null) {
                astListener.onError(new DTOAsrErrorResponse(code, message));
            }
        }
    };

    public void setAstListener(IAssistAstListener astListener) {
        this.astListener = astListener;
    }

    public void setChatMethod(AIAssistChatMethod chatMethod) {
        this.chatMethod = chatMethod;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Whether the user is in the middle of a sentence.
     */
    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Allows listening again after mute.
     */
    public void startRecording() {
        muted = false;
    }

    /**
     * Stops listening; startRecording allows it again.
     */
    public void mute() {
        muted = true;
        stopStream();
    }

    /**
     * Continuous listening, in STREAM_VAD only and while not muted.
     */
    public void startStream() {
        if (engine == null || muted || chatMethod != AIAssistChatMethod.STREAM_VAD) {
            return;
        }
        streaming = true;
        engine.start();
    }

    public void stopStream() {
        streaming = false;
        speaking = false;
        if (engine != null) {
            engine.cancel();
        }
    }

    public void startSentenceRecording() {
        if (engine == null || chatMethod != AIAssistChatMethod.SENTENCE_VAD) {
            return;
        }
        engine.start();
    }

    /**
     * The talk button was released: the sentence is recognized and asked.
     */
    public void stopSentenceRecording() {
        if (engine != null) {
            engine.finishTalking();
        }
    }

    /**
     * The talk button was released for cancelling: the sentence is dropped.
     */
    public void cancelRecording() {
        speaking = false;
        if (engine != null) {
            engine.cancel();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        if (streaming) {
            stopStream();
        } else {
            cancelRecording();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
        astListener = null;
    }
}

// Stand-in for the ByteDance speech engine (com.bytedance.speech.speechengine.SpeechEngineGenerator):
// prepares the native engine's environment and makes engines. There is no native engine here, so
// there is nothing to prepare, and the engines it makes recognize nothing (see SpeechEngine).
package com.bytedance.speech.speechengine;

import android.content.Context;

public class SpeechEngineGenerator {

    public static void PrepareEnvironment(Context context, Context applicationContext) {
    }

    public static SpeechEngine createEngine() {
        return new SpeechEngine();
    }
}

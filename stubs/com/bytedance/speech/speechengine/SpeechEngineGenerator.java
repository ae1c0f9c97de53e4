// Stand-in for the ByteDance speech engine
// (com.bytedance.speech.speechengine.SpeechEngineGenerator): prepares the native engine's
// environment. There is no engine here, so there is nothing to prepare.
package com.bytedance.speech.speechengine;

import android.content.Context;

public class SpeechEngineGenerator {

    public static void PrepareEnvironment(Context context, Context applicationContext) {
    }
}

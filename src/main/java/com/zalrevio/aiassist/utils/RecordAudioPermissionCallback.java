package com.zalrevio.aiassist.utils;

/**
 * The answer to a microphone permission request.
 */
public interface RecordAudioPermissionCallback {

    void onGranted();

    /**
     * @param isPermanentlyDenied the system will not ask again ("don't ask again" was chosen)
     */
    void onDenied(boolean isPermanentlyDenied);
}

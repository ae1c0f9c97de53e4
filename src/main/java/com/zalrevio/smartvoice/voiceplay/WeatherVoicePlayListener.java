package com.zalrevio.smartvoice.voiceplay;

/**
 * What WeatherVoicePlayPresenter reports while it plays a broadcast, on the main thread.
 */
public interface WeatherVoicePlayListener<T> {

    /** The voice reached the next scene; oldScenes is null for the first one. */
    void onSwitchScene(T oldScenes, T newScenes);

    void onStartPlay();

    void onStopPlay();

    void onPausePlay();

    void onResumePlay();

    void onCompletePlay();

    /** The broadcast can't be played: no voice or no scenes. */
    void onDataError();

    void onPlayError(String desc);
}

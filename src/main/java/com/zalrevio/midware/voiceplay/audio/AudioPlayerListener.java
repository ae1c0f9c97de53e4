/*
 * AudioPlayer calls these hooks as its state changes. Each default body does nothing, and onError
 * receives the same text that AudioPlayer logs.
 */
package com.zalrevio.midware.voiceplay.audio;

/**
 * 音频播放状态回调，均在主线程；只需覆写关心的状态。
 */
public abstract class AudioPlayerListener {

    /**
     * Playback started, startTime milliseconds into the track.
     */
    public void onStart(int startTime) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onComplete() {
    }

    public void onError(String error) {
    }
}

package com.zalrevio.aireport.videobg.player;

/**
 * What a video player reports, on the main thread.
 */
public interface IVideoPlayerCallback {

    void onPrepared();

    void onPlaying();

    /** The video is about to end: the next one may be prepared. */
    void onNearCompletion();

    /** The first frame is drawn. */
    void onRenderStart();

    void onCompleted();

    void onError(String errorMsg);

    void onPaused();
}

package com.zalrevio.aireport.videobg.player;

/**
 * A player of local video files for the report's background.
 */
public interface IVideoPlayer {

    void play(String videoPath);

    void pause();

    void resume();

    void stop();

    void release();

    void seekTo(long position);

    boolean isPlaying();

    /** In milliseconds; 0 while nothing is ready. */
    long getCurrentPosition();

    /** In milliseconds; 0 while nothing is ready. */
    long getDuration();

    void setCallback(IVideoPlayerCallback callback);
}

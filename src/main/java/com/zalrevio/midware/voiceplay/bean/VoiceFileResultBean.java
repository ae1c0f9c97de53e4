/*
 * Immutable pair of a load state and a progress value, both fixed at construction. The constructor
 * accepts any ints, so callers must pass one of the five STATE codes and a progress in the stated
 * range.
 */
package com.zalrevio.midware.voiceplay.bean;

/**
 * 语音文件的加载状态：开始加载、完成、超时、出错，以及加载中的进度（0 到 100）。
 */
public class VoiceFileResultBean {

    public static final int STATE_START = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_TIMEOUT = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_PROGRESS = 5;

    private final int state;
    private final int progress;

    public VoiceFileResultBean(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}

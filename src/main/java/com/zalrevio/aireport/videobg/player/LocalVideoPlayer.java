/*
 * Plays one local video file at a time through an Android MediaPlayer and reports each stage to an
 * IVideoPlayerCallback. play checks the path and file, loadVideo resets the player and prepares it
 * asynchronously, and the prepared listener moves to PREPARED and starts playback at once. While
 * playing, a main-looper Handler holds one delayed task timed to fire about one second before the
 * end, so onNearCompletion can arrive ahead of onCompleted; pause, stop, seek, errors and
 * completion cancel or reschedule that task. The state field decides which calls take effect, and
 * release drops both the MediaPlayer and the callback, with nothing creating a new MediaPlayer
 * afterwards.
 */
package com.zalrevio.aireport.videobg.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;

import java.io.File;

public class LocalVideoPlayer implements IVideoPlayer {

    private static final String TAG = "LocalVideoPlayer";
    /** 提前通知播放完成的毫秒阈值 */
    private static final int nearEndThresholdMs = 1000;

    /** 当前播放状态 */
    private PlayerState state = PlayerState.IDLE;
    /** 播放器事件回调接口 */
    private IVideoPlayerCallback callback;
    /** Android标准媒体播放器 */
    private MediaPlayer mediaPlayer;
    /** 当前加载的视频路径 */
    private String videoPath;
    /** 主线程Handler用于定时检测 */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** 近结束定时任务 */
    private Runnable nearEndRunnable;
    /** 是否已发送末尾通知 */
    private boolean nearEndNotified = false;
    /**
     * Makes onRenderStart fire at most once per prepared video; handlePrepared clears it after
     * starting playback.
     */
    private boolean renderStarted = false;

    /**
     * Only PREPARED, PLAYING and PAUSED count as ready for position, duration and seek queries.
     */
    public enum PlayerState {
        IDLE, LOADING, PREPARED, PLAYING, PAUSED, STOPPED, COMPLETED, ERROR
    }

    /**
     * Creation errors are only logged, so mediaPlayer can stay null; the methods that test it for
     * null then do nothing.
     */
    public LocalVideoPlayer() {
        initMediaPlayer();
    }

    /**
     * 初始化MediaPlayer实例并注册监听器
     */
    private void initMediaPlayer() {
        try {
            mediaPlayer = new MediaPlayer();
            setListeners();
        } catch (Exception e) {
            Trace.d(TAG, "MediaPlayer initialization failed " + e.getMessage());
        }
    }

    /**
     * 检查文件是否存在
     *
     * @param path 文件路径
     * @return true存在false不存在
     */
    private boolean fileExists(String path) {
        // Only existence is checked, so a directory also passes; problems opening the file surface
        // later from setDataSource or the error listener.
        File file = new File(path);
        return file.exists();
    }

    /**
     * 获取MediaPlayer实例
     *
     * @return MediaPlayer实例
     */
    public MediaPlayer getMediaPlayer() {
        // Hands out the live instance so the view can attach its own size listener; null after
        // release or a failed creation.
        return mediaPlayer;
    }

    /**
     * 设置播放的Surface
     *
     * @param surface 用于视频渲染的Surface
     */
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * 开始播放视频
     */
    public void start() {
        // STOPPED, COMPLETED and ERROR are rejected here, so replaying after those needs play,
        // which reloads through reset.
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED) {
            Trace.d(TAG, "Cannot start video, current state: " + state);
            return;
        }

        try {
            Trace.d(TAG, "Starting video: " + videoPath);
            mediaPlayer.start();
            // Set before scheduling because scheduleNearEndCheck and notifyNearEnd both test the
            // state; a video already within one second of its end gets onNearCompletion before
            // onPlaying.
            state = PlayerState.PLAYING;
            scheduleNearEndCheck();
            notifyPlaying();
        } catch (Exception e) {
            Trace.d(TAG, "Start video failed: " + e.getMessage());
            notifyError("start video failed: " + e.getMessage());
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 while LOADING, STOPPED, COMPLETED, ERROR or after release, so a 0 here does
        // not always mean the start of the video.
        return isReady() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isReady() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        // Requires both the tracked state and the MediaPlayer to agree; notifyNearEnd relies on
        // this to drop a task that fires when nothing is playing.
        return state == PlayerState.PLAYING
                && mediaPlayer != null
                && mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        if (state == PlayerState.PLAYING) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
            // Cancelled so the near-end task cannot fire during the pause; start reschedules it
            // from the remaining time.
            cancelNearEndCheck();
            if (callback != null) {
                callback.onPaused();
            }
        }
    }

    @Override
    public void play(String videoPath) {
        // Empty-path and missing-file failures only reach onError; state and the loaded video stay
        // as they were.
        if (!StringUtil.isNotEmpty(videoPath)) {
            notifyError("videoPath is invalid");
            return;
        }

        if (!fileExists(videoPath)) {
            notifyError("video file not found");
            return;
        }

        loadVideo(videoPath);
    }

    @Override
    public void release() {
        // The pending task is removed before the MediaPlayer is released so it cannot run against
        // a null player.
        cancelNearEndCheck();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = PlayerState.IDLE;
        callback = null;
    }

    @Override
    public void resume() {
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSED) {
            start();
        }
    }

    @Override
    public void seekTo(long position) {
        // Clearing the flag lets a seek back before the last second produce a fresh
        // onNearCompletion; the long position is narrowed to the int milliseconds that
        // MediaPlayer.seekTo takes.
        if (isReady()) {
            nearEndNotified = false;
            mediaPlayer.seekTo((int) position);
            scheduleNearEndCheck();
        }
    }

    @Override
    public void setCallback(IVideoPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // No callback is sent for a stop.
            state = PlayerState.STOPPED;
            cancelNearEndCheck();
        }
    }

    /**
     * 检查播放器是否就绪
     *
     * @return true就绪false未就绪
     */
    private boolean isReady() {
        return mediaPlayer != null
                && (state == PlayerState.PREPARED
                || state == PlayerState.PLAYING
                || state == PlayerState.PAUSED);
    }

    /**
     * 通知开始播放
     */
    private void notifyPlaying() {
        if (callback != null) {
            callback.onPlaying();
        }
    }

    /**
     * 通知播放错误
     *
     * @param error 错误描述
     */
    private void notifyError(String error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * 通知播放即将结束
     */
    private void notifyNearEnd() {
        // Fires once per playback run; loadVideo and seekTo clear the flag.
        if (nearEndNotified || !isPlaying()) {
            return;
        }
        nearEndNotified = true;
        if (callback != null) {
            callback.onNearCompletion();
        }
    }

    /**
     * 加载视频文件
     *
     * @param videoPath 视频路径
     */
    private void loadVideo(String videoPath) {
        try {
            this.videoPath = videoPath;
            state = PlayerState.LOADING;
            Trace.d(TAG, "Loading video: " + videoPath);

            // 重置播放器并设置数据源
            nearEndNotified = false;
            cancelNearEndCheck();
            mediaPlayer.reset();
            Uri videoUri = Uri.parse("file://" + videoPath);
            mediaPlayer.setDataSource(AppContextHolder.getContext(), videoUri);
            // Returns at once; handlePrepared runs when the file is ready. If any step throws,
            // state stays LOADING.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Trace.d(TAG, "Load video failed " + e.getMessage());
            notifyError("load video failed: " + e.getMessage());
        }
    }

    /**
     * 处理错误信息
     *
     * @param what 错误类型
     * @return 错误描述
     */
    private String getErrorMessage(int what) {
        // handleError passes the listener's extra code here; any code not listed maps to the
        // unknown-error text.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "操作超时";
            case MediaPlayer.MEDIA_ERROR_IO:
                return "文件或网络相关错误";
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return "视频格式错误";
            default:
                return "未知错误";
        }
    }

    private void scheduleNearEndCheck() {
        cancelNearEndCheck();
        if (mediaPlayer == null || !isReady()) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        long position = mediaPlayer.getCurrentPosition();
        // Example: duration 10000, position 2000 gives a delay of 7000 ms, firing at 9000; at
        // position 9500 the delay is -500, so the notification goes out immediately.
        long delay = duration - position - nearEndThresholdMs;

        if (delay > 0) {
            // Kept in a field so cancelNearEndCheck can remove exactly this task.
            nearEndRunnable = () -> notifyNearEnd();
            handler.postDelayed(nearEndRunnable, delay);
        } else {
            notifyNearEnd();
        }
    }

    private void cancelNearEndCheck() {
        if (nearEndRunnable != null) {
            handler.removeCallbacks(nearEndRunnable);
            nearEndRunnable = null;
        }
    }

    private void handlePrepared(MediaPlayer mediaPlayer) {
        Trace.d(TAG, "Video prepared: " + videoPath);
        state = PlayerState.PREPARED;
        // Playback starts before onPrepared, so listeners see onPlaying, and possibly
        // onNearCompletion, first.
        start();
        if (callback != null) {
            callback.onPrepared();
        }
        renderStarted = false;
    }

    private boolean handleError(MediaPlayer mediaPlayer, int what, int extra) {
        state = PlayerState.ERROR;
        cancelNearEndCheck();
        notifyError(getErrorMessage(extra));
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call the
        // completion listener.
        return true;
    }

    private void handleCompletion(MediaPlayer mediaPlayer) {
        state = PlayerState.COMPLETED;
        cancelNearEndCheck();
        if (callback != null) {
            callback.onCompleted();
        }
    }

    private boolean handleInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !renderStarted) {
            Trace.d(TAG, "Video OnInfo: what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START");
            if (callback != null) {
                callback.onRenderStart();
            }
            renderStarted = true;
        }
        // Returning false marks every info event as not handled.
        return false;
    }

    /**
     * 设置媒体播放器监听器
     */
    private void setListeners() {
        mediaPlayer.setOnPreparedListener((mp) -> {
            handlePrepared(mp);
        });

        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            return handleInfo(mp, what, extra);
        });

        mediaPlayer.setOnCompletionListener((mp) -> {
            handleCompletion(mp);
        });

        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            return handleError(mp, what, extra);
        });
    }
}

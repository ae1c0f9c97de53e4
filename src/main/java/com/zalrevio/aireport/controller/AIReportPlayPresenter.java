/*
 * Plays a report as a spoken voice track over a quiet looping background track, and runs a 10 ms
 * progress timer that maps elapsed time to report sub-scenes so the listener hears of each scene
 * change. startPlayAt builds both players from the file path and scene list set earlier, and the
 * voice player's onStart callback then starts the progress timer. When the scene being left asks
 * for a pause after it ends, the voice pauses and a one-shot wait timer runs; when it fires,
 * completeWait re-enters resumePlay to resume the voice and restart progress. The background
 * player's pause, resume and stop callbacks drive the paused flag and stop the timers.
 */
package com.zalrevio.aireport.controller;

import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.util.Pair;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.midware.voiceplay.audio.AudioPlayer;
import com.zalrevio.midware.voiceplay.audio.AudioPlayerListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class AIReportPlayPresenter {

    private static final String ASSETS_FILE_NAME_WEATHER_BG = "weather_voice_bg.mp3";

    private static final String TAG = "AIReportPlayPresenter";

    /**
     * Tick period in ms: each progress tick moves currentTime forward by this much, so tick 50
     * after a start at 2000 gives 2500.
     */
    private final int progressIntervalMs = 10;
    private AudioPlayer bgPlayer;
    private AudioPlayer voicePlayer;
    private LinkedList<DTOAIReportSubScene> scenes;
    private String audioFilePath;
    /**
     * Position in ms as counted by the progress timer, not read from the player; pause, resume and
     * wait handling restart the timer from it.
     */
    private long currentTime;

    /**
     * Set by setupPlayers only when both the audio path and the scene list are non-empty; resuming
     * and scene switching do nothing while it is false.
     */
    private boolean playAllowed;

    private Disposable startDisposable;
    private Disposable waitDisposable;

    /**
     * True while the voice is held for a scene's after-end pause; it takes whatever
     * voicePlayer.pause() returned.
     */
    private boolean waiting;
    /**
     * Set once the wait time has fully elapsed, by the timer or by recordRemainingWaitTime, and
     * cleared by the resume that follows.
     */
    private boolean waitCompleted;
    private long waitStartTime;
    private int waitDuration;
    /**
     * Milliseconds left of a wait that was cut short by a pause, so resumePlay can continue the
     * countdown.
     */
    private long remainingWaitTime;

    /**
     * Follows the background player's pause and resume callbacks; resumePlay without a start time
     * needs this or waiting to be set.
     */
    private boolean paused;

    private DTOAIReportSubScene currentScene;

    private AIReportPlayListener listener;

    /**
     * Clears every scene's wait-done flag so that a fresh start pauses again after each scene;
     * set(i, scene) writes back the same object.
     */
    private void resetWaitTimeCompleted() {
        if (CollectionUtil.isAllNotEmpty(scenes)) {
            for (int i = 0; i < scenes.size(); i++) {
                DTOAIReportSubScene scene = scenes.get(i);
                if (scene.isWaitTimeCompleted()) {
                    scene.setWaitTimeCompleted(false);
                    scenes.set(i, scene);
                }
            }
        }
    }

    /**
     * Disposing the wait timer also records how much of the wait is left; recordRemainingWaitTime
     * uses the wait flags to decide whether there is anything to record.
     */
    private void disposeTimers() {

        if (startDisposable != null) {
            startDisposable.dispose();
        }

        if (waitDisposable != null) {
            waitDisposable.dispose();
            recordRemainingWaitTime();
        }

    }

    /**
     * Example: a 3000 ms wait started 1200 ms ago leaves 1800 ms; if 3000 ms or more have passed,
     * the wait counts as completed instead. It returns early when no wait is running or the wait
     * has already finished.
     */
    private void recordRemainingWaitTime() {

        if (waitDuration == 0 || waitStartTime == 0 || waitCompleted || !waiting) {
            return;
        }

        long costTime = SystemClock.elapsedRealtime() - waitStartTime;
        if (costTime >= waitDuration) {
            Trace.logEvent(TAG, "wait timer dispose，cost time >= currentWaitTime");
            waitCompleted = true;
            return;
        }

        remainingWaitTime = waitDuration - costTime;
        Trace.logDetail(TAG, "wait timer dispose，remain " + remainingWaitTime + "ms");

    }

    /**
     * Returns null when the asset cannot be opened, and that null goes straight to setAssetSource;
     * the failure is only logged.
     */
    private AssetFileDescriptor openBackgroundMusic() {
        try {
            return AppContextHolder.getContext()
                    .getAssets()
                    .openFd(ASSETS_FILE_NAME_WEATHER_BG);
        } catch (Exception e) {
            Trace.logMessage("voice find " + ASSETS_FILE_NAME_WEATHER_BG + " error：" + e);
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Builds new players on every call and releases any earlier ones. The background loops at
     * volume 0.04 against the voice's 1.0. Without a path or scenes it reports onDataError and
     * leaves the old players in place.
     */
    private void setupPlayers() {

        playAllowed = StringUtil.isAllNotEmpty(audioFilePath) && CollectionUtil.isAllNotEmpty(scenes);

        if (playAllowed) {

            if (bgPlayer != null) {
                bgPlayer.release();
            }
            if (voicePlayer != null) {
                voicePlayer.release();
            }

            bgPlayer = new AudioPlayer();
            bgPlayer.setLooping(true);
            bgPlayer.setAssetSource(openBackgroundMusic());
            bgPlayer.setPlayListener(bgListener);
            bgPlayer.setVolume(0.04f);

            voicePlayer = new AudioPlayer();
            voicePlayer.setFilePath(audioFilePath);
            voicePlayer.setPlayListener(voiceListener);
            voicePlayer.setVolume(1.0f);

        } else if (listener != null) {
            listener.onDataError();
        }

    }

    /**
     * Keeps the subscription handle so disposeTimers can stop this progress timer.
     */
    private void onPlaySubscribe(long startTime, Disposable disposable) throws Exception {
        Trace.logEvent(TAG, "start play from " + startTime);
        startDisposable = disposable;
    }

    /**
     * Observable.interval numbers its first emission 0 after one period, so the first tick reports
     * startTime itself.
     */
    private void onPlayTick(long startTime, Long tick) throws Exception {
        updatePlayProgress(startTime, tick);
    }

    private void handlePlayError(Throwable e) throws Exception {

        Trace.logError(TAG, "play has error", e);
        if (listener != null) {
            listener.onPlayError(e.getMessage());
        }

    }

    /**
     * Stamps the wait start with elapsedRealtime for recordRemainingWaitTime, and clears any
     * earlier leftover because this countdown replaces it.
     */
    private void onWaitTimerSubscribe(int waitTime, Disposable disposable) throws Exception {

        Trace.logDetail(TAG, "start wait timer：" + waitTime + "ms");

        this.waitDuration = waitTime;
        this.waitDisposable = disposable;
        this.waitStartTime = SystemClock.elapsedRealtime();
        this.remainingWaitTime = 0;

    }

    /**
     * The timer emits once; clearing the handle first stops a later disposeTimers from recording
     * this finished wait as time still left.
     */
    private void onWaitTimerComplete(Long tick) throws Exception {
        Trace.logEvent(TAG, "wait timer completed，resumeReportPlay");
        waitDisposable = null;
        completeWait();
    }

    /**
     * An error is treated as completion, so playback does not stay stuck in the waiting state.
     */
    private void onWaitTimerError(Throwable e) throws Exception {

        Trace.logEvent(TAG, "wait timer error，resumeReportPlay");

        waitDisposable = null;
        completeWait();
    }

    /**
     * Resets the flags and the position only; the players, remainingWaitTime and the wait start
     * data are left as they are.
     */
    private void resetState() {

        playAllowed = false;
        paused = false;

        waiting = false;
        waitCompleted = false;
        currentTime = 0L;
        currentScene = null;

    }

    /**
     * Scenes must be in start-time order, because the loop stops at the first scene that has not
     * started yet. Example: scenes starting at 0, 4000 and 9000 with currentTime 5000 select the
     * 4000 one. currentTime is updated even when no switch can happen.
     */
    private void updatePlayProgress(long startTime, long ticks) {

        currentTime = startTime + (ticks * progressIntervalMs);

        if (!playAllowed || listener == null) {
            return;
        }

        // pick the latest scene that has already started
        DTOAIReportSubScene nextScene = null;
        for (DTOAIReportSubScene scene : scenes) {
            if (currentTime < scene.getStartTime()) {
                break;
            }
            if (nextScene == null || scene.getStartTime() > nextScene.getStartTime()) {
                nextScene = scene;
            }
        }

        if (nextScene == null) {
            return;
        }

        //compare current scene and next scene
        if (currentScene != null && nextScene.getStartTime() == currentScene.getStartTime()) {
            return;
        }

        //current scene asks for a pause after it ends, wait before switching to the next scene
        if (currentScene != null && !currentScene.isWaitTimeCompleted()) {

            int waitInterval = currentScene.getWaitTimeAfterEnd();
            if (waitInterval > 0) {

                Trace.logEvent(TAG, "currentSubScene:" + currentScene.getDescInfo() + "，pause " + waitInterval + "ms then resume play");

                waiting = voicePlayer.pause();
                disposeTimers();
                startWaitTimer(waitInterval);

                return;
            }

        }

        Trace.logEvent(TAG, "nextSubScene:" + nextScene.getDescInfo());

        DTOAIReportSubScene preScene = currentScene;

        currentScene = nextScene;
        listener.onSwitchScene(preScene, nextScene);

    }

    /**
     * Voice callbacks: completion stops the background and the timers, errors stop the timers, and
     * start launches progress from the reported position.
     */
    private final AudioPlayerListener voiceListener = new AudioPlayerListener() {
        @Override
        public void onComplete() {
            super.onComplete();
            Trace.log(TAG, "audio complete play");
            disposeTimers();
            if (bgPlayer != null) {
                bgPlayer.stop();
            }
            if (listener != null) {
                listener.onCompletePlay();
            }

        }

        @Override
        public void onError(String error) {
            super.onError(error);
            disposeTimers();
            if (listener != null) {
                listener.onPlayError(error);
            }
        }

        @Override
        public void onStart(int startTime) {
            super.onStart(startTime);
            paused = false;
            // Progress starts here rather than in startPlayAt, so currentTime begins at the offset
            // the player reports.
            startPlayFrom(startTime);
            if (listener != null) {
                listener.onStartPlay(startTime);
            }
        }
    };

    /**
     * Earlier timers are disposed first so that only one progress timer runs; ticks are handled on
     * the Android main thread.
     */
    private void startPlayFrom(long startTime) {

        disposeTimers();

        Observable.interval(progressIntervalMs, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onPlaySubscribe(startTime, disposable))
                .doOnNext(tick -> onPlayTick(startTime, tick))
                .doOnError(this::handlePlayError)
                .subscribe();

    }

    /**
     * One-shot countdown; its subscribe handler stores the handle and the start time, and both
     * completion and error end the wait.
     */
    private void startWaitTimer(int interval) {

        Observable.timer(interval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onWaitTimerSubscribe(interval, disposable))
                .doOnNext(this::onWaitTimerComplete)
                .doOnError(this::onWaitTimerError)
                .subscribe();
    }

    /**
     * The user's pause, resume and stop state follows the background player, which keeps playing
     * during a scene wait because only the voice is paused then.
     */
    private final AudioPlayerListener bgListener = new AudioPlayerListener() {

        @Override
        public void onPause() {
            super.onPause();
            paused = true;
            disposeTimers();
            if (listener != null) {
                listener.onPausePlay();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            paused = false;
            // During a wait the progress timer stays off; resumePlay restarts the wait countdown
            // instead.
            if (!waiting) {
                //restart the progress timer unless waiting between scenes
                startPlayFrom(currentTime);
            }
            if (listener != null) {
                listener.onResumePlay();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            disposeTimers();
            if (listener != null) {
                listener.onStopPlay();
            }
        }

    };

    /**
     * Reads the player's own position, which can differ from the timer-based currentTime.
     */
    public long getCurrentVoiceTime() {
        return voicePlayer == null ? 0 : voicePlayer.getCurrentPosition();
    }

    public boolean isBgPlaying() {
        return bgPlayer != null && bgPlayer.isPlaying();
    }

    /**
     * Pausing the background fires its onPause callback, which sets paused and disposes the
     * timers, saving what is left of any wait. The voice is skipped during a wait because it is
     * already paused.
     */
    public void pausePlay() {

        if (currentScene == null) {
            Trace.logDetail(TAG, "pausePlay，currentTime：" + currentTime + "，currentVoicePlayEntity is null");
        } else {
            Trace.logEvent(TAG, "pausePlay，currentTime：" + currentTime + "，currentSubScene：" + currentScene.getDescInfo());
        }

        if (bgPlayer != null) {
            bgPlayer.pause();
        }

        if (!waiting && voicePlayer != null) {
            voicePlayer.pause();
        }

    }

    /**
     * Unlike release, it keeps the player objects and resets them for reuse.
     */
    public void resetPlay() {

        Trace.logEvent(TAG, "reset");

        stopPlay();
        disposeTimers();
        resetState();

        if (bgPlayer != null) {
            bgPlayer.reset();
        }

        if (voicePlayer != null) {
            voicePlayer.reset();
        }

    }

    public void release() {

        Trace.logEvent(TAG, "release");

        stopPlay();
        disposeTimers();
        resetState();

        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }

        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }

    }

    /**
     * -1 asks to continue from the paused or waiting point rather than restart.
     */
    public Pair<Boolean, String> resumePlay() {
        return resumePlayAt(-1);
    }

    public void setPlayListener(AIReportPlayListener listener) {
        this.listener = listener;
    }

    /**
     * A non-negative startTime rebuilds and restarts everything through startPlayAt; a negative
     * one continues the current playback. The result pairs a success flag with a log message.
     */
    public Pair<Boolean, String> resumePlayAt(int startTime) {

        if (!playAllowed) {
            String message = "resumePlay suspend，is not allow play";
            Trace.logEvent(TAG, message);
            return new Pair<>(Boolean.FALSE, message);
        }

        boolean playing;
        String tip;
        if (startTime >= 0) {
            playing = startPlayAt(startTime);
            tip = playing ? ("resumePlay success from time: " + startTime) : "resumePlay failed";
            return new Pair<>(playing, tip);
        }

        if (!paused && !waiting) {
            String message = "resumePlay suspend，not pause";
            Trace.logEvent(TAG, message);
            return new Pair<>(Boolean.FALSE, message);
        }

        tip = "resumePlay from current time: " + currentTime;

        if (currentScene == null) {
            Trace.logDetail(TAG, tip + "，currentVoicePlayEntity is null");
        } else {
            Trace.logEvent(TAG, tip + "，currentScenes：" + currentScene.getDescInfo());
        }

        if (bgPlayer != null) {
            bgPlayer.resume();
        }

        if (voicePlayer != null) {

            if (waiting && !waitCompleted) {
                //wait timer has not completed, should countdown continue

                if (this.remainingWaitTime > 0) {
                    Trace.logDetail(TAG, tip + "，等待时长未结束，继续等待" + remainingWaitTime + "ms");
                    startWaitTimer((int) remainingWaitTime);
                }

            } else {
                // After a wait has finished, the progress timer is restarted here, and the scene
                // is marked wait-done so the next tick switches scenes instead of waiting again.
                boolean resumeOK = voicePlayer.resume();
                if (waitCompleted) {
                    //when wait duration is over, should resume play
                    waitCompleted = false;
                    waiting = false;
                    remainingWaitTime = 0;

                    if (resumeOK) {
                        if (currentScene != null) {
                            currentScene.setWaitTimeCompleted(true);
                        }
                        startPlayFrom(currentTime);
                    }

                }
            }

        }

        return new Pair<>(Boolean.TRUE, "resumePlay success");
    }

    /**
     * Called by the wait timer when it ends; it has no effect unless a wait is in progress.
     */
    public void completeWait() {
        if (waiting) {
            waitCompleted = true;
            //wait is over, resume playback
            resumePlay();
        }
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public void setScenes(LinkedList<DTOAIReportSubScene> scenes) {
        this.scenes = scenes;
    }

    public boolean startPlay() {
        return startPlayAt(0);
    }

    /**
     * Stops and clears everything, rebuilds the players and clears the scene wait flags before
     * starting; a startTime above 0 uses startFrom. It returns false when the path or scenes are
     * missing.
     */
    public boolean startPlayAt(int startTime) {

        stopPlay();
        disposeTimers();
        resetState();

        setupPlayers();
        resetWaitTimeCompleted();

        if (playAllowed) {

            Trace.logEvent(TAG, "startPlay from time: " + startTime);

            if (bgPlayer != null) {
                bgPlayer.start();
            }

            if (voicePlayer != null) {
                if (startTime > 0) {
                    voicePlayer.startFrom(startTime);
                } else {
                    voicePlayer.start();
                }
            }

            return true;

        } else {
            Trace.logDetail(TAG, "is not allow play");
            return false;
        }

    }

    /**
     * Stopping the background fires its onStop callback, which disposes the timers and notifies
     * the listener.
     */
    public void stopPlay() {
        Trace.logEvent(TAG, "stopPlay");
        if (bgPlayer != null) {
            bgPlayer.stop();
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

}

/*
 * Plays a weather voice file over a quiet background track from the app assets and can switch
 * visual scenes in step with the voice. Callers set the file path, scene list, scene-switch flag,
 * delay and listener, then call startPlay. startPlay builds fresh background and voice players and
 * starts them, with the voice starting delaySecond seconds later. Callbacks from the voice player
 * drive a 10 ms RxJava timer that advances currentTime and pops each scene whose start time has
 * passed. The same callbacks pass start, pause, resume, stop, error and delayed completion on to
 * the listener.
 */
package com.zalrevio.smartvoice.voiceplay;

import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.zalrevio.midware.voiceplay.audio.AudioPlayerListener;
import com.zalrevio.midware.voiceplay.audio.AudioPlayer;
import com.zalrevio.smartvoice.bean.DTOBaseVoicePlayEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class WeatherVoicePlayPresenter<T extends DTOBaseVoicePlayEntity> {

    private static final String TAG = "WeatherVoicePlayPresenter";

    /**
     * Background track, played at volume 0.04 under the voice. It gets no play listener, so only
     * the voice player's events change presenter state.
     */
    private AudioPlayer bgmPlayer;

    private AudioPlayer voicePlayer;

    /**
     * Handle of the running scene timer, captured in onTimerSubscribe. Disposing it stops scene
     * switching.
     */
    private Disposable playDisposable;
    private WeatherVoicePlayListener listener;

    private Handler mainHandler;

    /**
     * Scene now shown. scenesList holds the scenes still to come and is consumed from its head as
     * the timer passes each start time.
     */
    private T currentEntity;
    private LinkedList<T> scenesList;

    /**
     * Milliseconds of voice counted by the timer. onResume restarts the timer from this value.
     */
    private long currentTime;

    /**
     * True only when prepareAudio found a voice path and, with scene switching on, a non-empty
     * scene list.
     */
    private boolean allowPlay;

    private String voiceFilePath;

    // 是否需要切景
    private boolean needSceneSwitch;

    /**
     * Seconds between the background start and the voice start, and also the wait after the voice
     * ends before completion is reported. Zero or a negative value means no delay.
     */
    private int delaySecond = 0;

    /**
     * Set only by the voice player's onPause callback, not by pausePlay. resumePlay refuses to act
     * until it is true.
     */
    private boolean paused;

    /**
     * True from a delayed startPlay until completion is reported, so stopPlay can still deliver
     * onCompletePlay.
     */
    private boolean completionPending;

    private AudioPlayerListener playerListener = new AudioPlayerListener() {
        @Override
        public void onComplete() {
            super.onComplete();
            if (needSceneSwitch) {
                disposeTimer();
            }
            // Waits delaySecond seconds before reporting completion; for example, 3 gives 3000 ms.
            // The background track keeps playing during that wait, and notifyPlayComplete then
            // stops it.
            getMainHandler().postDelayed(() -> notifyPlayComplete(), isDelayZero() ? 0 : delaySecond * 1000L);
        }

        @Override
        public void onError(String error) {
            super.onError(error);
            if (needSceneSwitch) {
                disposeTimer();
            }
            if (listener != null) {
                listener.onPlayError(error);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            paused = true;
            if (needSceneSwitch) {
                disposeTimer();
            }
            if (listener != null) {
                listener.onPausePlay();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            if (needSceneSwitch) {
                // Restarts the timer from the last counted position. After a pause at 1500 ms, the
                // ticks read 1500, 1510 and so on.
                startTimer(currentTime);
            }
            if (listener != null) {
                listener.onResumePlay();
            }
        }

        @Override
        public void onStart(int duration) {
            super.onStart(duration);
            if (needSceneSwitch) {
                startTimer(0);
            }
            // With a delay set, startPlay already sent onStartPlay when the background began, so
            // it is not sent again here.
            if (isDelayZero() && listener != null) {
                listener.onStartPlay();
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            if (needSceneSwitch) {
                disposeTimer();
            }
            if (listener != null) {
                listener.onStopPlay();
            }
        }
    };

    private boolean isDelayZero() {
        return delaySecond <= 0;
    }

    private void notifyPlayComplete() {
        completionPending = false;
        if (bgmPlayer != null) {
            bgmPlayer.stop();
        }
        if (listener != null) {
            listener.onCompletePlay();
        }
    }

    private AssetFileDescriptor openWeatherBgm() {
        AssetFileDescriptor afd;
        try {
            afd = AppContextHolder.getContext().getAssets().openFd("weather_voice_bg.mp3");
        } catch (Exception e) {
            Trace.log("voice find weather_voice_bg.mp3 error " + e.toString());
            e.printStackTrace();
            return null;
        }
        return afd;
    }

    private void disposeTimer() {
        if (playDisposable != null) {
            playDisposable.dispose();
        }
    }

    // Ticks every 10 ms while the voice plays to drive scene switching
    private void startTimer(final long offsetTime) {
        // Each call subscribes a separate timer. Ticks are observed on the main thread, so scene
        // switches and listener calls run there. The disposable is saved on subscribe so the
        // player callbacks can stop the timer.
        Observable.interval(10L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> onTimerSubscribe(offsetTime, disposable))
                .doOnNext(tick -> onTimerTick(offsetTime, tick))
                .doOnError(this::handleError).subscribe();
    }

    private void handleError(Throwable e) throws Exception {
        Trace.error(TAG, "play has error", e);
        if (listener != null) {
            listener.onPlayError(e.getMessage());
        }
    }

    /**
     * currentTime is offset plus tick times 10 ms; for example, offset 0 and tick 250 give 2500
     * ms. Only the head of scenesList is checked and at most one scene switches per tick. The list
     * must therefore be ordered by start time: a later head holds back earlier entries behind it,
     * and two scenes due together switch 10 ms apart.
     */
    private void onTimerTick(long offsetTime, Long tick) throws Exception {
        currentTime = offsetTime + tick * 10;
        if (scenesList != null) {
            DTOBaseVoicePlayEntity last = null;
            if (currentEntity != null) {
                last = currentEntity;
            }
            if (scenesList.peekFirst() != null && currentTime >= scenesList.peekFirst().getStartTime()) {
                currentEntity = scenesList.peekFirst();
                scenesList.removeFirst();
                if (listener != null) {
                    listener.onSwitchScene(last, currentEntity);
                }
            }
        }
    }

    private void onTimerSubscribe(long offsetTime, Disposable disposable) throws Exception {
        Trace.info(TAG, "start play from " + offsetTime);
        playDisposable = disposable;
    }

    /**
     * With no voice path, or with scene switching on and no scenes, this reports onDataError and
     * leaves allowPlay false. Otherwise earlier players are released before new ones are built, so
     * each start uses fresh players.
     */
    private void prepareAudio() {
        allowPlay = false;
        if (!TextUtils.isEmpty(voiceFilePath)) {
            if (needSceneSwitch) {
                if (scenesList != null && !scenesList.isEmpty()) {
                    allowPlay = true;
                }
            } else {
                allowPlay = true;
            }
        }
        if (allowPlay) {
            // 准备背景音乐数据
            if (bgmPlayer != null) {
                bgmPlayer.release();
            }
            bgmPlayer = new AudioPlayer();
            // openWeatherBgm returns null when the asset cannot be opened. That null is passed to
            // setAssetSource as it is.
            AssetFileDescriptor bgmAfd = openWeatherBgm();
            bgmPlayer.setAssetSource(bgmAfd);
            bgmPlayer.setVolume(0.04F);

            // 准备人声音乐数据
            if (voicePlayer != null) {
                voicePlayer.release();
            }
            voicePlayer = new AudioPlayer();
            voicePlayer.setPlayListener(playerListener);
            voicePlayer.setFilePath(voiceFilePath);
            voicePlayer.setVolume(1F);
        } else {
            if (listener != null) {
                listener.onDataError();
            }
        }
    }

    /**
     * Created lazily on the main looper, so the delayed voice start and the delayed completion
     * both run on the main thread.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public int getVoiceProgress() {
        return voicePlayer == null ? 0 : voicePlayer.getProgress();
    }

    public boolean isAllowPlay() {
        return allowPlay;
    }

    public boolean isBgmPlaying() {
        return bgmPlayer == null ? false : bgmPlayer.isPlaying();
    }

    /**
     * Pauses both players. The paused flag and the timer change only through the voice player's
     * onPause callback.
     */
    public void pausePlay() {
        if (currentEntity == null) {
            Trace.warn(TAG, "pausePlay，currentTime：" + currentTime + "，currentVoicePlayEntity is null");
        } else {
            Trace.info(TAG, "pausePlay，currentTime：" + currentTime + "，currentScenesType：" + currentEntity.getScenesType());
        }
        if (bgmPlayer != null) {
            bgmPlayer.pause();
        }
        if (voicePlayer != null) {
            voicePlayer.pause();
        }
    }

    /**
     * stopPlay runs first, so a pending delayed completion is still reported before state is
     * cleared. The players are reset but kept, unlike in release, which frees them and sets them
     * to null.
     */
    public void resetPlay() {
        Trace.info(TAG, "reset");
        stopPlay();
        disposeTimer();
        resetState();
        if (bgmPlayer != null) {
            bgmPlayer.reset();
        }
        if (voicePlayer != null) {
            voicePlayer.reset();
        }

    }

    public void release() {
        Trace.info(TAG, "release");
        stopPlay();
        disposeTimer();
        resetState();
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * Returns false with a reason when play was never allowed or the voice player has not reported
     * a pause. Otherwise it resumes both players and returns true.
     */
    public Pair<Boolean, String> resumePlay() {
        if (!allowPlay) {
            String message = "resumePlay suspend，is not allow play";
            Trace.info(TAG, message);
            return new Pair<>(false, message);
        }
        if (!paused) {
            String message = "resumePlay suspend，not pause";
            Trace.info(TAG, message);
            return new Pair<>(false, message);
        }
        if (currentEntity == null) {
            Trace.warn(TAG, "resumePlay，currentTime：" + currentTime + "，currentVoicePlayEntity is null");
        } else {
            Trace.info(TAG, "resumePlay，currentTime：" + currentTime + "，currentScenesType：" + currentEntity.getScenesType());
        }
        if (bgmPlayer != null) {
            bgmPlayer.resume();
        }
        if (voicePlayer != null) {
            voicePlayer.resume();
        }

        return new Pair<>(true, "resumePlay suspend，not pause");
    }

    /**
     * Drops the scene list along with the progress. A later startPlay with scene switching on
     * needs setScenesList called again.
     */
    private void resetState() {
        allowPlay = false;
        paused = false;
        currentTime = 0;
        currentEntity = null;
        scenesList = null;
    }

    public void setListener(WeatherVoicePlayListener listener) {
        this.listener = listener;
    }

    public void setNeedSceneSwitch(boolean needSceneSwitch) {
        this.needSceneSwitch = needSceneSwitch;
    }

    public void setScenesList(LinkedList<T> scenesList) {
        this.scenesList = scenesList;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }

    public void setDelaySecond(int second) {
        this.delaySecond = second;
    }

    /**
     * Returns false when prepareAudio refused the data. The background starts at once. With a
     * delay, the voice start is posted and onStartPlay is sent now; for example, delaySecond 2
     * starts the voice 2000 ms after the background.
     */
    public boolean startPlay() {
        prepareAudio();
        if (allowPlay) {
            Trace.info(TAG, "startPlay");
            if (bgmPlayer != null) {
                bgmPlayer.start();
            }
            if (voicePlayer != null) {
                if (isDelayZero()) {
                    voicePlayer.start();
                } else {
                    getMainHandler().postDelayed(() -> startVoice(), delaySecond * 1000L);
                    completionPending = true;
                    if (listener != null) {
                        listener.onStartPlay();
                    }
                }
            }
        } else {
            Trace.warn(TAG, "is not allow play");
            return false;
        }
        return true;
    }

    private void startVoice() {
        voicePlayer.start();
    }

    /**
     * With a delay in use, removeCallbacksAndMessages(null) drops the pending voice start and
     * completion, and it affects only this presenter's own handler. A completion still pending is
     * reported here so the listener is not left waiting.
     */
    public void stopPlay() {
        Trace.info(TAG, "stopPlay");
        if (!isDelayZero()) {
            getMainHandler().removeCallbacksAndMessages(null);
            if (completionPending && listener != null) {
                listener.onCompletePlay();
            }
            completionPending = false;
        }
        if (bgmPlayer != null) {
            bgmPlayer.stop();
        }
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }
}

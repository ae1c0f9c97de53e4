/*
 * Runs a weather voice broadcast as a card of timed scenes. startVoicePlay resets the card to the
 * idle "init" scene, hands a copy of the model's scene list and the audio path to a
 * WeatherVoicePlayPresenter, and starts it. The presenter then reports back through
 * voicePlayListener, which swaps scene views, flips the play, pause and replay icons, changes the
 * animated background, loads subtitles and reports statistics. Taps, lifecycle pause and resume,
 * and host calls all go through pausePlay, resumePlay and switchToInit, and they share
 * currentScenesType, playStartTime, userPaused and pendingStartScene. The host decides through
 * OperateCallBack whether an automatic resume may run, and it is told about start taps, scene
 * changes and completion.
 */
package com.zalrevio.smartvoice.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewSmartVoiceVoicePlayBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.bganim.home.DTOHomeBg;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.smartvoice.SmartVoiceStats;
import com.zalrevio.smartvoice.bean.DTOAroundAreaTodayWeather;
import com.zalrevio.smartvoice.bean.DTODailyWeather;
import com.zalrevio.smartvoice.bean.DTODressSuggest;
import com.zalrevio.smartvoice.bean.DTOSleepSuggest;
import com.zalrevio.smartvoice.bean.DTOTodayWeather;
import com.zalrevio.smartvoice.bean.DTOTravelAqiSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelRainSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelTempSuggest;
import com.zalrevio.smartvoice.bean.DTOVoicePlayEntity;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;
import com.zalrevio.smartvoice.voiceplay.WeatherVoicePlayPresenter;
import com.zalrevio.smartvoice.voiceplay.WeatherVoicePlayListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * As a LifecycleObserver, the annotated onPause and onResume run for any Lifecycle this view is
 * added to as an observer; both are treated as background (non-user) pauses and resumes.
 */
public class SmartVoicePlayView extends FrameLayout implements LifecycleObserver {

    /**
     * Not final, because updateWeather rewrites it with the city name so that log lines from
     * several cards can be told apart.
     */
    private String TAG = SmartVoicePlayView.class.getSimpleName();

    /**
     * The scene type that a tap treats as "start" instead of pause or resume. switchToInit sets
     * "init" and showReplayScene sets the first scene's type; getStartScene clears any non-init
     * value after reading it.
     */
    private String pendingStartScene = null;

    /**
     * Created once in initView and reused after each release; startVoicePlay supplies its
     * listener, scene list and file path.
     */
    private WeatherVoicePlayPresenter<DTOVoicePlayEntity> voicePlayPresenter;
    /**
     * The view last built by createSceneView, which gets the pause, resume and click forwarding.
     * It is null while idle, because createSceneView has no case for "init".
     */
    private ISmartVoiceSceneView currentSceneView;
    private AreaWeatherInfo weatherInfo;
    private DTOVoicePlayModel voicePlayModel;
    private ObjectAnimator rotateAnimator;
    private FrameLayout cardContainer;
    private TextView titleView;
    private TextView updateTimeView;
    private FrameLayout sceneContainer;
    private ImageView bigPlayIconView;
    private ImageView playIconView;
    private ImageView refreshIconView;
    private LinearLayout replayLayout;
    /**
     * The subscription of the pending guide countdown, or null when none is armed.
     */
    private Disposable timerDisposable;
    private OperateCallBack operateCallBack;
    private SubtitlesView subtitlesView;
    private Context context;
    private boolean aroundArea;
    /**
     * Set by startVoicePlay. On completion it decides whether the card resets and shows the replay
     * scene, and in resumePlay it adds the page-visible check.
     */
    private boolean supportReplay;
    /**
     * True after a manual pause. It blocks lifecycle auto-resume until onResumePlay clears it.
     */
    private boolean userPaused;
    /**
     * The type of the scene on screen. It is null before the first switchToInit, and "init" while
     * idle.
     */
    private String currentScenesType;
    private long updateTimestamp;
    /**
     * The wall-clock ms at which the current playing stretch began, or 0 when none is open;
     * reportPlayFinish skips reporting when it is 0.
     */
    private long playStartTime;
    private HomeBgLayout homeBgLayout;

    /**
     * Turns presenter events into view updates, reports and host notifications; it is attached
     * only in startVoicePlay.
     */
    private WeatherVoicePlayListener<DTOVoicePlayEntity> voicePlayListener = new WeatherVoicePlayListener<DTOVoicePlayEntity>() {
        @Override
        public void onSwitchScene(DTOVoicePlayEntity oldScenes, DTOVoicePlayEntity newScenes) {
            SmartVoicePlayView.this.onSwitchScene(oldScenes, newScenes);
        }

        @Override
        public void onStartPlay() {
            // The presenter's progress becomes the value of the start event, and it falls back to
            // 0 when there is no presenter.
            int progress = voicePlayPresenter == null ? 0 : voicePlayPresenter.getVoiceProgress();
            reportStartPlay(progress);
            // Stored after the start report, so that the next reportPlayFinish measures the time
            // from this moment.
            playStartTime = System.currentTimeMillis();
            updatePlayState(true, false);
            if (operateCallBack != null) {
                operateCallBack.onStartPlayVideo();
            }
            // Arms the guide countdown only when SmartVoiceStats says the guide should show.
            startFinishTimer();
        }

        @Override
        public void onStopPlay() {
            stopAll();
        }

        @Override
        public void onPausePlay() {
            // The elapsed time must be reported before playStartTime is cleared. Clearing it
            // afterwards stops a later detach from reporting the same stretch twice.
            reportPlayFinish();
            playStartTime = 0;
            updatePlayState(false, false);
            if (currentSceneView != null) {
                currentSceneView.pausePlay();
            }
            if (operateCallBack != null) {
                operateCallBack.onPauseVideo();
            }
        }

        @Override
        public void onResumePlay() {
            // Opens a new timed stretch and clears userPaused, so later lifecycle resumes are
            // allowed again.
            playStartTime = System.currentTimeMillis();
            updatePlayState(true, false);
            userPaused = false;
            if (currentSceneView != null) {
                currentSceneView.resumePlay();
            }
        }

        @Override
        public void onCompletePlay() {
            // The duration report comes before the end report, and playStartTime is zeroed in
            // between for the same double-count reason as in onPausePlay.
            reportPlayFinish();
            playStartTime = 0;
            reportPlayEnd();
            handlePlayComplete();
        }

        @Override
        public void onDataError() {
            // Errors drop the card back to the idle scene and then cancel the guide timer and
            // dismiss the guide.
            switchToInit("data error");
            stopAll();
        }

        @Override
        public void onPlayError(String desc) {
            switchToInit("play error");
            stopAll();
        }
    };

    /**
     * With replay support, the card is reset to init and then shows the first scene paused behind
     * the replay control; without it the last scene stays on screen. The host is told about
     * completion in both cases.
     */
    private void handlePlayComplete() {
        stopAll();
        if (supportReplay) {
            switchToInit("play complete");
            if (supportReplay) {
                showReplayScene();
            }
        }
        if (operateCallBack != null) {
            operateCallBack.onCompleteVideo();
        }
    }

    private void onUpdateTimeClick() {
        reportRefreshClick();
        if (operateCallBack != null) {
            operateCallBack.onClickUpdateTime();
        }
    }

    /**
     * Maps a scene type to a new scene view and binds its ext payload. "today" accepts either of
     * two payload types and binds nothing for any other. The remaining cases cast ext directly, so
     * ext must match the type for that scene. Types with no case, including "init", "start" and
     * "end", return null.
     */
    private ISmartVoiceSceneView createSceneView(DTOVoicePlayEntity scene) {

        ISmartVoiceSceneView sceneView = null;
        switch (scene.getScenesType()) {
            case "today":

                TodayWeatherView todayWeatherView = new TodayWeatherView(getContext());
                sceneView = todayWeatherView;
                if (scene.getExt() instanceof DTOTodayWeather) {
                    todayWeatherView.bindTodayWeather((DTOTodayWeather) scene.getExt(), getDate());
                } else if (scene.getExt() instanceof DTOAroundAreaTodayWeather) {
                    todayWeatherView.bindAroundAreaWeather((DTOAroundAreaTodayWeather) scene.getExt(), getDate());
                }
                break;
            case "daily":
                sceneView = new DailyWeatherView(getContext());
                ((DailyWeatherView) sceneView).bindDailyWeather((DTODailyWeather) scene.getExt(), getDate());
                break;
            case "dress":
                sceneView = new DressSuggestView(getContext());
                ((DressSuggestView) sceneView).bindDressSuggest((DTODressSuggest) scene.getExt(), weatherInfo, getDate(), voicePlayModel == null ? -1 : voicePlayModel.getAreaId());
                break;
            case "sleep":
                sceneView = new SleepSuggestView(getContext());
                ((SleepSuggestView) sceneView).bindSleepSuggest((DTOSleepSuggest) scene.getExt(), weatherInfo, getDate());
                break;
            case "travelTempSuggest":
                sceneView = new TravelSuggestView(getContext());
                ((TravelSuggestView) sceneView).bindTempSuggest((DTOTravelTempSuggest) scene.getExt(), weatherInfo, scene.getScenesType());
                break;
            case "travelAqiSuggest":
                sceneView = new TravelSuggestView(getContext());
                ((TravelSuggestView) sceneView).bindAqiSuggest((DTOTravelAqiSuggest) scene.getExt(), weatherInfo, scene.getScenesType());
                break;
            case "travelRainSuggest":
                sceneView = new TravelSuggestView(getContext());
                ((TravelSuggestView) sceneView).bindRainSuggest((DTOTravelRainSuggest) scene.getExt(), weatherInfo, scene.getScenesType());
                break;
            default:
                break;
        }
        return sceneView;
    }

    /**
     * Inflates the layout into this view with attachToRoot true and caches the child views. Every
     * tappable area except the update-time area goes to togglePlayback.
     */
    private void initView() {
        ViewSmartVoiceVoicePlayBinding binding = ViewSmartVoiceVoicePlayBinding.inflate(LayoutInflater.from(getContext()), this, true);
        cardContainer = binding.cardContainer;
        titleView = binding.tvTitle;
        refreshIconView = binding.ivRefresh;
        updateTimeView = binding.tvUpdateTime;
        sceneContainer = binding.sceneContainer;
        bigPlayIconView = binding.ivBigPlay;
        replayLayout = binding.llReplay;
        playIconView = binding.ivPlay;
        subtitlesView = binding.subtitlesView;
        homeBgLayout = binding.homeBgLayout;
        // The update-time area goes down the refresh path, which reports a refresh click and
        // forwards it to the host; this view does not reload anything itself.
        binding.updateTimeArea.setOnClickListener(this::onRefreshClick);
        binding.playArea.setOnClickListener(this::onPlayButtonClick);
        binding.ivBigPlay.setOnClickListener(this::onBigPlayClick);
        binding.ivPlay.setOnClickListener(this::onPlayIconClick);
        binding.sceneContainer.setOnClickListener(this::onSceneContainerClick);
        binding.llReplay.setOnClickListener(this::onReplayLayoutClick);
        voicePlayPresenter = new WeatherVoicePlayPresenter<>();
    }

    private void onRefreshClick(View v) {
        onUpdateTimeClick();
    }

    private void onPlayButtonClick(View v) {
        togglePlayback();
    }

    private void onBigPlayClick(View v) {
        togglePlayback();
    }

    private void onPlayIconClick(View v) {
        togglePlayback();
    }

    private void onSceneContainerClick(View v) {
        togglePlayback();
    }

    private void onReplayLayoutClick(View v) {
        togglePlayback();
    }

    /**
     * Runs on the main thread because of observeOn in startFinishTimer. The guide is anchored to
     * cardContainer and shown only while the activity behind the stored context is alive.
     */
    private void onCountdownEnd(Long aLong) throws Exception {
        Trace.d(TAG, "prepareVideoClickTimer() ... countdown end");
        if (AppContextHolder.isActivityAlive(context)) {
            SmartVoiceStats.showGuide((Activity) context, cardContainer, false);
        }
    }

    /**
     * Compares the shown scene with getStartScene. When idle (both "init"), or right after
     * showReplayScene (both the first scene's type), the tap counts as a start request and is only
     * forwarded to the host through onClickStart. Otherwise it is a manual pause or resume, based
     * on whether the presenter's bgm is playing. getStartScene clears a non-init pending value, so
     * a replay start is honored once.
     */
    private void togglePlayback() {
        if (TextUtils.equals(currentScenesType, getStartScene())) {
            reportPlayClickStart();
            if (operateCallBack != null) {
                operateCallBack.onClickStart();
            }
        } else {
            if (voicePlayPresenter != null) {
                if (voicePlayPresenter.isBgmPlaying()) {
                    pausePlay("user click", false);
                } else {
                    resumePlay("user click", false);
                }
            }
        }
    }

    /**
     * The title comes from the voice-entrance title if that entrance is valid and its title is
     * non-empty, then from the smart-voice title, and finally from a fixed default text.
     */
    private void updateTitle() {
        String title = null;
        if (weatherInfo != null) {
            if (DTOBaseModel.isValidate(weatherInfo.getIndexVoiceEntrance())) {
                title = weatherInfo.getIndexVoiceEntrance().getVoicePlayTitle();
            }
            if (TextUtils.isEmpty(title)) {
                title = weatherInfo.getSmartVoiceTitle();
            }
        }
        titleView.setText(TextUtils.isEmpty(title) ? "最新天气播报" : title);
    }

    private void reportPlayEnd() {
        EventReporter.report(new EventBuilder()
                .setAction("play")
                .setLabel("smartVideo")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent("结束"));
    }

    // Starts a 10-second countdown that ends in onCountdownEnd().
    private void startFinishTimer() {
        if (!SmartVoiceStats.shouldShowGuide()) {
            return;
        }
        disposeTimer();
        timerDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onCountdownEnd(aLong));
    }

    /**
     * Records a tap on the update-time area; the property marks around-area playback.
     */
    private void reportRefreshClick() {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setLabel("refresh")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null));
    }

    /**
     * The value is the scene's duration as given by its sceneTime, and the content falls back to a
     * fixed placeholder when no scene type is set.
     */
    private void reportPlayScene(long sceneTime) {
        EventReporter.report(new EventBuilder()
                .setAction("play")
                .setLabel("smartVideo")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent(TextUtils.isEmpty(currentScenesType) ? "未知" : currentScenesType)
                .setValue(String.valueOf(sceneTime)));
    }

    /**
     * The value is milliseconds since playStartTime; for example, a start at 1000 and a report at
     * 4500 gives "3500". It does nothing when no stretch is open.
     */
    private void reportPlayFinish() {
        if (playStartTime == 0) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .setAction("finish")
                .setLabel("timeDur")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent(TextUtils.isEmpty(currentScenesType) ? "未知" : currentScenesType)
                .setValue(String.valueOf(System.currentTimeMillis() - playStartTime)));
    }

    /**
     * The extra field carries this view's hashCode, so show events from different card instances
     * can be told apart.
     */
    private void reportPageShow() {
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setLabel("smartVideo")
                .setPage("smartVideoPage")
                .setProperty(aroundArea ? "surrounding" : null)
                .setExtra(String.valueOf(hashCode())));
    }

    /**
     * The content picks a night or day label from weatherInfo.isNight, and is null when no weather
     * has been set.
     */
    private void reportPlayClickStart() {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setLabel("play")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent(weatherInfo != null ? weatherInfo.isNight ? "夜间天气" : "日间天气" : null));
    }

    private void reportPauseClick() {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setLabel("pause")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent(TextUtils.isEmpty(currentScenesType) ? "未知" : currentScenesType));
    }

    /**
     * Cancels a pending countdown so that onCountdownEnd will not run.
     */
    private void disposeTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Three UI modes. While playing, the small icon shows pause. While paused on a real scene, it
     * shows the small play icon, or the replay layout when isReplay is true. While idle (the type
     * is empty or "init"), only the big play icon shows, refreshed to the current weather icon.
     */
    private void updatePlayState(boolean isPlaying, boolean isReplay) {
        if (isPlaying) {
            bigPlayIconView.setVisibility(GONE);
            replayLayout.setVisibility(GONE);
            playIconView.setImageResource(R.drawable.home_small_pause);
            playIconView.setVisibility(VISIBLE);
        } else {
            if (!TextUtils.isEmpty(currentScenesType) && !TextUtils.equals(currentScenesType, "init")) {
                bigPlayIconView.setVisibility(GONE);
                if (isReplay) {
                    playIconView.setVisibility(GONE);
                    replayLayout.setVisibility(VISIBLE);
                } else {
                    replayLayout.setVisibility(GONE);
                    playIconView.setImageResource(R.drawable.home_small_play);
                    playIconView.setVisibility(VISIBLE);
                }
            } else {
                playIconView.setVisibility(GONE);
                replayLayout.setVisibility(GONE);
                updateWeatherIcon();
                bigPlayIconView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The central scene transition, called by the presenter and by switchToInit and
     * showReplayScene. A null or unavailable new scene resets the card through switchToInit
     * instead.
     */
    private void onSwitchScene(DTOVoicePlayEntity oldScene, DTOVoicePlayEntity newScene) {
        String oldScenesType = oldScene == null ? "" : oldScene.getScenesType();
        String newScenesType = newScene == null ? "" : newScene.getScenesType();
        if (TextUtils.isEmpty(oldScenesType)) {
            Trace.d(TAG, "onSwitchScene first：" + newScenesType);
        } else {
            Trace.d(TAG, "onSwitchScene " + oldScenesType + "==>" + newScenesType);
        }
        if (newScene == null || !newScene.isAvailable()) {
            switchToInit("new scene data is invalid");
            return;
        }

        // Set before the host notification and the background update, so that anything reading it
        // during these steps sees the new scene.
        currentScenesType = newScene.getScenesType();

        if (operateCallBack != null) {
            operateCallBack.onSceneChange(currentScenesType);
        }

        updateLottieBg(newScene);

        // Reuses the existing child view with a show animation in two cases: on the first switch
        // into "init" or "start" while a child is still present, or on the "end" to "init" switch.
        // Every other case runs the hide animation on the old child and then builds a new view.
        // The old child is not removed here.
        View currentView = sceneContainer.getChildAt(0);
        if (TextUtils.isEmpty(oldScenesType) && Arrays.asList("init", "start").contains(newScenesType) && currentView != null
                || TextUtils.equals(oldScenesType, "end") && TextUtils.equals(newScenesType, "init")) {
            if (currentView instanceof ISmartVoiceSceneView) {
                ((ISmartVoiceSceneView) currentView).startShowAnim(oldScenesType, newScenesType);
            }
        } else {
            if (currentView instanceof ISmartVoiceSceneView) {
                ((ISmartVoiceSceneView) currentView).startHideAnim(newScenesType);
            }
            // After switchToInit has emptied the container, switching to "init" comes here and
            // gets null, so nothing is added and currentSceneView becomes null.
            this.currentSceneView = createSceneView(newScene);

            if (currentSceneView != null) {
                sceneContainer.addView((View) this.currentSceneView);
                this.currentSceneView.startShowAnim(oldScenesType, newScenesType);
            }
        }
        // Subtitles are loaded from the model only when leaving the idle state. For example, init
        // to today loads them, but today to daily does not.
        if ((TextUtils.isEmpty(oldScenesType) || TextUtils.equals(oldScenesType, "init")) && !TextUtils.equals(newScenesType, "init")) {
            if (voicePlayModel != null) {
                subtitlesView.setData(voicePlayModel.getSubtitlesList());
            }
        }
        // A scene report is sent only when the scene has a positive sceneTime.
        if (newScene.getSceneTime() > 0) {
            reportPlayScene(newScene.getSceneTime());
        }
    }

    /**
     * Changes the animated background for the seven listed types. For "init", "start" and "end"
     * the switch leaves background null, so no new background is shown.
     */
    private void updateLottieBg(DTOVoicePlayEntity newScene) {
        if (!Arrays.asList("daily", "today", "dress", "sleep", "init", "start", "end").contains(newScene.getScenesType())) {
            Trace.d(TAG, "updateLottieBg suspend，scenes：" + newScene.getScenesType() + "，isn't support lottie bg");
            return;
        }
        DTOHomeBg background = null;
        switch (newScene.getScenesType()) {
            case "daily":
                DTODailyWeather dtoDailyWeather = (DTODailyWeather) newScene.getExt();
                background = DTOBaseModel.isValidate(dtoDailyWeather) ? dtoDailyWeather.getBackground() : null;
                break;
            case "today":
                if (newScene.getExt() instanceof DTOTodayWeather) {
                    DTOTodayWeather dtoTodayWeather = (DTOTodayWeather) newScene.getExt();
                    background = DTOBaseModel.isValidate(dtoTodayWeather) ? dtoTodayWeather.getBackground() : null;
                } else if (newScene.getExt() instanceof DTOAroundAreaTodayWeather) {
                    DTOAroundAreaTodayWeather dtoAroundAreaTodayWeather = (DTOAroundAreaTodayWeather) newScene.getExt();
                    // The around-area payload keeps its background inside its nested weather info.
                    background = DTOBaseModel.isValidate(dtoAroundAreaTodayWeather) ? dtoAroundAreaTodayWeather.getWeatherInfo().getBackground() : null;
                }
                break;
            case "dress":
                DTODressSuggest dtoDressSuggest = (DTODressSuggest) newScene.getExt();
                background = DTOBaseModel.isValidate(dtoDressSuggest) ? dtoDressSuggest.getBackground() : null;
                break;
            case "sleep":
                DTOSleepSuggest dtoSleepSuggest = (DTOSleepSuggest) newScene.getExt();
                background = DTOBaseModel.isValidate(dtoSleepSuggest) ? dtoSleepSuggest.getBackground() : null;
                break;
            default:
                break;
        }
        if (homeBgLayout == null) {
            Trace.e(TAG, "updateLottieBg，scenes：" + newScene.getScenesType() + "，mHomeBgLayout is null");
            return;
        }
        // An invalid or missing background leaves the current background in place.
        if (DTOBaseModel.isValidate(background)) {
            Trace.d(TAG, "updateLottieBg，scenes：" + newScene.getScenesType() + "，weather:" + background.getWeatherType() + "，isNight:" + background.isNight() + "，url：" + background.getUrl());
            homeBgLayout.showBg(getContext(), background, null, false, false);
        }
    }

    /**
     * Picks the big play icon from the realtime weather icon code. Codes not listed keep the sunny
     * or cloudy default. Three groups switch to a night drawable when isNight is set, and two
     * groups ignore isNight. Nothing changes when the realtime weather is missing.
     */
    private void updateWeatherIcon() {
        if (weatherInfo == null || weatherInfo.getRealTimeWeather() == null) {
            return;
        }
        int weatherType = weatherInfo.getRealTimeWeather().getWeatherIcon();
        int iconResId = R.drawable.home_big_play_sunny_cloudy;
        switch (weatherType) {
            default:
                break;
            case 13:
            case 14:
            case 16:
            case 41:
            case 42:
                iconResId = weatherInfo.isNight ? R.drawable.home_big_play_overcast_fog_rain_snow_night : R.drawable.home_big_play_snow;
                break;
            case 28:
            case 32:
                iconResId = weatherInfo.isNight ? R.drawable.home_big_play_sunny_cloudy_night : R.drawable.home_big_play_sunny_cloudy;
                break;
            case 10:
            case 11:
            case 12:
            case 37:
            case 39:
            case 40:
            case 60:
            case 61:
            case 64:
                iconResId = weatherInfo.isNight ? R.drawable.home_big_play_overcast_fog_rain_snow_night : R.drawable.home_big_play_rain;
                break;
            case 19:
            case 62:
            case 63:
            case 65:
                iconResId = R.drawable.home_big_play_haze;
                break;
            case 20:
            case 26:
                iconResId = R.drawable.home_big_play_overcast_fog_rain_snow_night;
                break;
        }
        bigPlayIconView.setImageResource(iconResId);
    }

    private String getDate() {
        return voicePlayModel == null ? null : voicePlayModel.getDate();
    }

    /**
     * Returns pendingStartScene, or "init" when it is null. It clears any non-init value, so a
     * replay start scene is used for only one comparison.
     */
    private String getStartScene() {
        String scene = StringUtil.valueOrDefault(pendingStartScene, "init");

        if (!TextUtils.equals(scene, "init")) {
            pendingStartScene = null;
        }

        return scene;
    }

    /**
     * The value is the presenter progress passed in by onStartPlay.
     */
    private void reportStartPlay(int duration) {
        EventReporter.report(new EventBuilder()
                .setAction("play")
                .setLabel("smartVideo")
                .setPage("smartVideo")
                .setProperty(aroundArea ? "surrounding" : null)
                .setContent("开始")
                .setValue(String.valueOf(duration)));
    }

    /**
     * Cancels only the guide timer and dismisses the guide; the audio playback is not touched.
     */
    public void stopAll() {
        disposeTimer();
        SmartVoiceStats.dismissGuide();
    }

    /**
     * Forwards a host-detected click to the current scene view, and does nothing while idle.
     */
    public void onViewClick() {
        if (currentSceneView != null) {
            currentSceneView.handleViewClick();
        }
    }

    /**
     * Builds the animator lazily: one full linear turn per 1000 ms, repeating forever on the
     * refresh icon. Later calls restart it only if it is not running. setUpdateTime hides the icon
     * without cancelling the animator.
     */
    public void startRotateAnimation() {
        if (refreshIconView != null) {
            if (rotateAnimator == null) {
                rotateAnimator = ObjectAnimator.ofFloat(refreshIconView, "rotation", 0, 360);
                rotateAnimator.setDuration(1000);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setInterpolator(new LinearInterpolator());
                rotateAnimator.start();
            } else {
                if (!rotateAnimator.isRunning()) {
                    rotateAnimator.start();
                }
            }

        }
    }

    /**
     * Releases the presenter, cancels the countdown, drops the host callback and unregisters from
     * EventBus. The scene views and the replay state are left as they are.
     */
    public void release() {
        if (homeBgLayout != null) {
            homeBgLayout.pauseAnimation();
        }
        if (voicePlayPresenter != null) {
            voicePlayPresenter.release();
        }
        disposeTimer();
        operateCallBack = null;
        EventBus.unregister(this);
    }

    /**
     * isBackground is true for lifecycle pauses, which also pause the background animation.
     * userPaused changes only when audio was actually playing. So a lifecycle pause after a manual
     * pause finds nothing playing and leaves userPaused true, which keeps the later auto-resume
     * blocked.
     */
    public void pausePlay(String from, boolean isBackground) {
        if (isBackground && homeBgLayout != null) {
            homeBgLayout.pauseAnimation();
        }
        if (voicePlayPresenter != null) {
            if (voicePlayPresenter.isBgmPlaying()) {
                Trace.d(TAG, (isBackground ? "auto" : "manual") + " pause play，from：" + from);
                voicePlayPresenter.pausePlay();
                userPaused = !isBackground;
                if (userPaused) {
                    reportPauseClick();
                }
            } else {
                Trace.e(TAG, (isBackground ? "auto" : "manual") + " pause play suspend，not playing，from：" + from);
            }
        }
    }

    /**
     * Pauses the background and resets the presenter's playback; the scene UI and the icons are
     * not changed here.
     */
    public void reset() {
        if (homeBgLayout != null) {
            homeBgLayout.pauseAnimation();
        }
        if (voicePlayPresenter != null) {
            voicePlayPresenter.resetPlay();
        }
    }

    public void stopRotateAnimation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * The background animation resumes before any check, even when the audio stays paused. The
     * checks then run in order: a user pause blocks only background resumes, and the host must
     * report the current city and on-top. Page visibility is also required when replay is
     * supported. With no host callback set, the host checks are skipped.
     */
    public void resumePlay(String from, boolean isBackground) {
        if (homeBgLayout != null) {
            homeBgLayout.updateAnimation();
        }
        if (isBackground) {
            if (userPaused) {
                Trace.d(TAG, (isBackground ? "auto" : "manual") + " resume play suspend，is pause by user，from：" + from);
                return;
            }
        }
        if (operateCallBack != null) {
            if (!operateCallBack.isCurrentCity()) {
                Trace.e(TAG, (isBackground ? "auto" : "manual") + " resume play suspend，isn't current city，from：" + from);
                return;
            }
            if (!operateCallBack.isOnTop()) {
                Trace.e(TAG, (isBackground ? "auto" : "manual") + " resume play suspend，isn't on top，from：" + from);
                return;
            }
            if (supportReplay && !operateCallBack.isPageVisible()) {
                Trace.e(TAG, (isBackground ? "auto" : "manual") + " resume play suspend，isn't page visible，from：" + from);
                return;
            }
        }
        if (voicePlayPresenter != null) {
            // A null result is logged as a plain resume; otherwise first says whether the resume
            // succeeded and second gives the failure reason.
            Pair<Boolean, String> result = voicePlayPresenter.resumePlay();
            if (result == null) {
                Trace.d(TAG, (isBackground ? "auto" : "manual") + " resume play，from：" + from);
            } else if (result.first) {
                Trace.d(TAG, (isBackground ? "auto" : "manual") + " resume play success，from：" + from);
            } else {
                Trace.e(TAG, (isBackground ? "auto" : "manual") + " resume play fail，reason：" + result.second + "，from：" + from);
            }
        }
    }

    /**
     * Null weather is ignored. The first call (currentScenesType is null) or a forced refresh
     * resets the card to init; while idle, the big play icon is then redrawn for the new weather.
     */
    public void updateWeather(AreaWeatherInfo weatherInfo, long updateTimestamp, boolean forceRefresh) {
        if (weatherInfo == null) {
            return;
        }
        TAG = getClass().getSimpleName() + "_" + weatherInfo.getCityName();
        this.weatherInfo = weatherInfo;
        this.updateTimestamp = updateTimestamp;
        if (forceRefresh || currentScenesType == null) {
            switchToInit(forceRefresh ? "user force refresh" : "currentScene is null");
        }
        if (TextUtils.equals(currentScenesType, "init")) {
            updateLottieBg(new DTOVoicePlayEntity("init"));
            updateWeatherIcon();
        }
    }

    /**
     * Starts the presenter with whatever scene list, path and listener were set before; it has no
     * effect on its own before startVoicePlay has run.
     */
    public void startPlayback() {
        if (voicePlayPresenter != null) {
            voicePlayPresenter.startPlay();
        }
    }


    /**
     * Returns without action if the model is null or unavailable or the path is empty. The reset
     * runs before the new model is stored, so it restores the previous model's scenes, which are
     * then replaced. The presenter gets its own LinkedList copy, while voicePlayModel keeps the
     * source list for later resets and replay.
     */
    public void startVoicePlay(DTOVoicePlayModel dtoVoicePlay, boolean supportReplay, String voiceFilePath) {
        if (dtoVoicePlay == null || !dtoVoicePlay.isAvailable() || TextUtils.isEmpty(voiceFilePath)) {
            return;
        }
        switchToInit("inner startVoicePlay");
        this.voicePlayModel = dtoVoicePlay;
        this.supportReplay = supportReplay;
        aroundArea = voicePlayModel.isAroundArea();

        this.voicePlayModel = dtoVoicePlay;
        voicePlayPresenter.setNeedSceneSwitch(true);
        voicePlayPresenter.setVoiceFilePath(voiceFilePath);
        voicePlayPresenter.setScenesList(new LinkedList<>(dtoVoicePlay.getScenesList()));
        voicePlayPresenter.setListener(voicePlayListener);
        voicePlayPresenter.startPlay();
        reportPageShow();
    }

    /**
     * Shows the first scene paused with the replay control. Passing an "init" old scene forces a
     * freshly built view and, unless that scene is itself "init", loads the subtitles. Setting
     * pendingStartScene makes the next tap a start request.
     */
    public void showReplayScene() {
        if (voicePlayModel != null) {
            List<DTOVoicePlayEntity> scenesList = voicePlayModel.getScenesList();
            if (CollectionUtil.isAllNotEmpty(scenesList) && DTOBaseModel.isValidate(scenesList.get(0))) {
                onSwitchScene(new DTOVoicePlayEntity("init"), scenesList.get(0));
                pendingStartScene = scenesList.get(0).getScenesType();
                updatePlayState(false, true);
            }
        }
    }

    /**
     * Returns the card to idle. It closes an open timed stretch, releases the presenter and clears
     * all scene views, then refills the presenter with a fresh copy of the model's scenes. It then
     * shows "init", redraws the icons, title and update time, and shows weather subtitles, or
     * hides them when there is no realtime weather.
     */
    public void switchToInit(String reason) {
        Trace.d(TAG, "switchToInit:" + reason);

        if (voicePlayPresenter.isBgmPlaying()) {
            reportPlayFinish();
            playStartTime = 0;
        }
        voicePlayPresenter.release();
        sceneContainer.removeAllViews();
        if (voicePlayPresenter != null && voicePlayModel != null) {
            voicePlayPresenter.setScenesList(new LinkedList<>(voicePlayModel.getScenesList()));
        }
        onSwitchScene(null, new DTOVoicePlayEntity("init"));
        pendingStartScene = "init";
        updatePlayState(false, false);
        updateTitle();
        // An updateTimestamp of 0 (nothing set yet) makes setUpdateTime show the current time.
        setUpdateTime(updateTimestamp);
        if (weatherInfo == null || weatherInfo.getRealTimeWeather() == null) {
            subtitlesView.setVisibility(GONE);
        } else {
            subtitlesView.setVisibility(VISIBLE);
            subtitlesView.setData(weatherInfo);
        }
    }

    public FrameLayout getCardContainer() {
        return cardContainer;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The home tab is the only tab that gets the show toggle events, both on attach and on
        // detach.
        if (getContext() instanceof NewMainActivity && NewMainActivity.currentTabType == TabManager.TAB_HOME) {
            EventBus.getInstance().post(new EventHub.ToggleShowEvent(true));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Closes any open timed stretch when the card leaves the window.
        reportPlayFinish();
        if (getContext() instanceof NewMainActivity && NewMainActivity.currentTabType == TabManager.TAB_HOME) {
            EventBus.getInstance().post(new EventHub.ToggleShowEvent(false));
        }

        // Drops the once-only statistics entry keyed by this view's toString().
        StatisticsOnceFilter.getInstance().remove(toString());

        if (homeBgLayout != null) {
            homeBgLayout.clearBgContainer();
        }
    }

    /**
     * A lifecycle pause counts as a background pause, so it does not set userPaused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        pausePlay("onPause", true);
    }

    /**
     * A lifecycle resume counts as a background resume, so a manual pause still holds.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumePlay("onResume", true);
    }


    public SmartVoicePlayView(@NonNull Context context) {
        this(context, null);
    }

    public SmartVoicePlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Keeps the context for the guide's Activity cast and builds the views and the presenter.
     */
    public SmartVoicePlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setOperateCallBack(OperateCallBack mOperateCallback) {
        this.operateCallBack = mOperateCallback;
    }

    /**
     * Values of 0 or below are replaced with the current time. The format "h:mm" uses a 12-hour
     * clock without AM or PM, so 14:05 shows as "2:05" followed by a fixed suffix. The refresh
     * icon is hidden each time.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTimestamp = updateTime;
        if (updateTime <= 0) {
            this.updateTimestamp = System.currentTimeMillis();
        }
        String timeStr = new SimpleDateFormat("h:mm").format(new Date(this.updateTimestamp)) + "更新";
        updateTimeView.setText(timeStr);
        refreshIconView.setVisibility(GONE);
    }

    /**
     * Host hooks. isOnTop, isCurrentCity and isPageVisible gate resumePlay, and the rest are
     * notifications from taps and presenter events.
     */
    public interface OperateCallBack {

        void onClickUpdateTime();

        void onClickStart();

        boolean isOnTop();

        boolean isCurrentCity();

        boolean isPageVisible();

        void onStartPlayVideo();

        void onCompleteVideo();

        void onPauseVideo();

        void onSceneChange(String scenesType);
    }

}

/*
 * Hosts the smart voice player page: it inflates the title bar, the close button, the play view
 * and a notification-permission guide, and passes play, pause, stop and reset requests to
 * SmartVoicePlayView. startVoicePlay is the entry point. It continues only for an available model
 * with a non-empty file path, then records the area and replay flags, shows or hides the title and
 * starts playback. lastScene and isAroundArea are static, so every instance shares them, and they
 * feed the back-to-homepage event. closeVoicePage releases and resets the player and then triggers
 * the host activity's back press. Inside NewMainActivity without replay, one ad is disabled while
 * the view is attached and re-enabled when it detaches.
 */
package com.zalrevio.smartvoice.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.databinding.LayoutSmartVoiceViewBinding;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.permission.NotificationPermissionHelper;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;
import com.talrelin.ads.AdConfigProvider;
import com.talrelin.ads.CloudAdManager;

public class SmartVoiceView extends ConstraintLayout implements LifecycleObserver {
    private static final String TAG = "SmartVoiceView";
    /**
     * Static and written by the play view's onSceneChange callback, so it holds the latest scene
     * from any instance until trackBackHomepageClick reads it.
     */
    private static String lastScene;
    /**
     * Set only by a successful startVoicePlay; because it is static, a value from an earlier page
     * remains until the next valid start.
     */
    private static boolean isAroundArea;
    private IVoicePlayCallback playCallback;

    private View titleView;
    private ImageView closeButton;
    private SmartVoicePlayView playView;
    private View guideView;
    /**
     * False until startVoicePlay sets it from the model. It decides whether finishing playback
     * closes the page, and it is read again when the view attaches and detaches to decide whether
     * to toggle the ad.
     */
    private boolean supportReplay;

    public SmartVoiceView(Lifecycle lifecycle, @NonNull Context context) {
        super(context);
        setupViews(lifecycle);
    }


    private void setupViews(Lifecycle lifecycle) {
        LayoutSmartVoiceViewBinding mBinding = LayoutSmartVoiceViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        titleView = mBinding.titleView;
        closeButton = mBinding.closeButton;
        playView = mBinding.playView;
        guideView = mBinding.guideInclude.getRoot();
        closeButton.setOnClickListener(this::onCloseButtonClick);
        // With a null lifecycle the play view receives no lifecycle events and depends only on the
        // explicit pause, reset and release calls.
        if (lifecycle != null) {
            lifecycle.addObserver(playView);
        }

        playView.setOperateCallBack(new SmartVoicePlayView.OperateCallBack() {
            @Override
            public void onClickStart() {
                if (playView != null) {
                    playView.startPlayback();
                }
            }

            @Override
            public boolean isPageVisible() {
                // With no callback set, the page counts as visible.
                return playCallback == null || playCallback.isPageVisible();
            }

            @Override
            public void onPauseVideo() {
                Trace.i(TAG, "onPauseVideo");
            }

            @Override
            public void onStartPlayVideo() {
                Trace.i(TAG, "onStartPlayVideo");
            }

            @Override
            public void onCompleteVideo() {
                Trace.i(TAG, "onCompleteVideo");
                // When replay is not supported, the end of playback closes the whole page through
                // closeVoicePage.
                if (!supportReplay) {
                    closeVoicePage();
                }
            }

            // isCurrentCity and isOnTop always answer true for this page.
            @Override
            public boolean isCurrentCity() {
                return true;
            }

            @Override
            public boolean isOnTop() {
                return true;
            }

            @Override
            public void onSceneChange(String scene) {
                lastScene = scene;
            }

            @Override
            public void onClickUpdateTime() {
            }
        });

        // The guide stays hidden if notifications are already enabled or the prefs key exists at
        // all, whatever its stored value. Otherwise it is shown only on non-compact screens, and
        // "show" is reported only when it actually became visible.
        if (NotificationManagerUtils.isNotificationsEnabled() || PrefsStore.getInstance().contains("user_click_smart_voice_notify_guide_view")) {
            guideView.setVisibility(GONE);
        } else {
            guideView.setVisibility(ScreenUtil.isCompactScreen(AppContextHolder.getApplication()) ? GONE : VISIBLE);
            if (guideView.getVisibility() == VISIBLE) {
                trackNotifyGuide("show");
            }
        }
        guideView.setOnClickListener(this::onGuideClick);
    }


    private void onCloseButtonClick(View view) {
        trackBackHomepageClick("button");
        closeVoicePage();
    }

    private void onGuideClick(View view) {
        // Writing this key keeps the guide hidden for every later instance, because setupViews
        // checks only that the key exists.
        PrefsStore.getInstance().saveBoolean("user_click_smart_voice_notify_guide_view", true);
        trackNotifyGuide("click");
        guideView.setVisibility(GONE);
        // The guide is hidden before the permission request, so it does not reappear on this page
        // whatever the user answers.
        NotificationPermissionHelper.requestPermission(getContext());
    }

    /**
     * The area field is "surrounding" for around-area playback and null otherwise; the scene is
     * the last one reported by the play view.
     */
    private static void trackBackHomepageClick(String backAction) {
        EventReporter.report(new EventBuilder().action("click")
                .eventName("backHomepage")
                .page("smartVideoPage")
                .area(isAroundArea ? "surrounding" : null)
                .scene(lastScene)
                .state(backAction));
    }

    private void trackNotifyGuide(String action) {
        EventReporter.report(new EventBuilder().action(action)
                .eventName("notifyPermission")
                .page("smartVideo"));
    }

    private void setTitle(boolean isSupportTitleBack) {
        // The immersive title bar is applied only when the host is an Activity; otherwise the
        // title stays hidden even when a title-back button is requested.
        if (isSupportTitleBack && getContext() instanceof Activity) {
            ScreenUtil.immersive((Activity) getContext())
                    .titleBar(titleView)
                    .apply();
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * When the context is not an Activity, the player is still released and reset, but the page
     * stays on screen.
     */
    public void closeVoicePage() {
        if (playView != null) {
            playView.release();
        }
        resetVoice();
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    public void pauseVoice() {
        if (playView != null) {
            // Uses the fixed source label "pauseVoice" with isAutoPause false; stopVoice lets the
            // caller choose both values.
            playView.pausePlay("pauseVoice", false);
        }
    }

    public void stopVoice(String from, boolean isAutoPause) {
        if (playView != null) {
            playView.pausePlay(from, isAutoPause);
        }
    }

    public void startVoicePlay(DTOVoicePlayModel voicePlayModel) {
        // If any check fails, nothing changes: the flags, the title and the player all keep their
        // previous state.
        if (playView != null && voicePlayModel != null && voicePlayModel.isAvailable()
                && !TextUtils.isEmpty(voicePlayModel.getFilePath())) {
            isAroundArea = voicePlayModel.isAroundArea();
            supportReplay = voicePlayModel.isSupportReplay();
            setTitle(voicePlayModel.isSupportTitleBack());
            Trace.i(TAG, "inner startVoicePlay");
            // The weather panel is updated before playback starts, using the model's update
            // timestamp.
            playView.updateWeather(voicePlayModel.getAreaWeatherInfo(), voicePlayModel.getUpdateTimestamp(), false);
            // 播放音频资源
            playView.startVoicePlay(voicePlayModel, supportReplay, voicePlayModel.getFilePath());
        }
    }


    public void resetVoice() {
        if (playView != null) {
            playView.reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!supportReplay && getContext() instanceof NewMainActivity) {
            // While this page is attached inside NewMainActivity without replay, the
            // below-24-hours weather ad is disabled; onDetachedFromWindow re-enables it under the
            // same condition.
            CloudAdManager.setAdEnabled(AdConfigProvider.getConfig().getExpressAdWeatherBelow24Hours(), false);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Trace.i(TAG, "onDetachedFromWindow");
        if (!supportReplay && getContext() instanceof NewMainActivity) {
            CloudAdManager.setAdEnabled(AdConfigProvider.getConfig().getExpressAdWeatherBelow24Hours(), true);
        }
        if (playView != null) {
            // Releasing here frees the player when the view detaches without going through
            // closeVoicePage.
            playView.release();
        }
    }

    public void setVoicePlayCallback(IVoicePlayCallback voicePlayCallback) {
        this.playCallback = voicePlayCallback;
    }

    /**
     * Of its two methods, only isPageVisible is called in this file.
     */
    public interface IVoicePlayCallback {
        boolean isPageVisible();

        void onVoicePlayViewHidden();
    }
}

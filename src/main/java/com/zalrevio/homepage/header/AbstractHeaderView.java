/*
 * Base home-page header that shows a trumpet voice-entrance icon with a looping guide animation, a
 * status label, a title ad, a middle weather-alert entrance and an AI photo feedback link.
 * Subclasses assign the view fields in initViews and initEvents, which run on inflation before the
 * feedback click is bound. updateTrumpetVisibility schedules a timer; when it fires, guideRunning
 * is set and the entry, switch and hide animator sets chain into one another until
 * hideTrumpetGuide, cancelAnimators or a RefreshLocationEvent clears the flag. setupHost supplies
 * the menu area that isLocationMenu reads, and labelVisible is shared by every instance.
 */
package com.zalrevio.homepage.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.AnimDrawableUtil;
import com.melvinex.core.view.TextureVideoView;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.data.remote.model.DTOClickConfig;
import com.zalrevio.data.remote.model.weather.DTOIndexVoiceEntrance;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.bean.DTOLabelInfo;
import com.zalrevio.utils.AppUsageTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbstractHeaderView<T extends ViewBinding> extends BaseFrameLayout<T> {

    protected HomeTitleAdView titleAdView;
    protected Activity activity;
    /**
     * Chooses the compact trumpet drawable, the compact icon sizes and margins, and whether the
     * corner image shows; the middle alert entrance gets data only while this is true.
     */
    protected boolean compactMode = false;
    protected StatusLabelView statusLabel;
    protected TextView aiPhotoFeedbackText;
    protected Space labelSpacer;

    protected HeaderClickListener headerClickListener = null;

    /**
     * Static, so one header that has shown its label lets every later setLabelInfo call, on any
     * instance, show the label even in a first-open session; updateLabelVisibility rewrites it
     * from the current label text.
     */
    private static boolean labelVisible;

    protected ImageView cornerImage;
    protected MiddleAbnormalEntrance middleAbnormalEntrance;
    protected DBMenuArea menuArea;
    protected Lifecycle lifecycle;

    protected abstract void initViews();

    protected abstract void initEvents();

    /**
     * Returning false makes updateTrumpetVisibility stop any guide and hide the icon, and makes
     * updateTrumpetForArea hide the icon instead of setting its image.
     */
    protected boolean isTrumpetEnabled() {
        return true;
    }

    /**
     * The area stored here decides isLocationMenu, and with it whether the AI photo feedback text
     * shows; nothing here checks that this runs before that method.
     */
    public void setupHost(Activity activity, Lifecycle lifecycle, DBMenuArea area) {
        this.activity = activity;
        this.lifecycle = lifecycle;
        this.menuArea = area;
    }

    public AbstractHeaderView(Context context) {
        super(context);
    }

    public AbstractHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three guide sets are built once, on the first guide run, and then reused on each loop;
     * all three stay null until a guide starts.
     */
    private AnimatorSet entryAnimator = null;
    private AnimatorSet switchAnimator = null;
    private AnimatorSet hideAnimator = null;

    /**
     * Null-safe, and only running sets are cancelled; a cancelled set still calls its end
     * listeners, which is why guideRunning must already be false.
     */
    private void cancelAnimator(AnimatorSet animator) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onInflated(View view) {
        // initViews must run first, because bindFeedbackClick reads aiPhotoFeedbackText and leaves
        // it without a click listener if the subclass has not assigned it yet.
        initViews();
        initEvents();
        bindFeedbackClick();
    }

    public void cancelAnimators() {
        // The guide loop starts its next stage from the end listeners while guideRunning is set,
        // and its timer would start it again: both stop before the sets are cancelled.
        guideRunning = false;
        disposeGuideTimer();
        cancelAnimator(entryAnimator);
        cancelAnimator(switchAnimator);
        cancelAnimator(hideAnimator);
    }

    /**
     * 设置天气数据
     *
     * @param areaInfo
     */
    public abstract void setWeatherInfo(AreaWeatherInfo areaInfo);

    /**
     * The checks run in order and the first match wins: compact mode, then the platform checks,
     * then the entrance rain type. For example, a non-compact header on another platform with a
     * valid entrance whose rain type is "2" and isTomorrow true gets the tomorrow snow animation.
     * A null or invalid entrance gets the default icon.
     */
    protected int getTrumpetImageRes(DTOIndexVoiceEntrance entrance) {
        int resId;
        if (compactMode) {
            resId = R.drawable.main_trumpet_c_bg_anim;
        } else if (com.melvinex.core.platform.TQPlatform.isZwtq()) {
            resId = R.drawable.main_trumpet_default;
        } else if (com.melvinex.core.platform.TQPlatform.isBf()
                || com.melvinex.core.platform.TQPlatform.isTqyb()
                || com.melvinex.core.platform.TQPlatform.isAitq()) {
            resId = R.drawable.bf_trumpet_default;
        } else {
            if (DTOBaseModel.isValidate(entrance)) {
                // Rain type 1 picks the rain drawables, 2 the snow drawables, and any other value
                // the other drawables, each split by today or tomorrow.
                int rainType = NumberUtil.toInt(entrance.getRainType());
                if (rainType == 1) {
                    resId = entrance.isTomorrow() ?
                            R.drawable.main_trumpet_rain_anim_tomorrow : R.drawable.main_trumpet_rain_anim_today;
                } else if (rainType == 2) {
                    resId = entrance.isTomorrow() ?
                            R.drawable.main_trumpet_snow_anim_tomorrow : R.drawable.main_trumpet_snow_anim_today;
                } else {
                    resId = entrance.isTomorrow() ?
                            R.drawable.main_trumpet_other_anim_tomorrow :
                            R.drawable.main_trumpet_other_anim_today;
                }
            } else {
                resId = R.drawable.main_trumpet_default;
            }
        }
        return resId;
    }

    protected ImageView trumpetImage, trumpetBubble, trumpetBadge, guideIcon;
    protected FrameLayout trumpetFrame;
    protected TextureVideoView trumpetVideo;
    private Disposable guideDisposable;
    /**
     * guideRunning is true only while the guide loop is active; guideShown makes the guide count
     * and the show event happen once per header instance.
     */
    private boolean guideRunning, guideShown;

    private void onFeedbackClicked(View view) {
        if (headerClickListener != null) {
            headerClickListener.onAiPhotoFeedbackClick();
        }
    }

    private void bindFeedbackClick() {
        if (aiPhotoFeedbackText != null) {
            aiPhotoFeedbackText.setOnClickListener(this::onFeedbackClicked);
        }
    }

    /**
     * Runs on the main thread once the delay ends. guideRunning is set before playGuideAnimations
     * because that method returns at once while the flag is false.
     */
    private void onGuideDelayElapsed(Long tick) throws Exception {
        HomeGuideManger.markTrumpetGuideShownThisLaunch();
        guideRunning = true;
        playGuideAnimations();
        markGuideShown();
    }

    /**
     * A RefreshLocationEvent stops a running guide without marking it completed.
     * hideTrumpetGuide(true) posts this same event, but by then this header's guideRunning is
     * already false, so the post does not loop back into this instance.
     */
    private void onGuideFinishEvent(EventHub.RefreshLocationEvent event) throws Exception {
        if (guideRunning) {
            hideTrumpetGuide(false);
        }
    }

    private void startGuideAfter(long delaySeconds) {
        // Drops any pending timer so that only one delayed start is waiting at a time.
        disposeGuideTimer();
        guideDisposable = Observable.timer(delaySeconds,
                TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGuideDelayElapsed);
        EventBus.getDefault()
                .register(this, EventHub.RefreshLocationEvent.class, this::onGuideFinishEvent);
    }

    public void hideTrumpetGuide(boolean guideCompleted) {
        // The timer is disposed even when no guide is running, so a pending start is cancelled as
        // well.
        disposeGuideTimer();
        // Views are restored only when a guide is running and every trumpet view exists.
        // trumpetImage is reset to scale 1 because switchAnimator shrinks it to 0, and only the
        // end of hideAnimator grows it back.
        if (guideRunning && trumpetImage != null && trumpetFrame != null && trumpetVideo != null && trumpetBubble != null && trumpetBadge != null) {
            Trace.log("HomeGuideManger", "hideHomeTrumpetGuide:" + guideCompleted);
            // Cleared before the sets are cancelled so that their end listeners do not start the
            // next stage.
            guideRunning = false;
            for (AnimatorSet animatorSet : Arrays.<AnimatorSet>asList(entryAnimator, switchAnimator, hideAnimator)) {
                if (animatorSet != null) {
                    animatorSet.cancel();
                }
            }
            trumpetVideo.stop();
            AnimDrawableUtil.stop(guideIcon);
            trumpetFrame.setVisibility(GONE);
            trumpetBubble.setVisibility(GONE);
            trumpetBadge.setVisibility(GONE);
            trumpetImage.setScaleX(1f);
            trumpetImage.setScaleY(1f);
            trumpetImage.setVisibility(VISIBLE);
        }

        // Completion is recorded and the event is posted even when no guide was running here,
        // which also stops any other registered header whose guide is running.
        if (guideCompleted) {
            HomeGuideManger.markTrumpetGuideCompleted();
            EventBus.getDefault().post(new EventHub.RefreshLocationEvent());
        }
    }

    private void markGuideShown() {
        if (!guideShown) {
            guideShown = true;
            // Reached once per instance, because guideShown never goes back to false.
            HomeGuideManger.incrementTrumpetGuideCount();
            HomeEventTracker.trackTrumpetGuideShow();
        }
    }

    protected boolean isLocationMenu() {
        return menuArea != null && menuArea.isLocation();
    }

    /**
     * Always false on the three listed platforms; elsewhere the style is on only when the app
     * config's home abnormal style is exactly "combiningMiddleStyles".
     */
    protected boolean isCombinedAbnormalStyle() {
        if (com.melvinex.core.platform.TQPlatform.isBf() || com.melvinex.core.platform.TQPlatform.isTqyb() || com.melvinex.core.platform.TQPlatform.isAitq()) {
            return false;
        }
        return TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeAbnormalStyle(),
                "combiningMiddleStyles");
    }

    /**
     * 刷新标题栏广告
     */
    public void refreshTitleAd() {
        if (titleAdView != null) {
            titleAdView.refresh();
        }
    }

    /**
     * Attached to switchAnimator. On start it asks HomeGuideManger for a guide video uri, plays it
     * and shows the frame, but only while the context is alive. On end it starts the hide stage if
     * the guide still runs.
     */
    private Animator.AnimatorListener guideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (AppContextHolder.isAlive(getContext())) {
                trumpetVideo.setVideo(getContext(), HomeGuideManger.getNextTrumpetGuideUri());
                trumpetVideo.play();
                AnimDrawableUtil.start(guideIcon);
                trumpetFrame.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            if (guideRunning) {
                // hideAnimator was created before switchAnimator in playGuideAnimations, so it is
                // non-null whenever this listener can fire.
                hideAnimator.start();
            }
        }
    };

    /**
     * One loop takes about 8.6 s: 1500 ms entry delay, 2000 ms for the longest entry animators,
     * 100 ms switch delay, 500 ms switch, 4000 ms hide delay and 500 ms hide. The end of the hide
     * stage calls this method again, so the loop repeats until guideRunning is false.
     */
    private void playGuideAnimations() {
        if (!guideRunning) {
            return;
        }

        // The hide stage reverses the switch stage: the video frame shrinks to 0 while the trumpet
        // icon grows from 0 back to 1.
        if (hideAnimator == null) {
            hideAnimator = new AnimatorSet();
            hideAnimator.setDuration(500);
            hideAnimator.setStartDelay(4000);
            hideAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(trumpetFrame, View.SCALE_X, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetFrame, View.SCALE_Y, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_X, 0f, 1.f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_Y, 0f, 1.f)
            ));
            hideAnimator.playTogether(animators);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    trumpetFrame.setVisibility(View.GONE);
                    trumpetVideo.stop();
                    AnimDrawableUtil.stop(guideIcon);
                    // This re-entry restarts the loop, and the guideRunning check at the top is
                    // what ends it.
                    playGuideAnimations();
                }
            });
        }

        // The switch stage grows the video frame from 0 and shrinks the icon, the bubble and the
        // badge to 0, so the video replaces them.
        if (switchAnimator == null) {
            switchAnimator = new AnimatorSet();
            switchAnimator.setDuration(500);
            switchAnimator.setStartDelay(100);
            switchAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
            List<Animator> animators = new ArrayList<>();
            animators.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(trumpetFrame, View.SCALE_X, 0f, 1.f),
                    ObjectAnimator.ofFloat(trumpetFrame, View.SCALE_Y, 0f, 1.f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_X, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_Y, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetBubble, View.SCALE_X, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetBubble, View.SCALE_Y, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetBadge, View.SCALE_X, 1f, 0.f),
                    ObjectAnimator.ofFloat(trumpetBadge, View.SCALE_Y, 1f, 0.f)
            ));
            switchAnimator.playTogether(animators);
            switchAnimator.addListener(guideListener);
        }

        // The entry stage pops the bubble in and nudges it diagonally by 4 dp twice over 2000 ms,
        // while the badge fades in and pulses to 0.7 scale twice. The bubble's scale animators
        // have no duration of their own.
        if (entryAnimator == null) {
            entryAnimator = new AnimatorSet();
            entryAnimator.setStartDelay(1500);
            // Converts 4 dp to pixels once, when the set is built.
            final int offset = DensityUtil.dp2px(4f);
            entryAnimator.playTogether(
                    ObjectAnimator.ofFloat(trumpetBubble, View.SCALE_X, 0f, 1.f),
                    ObjectAnimator.ofFloat(trumpetBubble, View.SCALE_Y, 0f, 1.f),
                    ObjectAnimator.ofFloat(trumpetBubble, View.ALPHA, 0f, 1.f).setDuration(500),
                    ObjectAnimator.ofFloat(trumpetBubble, View.TRANSLATION_X, 0f, offset, 0f, offset, 0f).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetBubble, View.TRANSLATION_Y, 0f, offset, 0f, offset, 0f).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetBadge, View.ALPHA, 0f, 1.f).setDuration(500),
                    ObjectAnimator.ofFloat(trumpetBadge, View.SCALE_X, 1f, 0.7f, 1f, 0.7f, 1f).setDuration(2000),
                    ObjectAnimator.ofFloat(trumpetBadge, View.SCALE_Y, 1f, 0.7f, 1f, 0.7f, 1f).setDuration(2000)
            );
            entryAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (guideRunning) {
                        switchAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Needed because hideTrumpetGuide leaves the bubble and badge GONE; the switch
                    // stage scales them to 0 but keeps them visible.
                    trumpetBubble.setVisibility(VISIBLE);
                    trumpetBadge.setVisibility(VISIBLE);
                }
            });
        }
        entryAnimator.start();
    }

    /**
     * 停止标题栏广告
     */
    public void stopTitleAd() {
        if (titleAdView != null) {
            titleAdView.stop();
        }
    }

    /**
     * 更新喇叭显隐
     */
    public void updateTrumpetVisibility() {
        // The guide is scheduled only when none is running, every trumpet view exists and
        // HomeGuideManger says to show it; calling this again while a timer is waiting replaces
        // that timer.
        if (trumpetImage == null) {
            return;
        }

        if (!isTrumpetEnabled()) {
            hideTrumpetGuide(false);
            trumpetImage.setVisibility(View.GONE);
        } else {
            trumpetImage.setVisibility(View.VISIBLE);
            if (!guideRunning && trumpetImage != null && trumpetFrame != null && trumpetVideo != null
                    && trumpetBubble != null && trumpetBadge != null) {
                if (HomeGuideManger.shouldShowTrumpetGuide()) {
                    // The guide starts at once (0 s) when the AI report is enabled, and otherwise
                    // after 5 s.
                    long delay = AIReportStartupPresenter.isAIReportEnabled() ? 0 : 5;
                    startGuideAfter(delay);
                }
            }
        }
    }


    /**
     * 取消喇叭定时器
     */
    public void disposeGuideTimer() {
        // The field is cleared after disposal, so a later call does nothing and a new timer can be
        // assigned.
        if (guideDisposable != null && !guideDisposable.isDisposed()) {
            guideDisposable.dispose();
            guideDisposable = null;
        }
    }

    /**
     * 更新多天气预警
     *
     * @param weatherInfo
     */
    protected void updateMiddleAbnormal(AreaWeatherInfo weatherInfo) {
        if (middleAbnormalEntrance == null) {
            return;
        }
        // The entrance gets data only in compact mode; with null weather info, or in full mode, it
        // is hidden.
        if (weatherInfo != null && compactMode) {
            middleAbnormalEntrance.setData(weatherInfo.getMiddleAbnormalList());
        } else {
            middleAbnormalEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * 根据城市刷新喇叭图标
     *
     * @param area
     */
    protected void updateTrumpetForArea(DBMenuArea area) {
        // The icon comes from WeatherDataManager's weather for the area. Missing weather gives a
        // null entrance, which in the final branch of getTrumpetImageRes falls back to the default
        // icon.
        int iconResId;
        if (trumpetImage != null && area != null) {
            DTOWeather weather = WeatherDataManager.getInstance().getWeather(area);
            iconResId = getTrumpetImageRes(weather == null ? null : weather.getIndexVoiceEntrance());

            if (isTrumpetEnabled()) {
                trumpetImage.setImageResource(iconResId);
                if (!com.melvinex.core.platform.TQPlatform.isBf() && !com.melvinex.core.platform.TQPlatform.isTqyb() && !com.melvinex.core.platform.TQPlatform.isAitq()) {
                    // Sizes are set only on platforms other than the four checked here, and only
                    // when the parent uses RelativeLayout params. In full mode the icon is a fixed
                    // 110 dp square with -5 dp bottom and -2 dp right margins, so it extends past
                    // its slot; in compact mode it wraps its content with 5 dp and 10 dp margins.
                    if (!com.melvinex.core.platform.TQPlatform.isZwtq() && trumpetImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) trumpetImage.getLayoutParams();
                        layoutParams.width = compactMode ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtil.dp2px(110);
                        layoutParams.height = !compactMode ? DensityUtil.dp2px(110) : ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.bottomMargin = DensityUtil.dp2px(compactMode ? 5 : -5);
                        layoutParams.rightMargin = DensityUtil.dp2px(compactMode ? 10 : -2);
                    }
                }

                trumpetImage.setVisibility(View.VISIBLE);
                // Starts the frame animation of the animated drawables chosen above.
                AnimDrawableUtil.start(trumpetImage);
            } else {
                trumpetImage.setVisibility(View.GONE);
            }
        }

        // Runs whether or not the area or trumpet exists, so compact mode alone decides the corner
        // image.
        if (cornerImage != null) {
            cornerImage.setVisibility(compactMode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null here; callers get a view only from subclasses that override it.
     */
    public View getAudioBtn() {
        return null;
    }

    public View getHomeSelfRenderAdView() {
        return titleAdView;
    }

    public View getHeaderViewsContainer() {
        return null;
    }

    public void setHeaderClickListener(AbstractHeaderView.HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setLabelInfo(DTOLabelInfo labelInfo) {
        // An invalid label hides both the spacer and the label and leaves labelVisible as it was.
        if (!DTOBaseModel.isValidate(labelInfo)) {
            if (labelSpacer != null) {
                labelSpacer.setVisibility(GONE);
            }
            if (statusLabel != null) {
                statusLabel.setVisibility(GONE);
            }
            return;
        }
        if (labelSpacer != null) {
            labelSpacer.setVisibility(VISIBLE);
        }

        if (statusLabel != null) {
            // The show event is reported only when the text differs from what the label already
            // shows, so binding the same text again does not report it twice.
            if (!TextUtils.equals(labelInfo.getText(), statusLabel.getCurText())) {
                EventReporter.report(new EventBuilder()
                        .setAction("show")
                        .setElement("vipTag")
                        .setPage("homePage")
                        .setContent(labelInfo.getText()));
            }
            // The click handler holds this labelInfo, so each click acts on the most recently
            // bound label and reports its text.
            statusLabel.bindLabel(labelInfo.getIcon(), labelInfo.getText(), view -> {
                DTOClickConfig clickAction = labelInfo.getClickAction();
                if (clickAction != null) {
                    clickAction.handleClick();
                }
                EventReporter.report(new EventBuilder()
                        .setAction("click")
                        .setElement("vipTag")
                        .setPage("homePage")
                        .setContent(labelInfo.getText()));
            });
            // During a first-open session the label stays in its current visibility unless some
            // header has already shown a label; once shown, labelVisible stays true.
            if (labelVisible || !AppUsageTracker.isFirstOpenSession()) {
                labelVisible = true;
                statusLabel.setVisibility(VISIBLE);
            }
        }
    }

    public void updateLabelVisibility() {
        if (statusLabel != null) {
            // Visibility depends only on the text the label currently holds, not on whether
            // labelInfo was valid.
            boolean visible = StringUtil.isNotEmpty(statusLabel.getCurText());
            labelVisible = visible;
            statusLabel.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void updateAiPhotoFeedbackVisibility() {
        if (aiPhotoFeedbackText != null) {
            // Shown only on Android 10 (API 29, Q) or later, and only for the location menu area.
            boolean show = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                    && isLocationMenu();
            aiPhotoFeedbackText.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * 头部监听
     *
     */
    public interface HeaderClickListener {
        /**
         * Of these callbacks, only onAiPhotoFeedbackClick is called here, when the feedback text
         * is clicked; each call happens only after setHeaderClickListener has set a listener.
         */
        void onTrumpetGuideClick();
        void onEmptySpaceClick();
        void onAudioButtonClick();
        void onGotoAqiClick();
        void onGotoDailyWeatherClick();
        void onGotoLiveWeatherClick();
        void onAiPhotoFeedbackClick();
    }

}

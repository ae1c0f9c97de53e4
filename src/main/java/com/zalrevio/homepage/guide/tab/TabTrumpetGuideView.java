/*
 * Shows a timed trumpet guide on a home tab. After binding, a 5-second RxJava timer calls
 * showGuide on the main thread if HomeGuideManger allows it. showGuide sets guideShowing, starts
 * the animation chain and arms a 10-second auto-hide. The chain runs entrance, then loop, then
 * exit, each started from the previous set's end listener, and the end of the exit calls
 * startAnimations again so the cycle repeats. guideShowing is the shared gate: startAnimations and
 * the entrance and loop end listeners check it, and hideTrumpetGuide clears it before cancelling
 * the sets so no further stage starts.
 */
package com.zalrevio.homepage.guide.tab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.core.view.TextureVideoView;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTabTrumpetGuideBinding;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.HomeEventTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabTrumpetGuideView extends BaseFrameLayout<ViewTabTrumpetGuideBinding> {

    /**
     * Callback for taps on the guide container, registered through setOnTrumpetGuideClickListener.
     */
    public interface trumpetGuideClickListener {
        void onClickTrumpetGuide();
    }

    // 入场出场动画
    private static final int ANIM_ENTRANCE_AND_EXIT_DURATION = 500;
    // 循环动画时长
    private static final int ANIM_LOOP_DURATION = 2000;

    private ImageView trumpetImage;
    private ImageView sparkImage;
    private FrameLayout containerLayout;
    private TextureVideoView videoView;
    private ImageView coverImage;
    private trumpetGuideClickListener clickListener;

    /**
     * Built lazily on the first startAnimations call and reused by every later cycle; null until
     * the guide is first shown.
     */
    private AnimatorSet entranceAnimator = null;
    private AnimatorSet loopAnimator = null;
    private AnimatorSet exitAnimator = null;
    /**
     * True from showGuide until hideTrumpetGuide; the chain checks it so stages stop once it is
     * cleared.
     */
    private boolean guideShowing;
    /**
     * Keeps the count increment and start event to one per view instance, even if showGuide runs
     * again.
     */
    private boolean guideStarted;
    private Disposable showDisposable;
    private Disposable autoHideDisposable;

    public TabTrumpetGuideView(Context context) {
        super(context);
    }

    public TabTrumpetGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tab_trumpet_guide;
    }

    /**
     * Builds the three sets on first use but starts only the entrance; the others follow through
     * listeners. One cycle takes about 1500+2000 for entrance, 100+500 for loop and 4000+500 for
     * exit, so 8600 ms.
     */
    private void startAnimations() {
        // Re-entry from the exit listener stops here once hideTrumpetGuide has cleared the flag.
        if (!guideShowing) {
            return;
        }
        // 退出
        if (exitAnimator == null) {
            exitAnimator = new AnimatorSet();
            exitAnimator.setDuration(ANIM_ENTRANCE_AND_EXIT_DURATION);
            // Keeps the full-size container and video on screen for 4000 ms before it shrinks.
            exitAnimator.setStartDelay(2000 * 2);
            exitAnimator.setInterpolator(CubicBezierInterpolator.getInterpolator(CubicBezierInterpolator.Type.CB4));
            List<Animator> exitAnims = new ArrayList<>();

            // containerLayout 整体缩小
            exitAnims.addAll(Arrays.asList(ObjectAnimator.ofFloat(containerLayout, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(containerLayout, View.SCALE_Y, 1f, 0f)
            ));

            exitAnimator.playTogether(exitAnims);
            exitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Also runs when the set is cancelled, because Animator.cancel delivers
                    // onAnimationEnd. In that case the flag is already false, so the
                    // startAnimations call below returns at once.
                    containerLayout.setVisibility(View.GONE);
                    videoView.release();
                    ViewUtils.hideView(coverImage);
                    // Restarts the cycle with the already built sets, beginning again at the 1500
                    // ms entrance delay.
                    startAnimations();
                }
            });
        }
        // 循环
        if (loopAnimator == null) {
            loopAnimator = new AnimatorSet();
            loopAnimator.setDuration(ANIM_ENTRANCE_AND_EXIT_DURATION);
            loopAnimator.setStartDelay(100);
            loopAnimator.setInterpolator(CubicBezierInterpolator.getInterpolator(CubicBezierInterpolator.Type.CB4));
            List<Animator> loopAnims = new ArrayList<>();
            // containerLayout 整体放大
            loopAnims.addAll(Arrays.asList(
                    ObjectAnimator.ofFloat(containerLayout, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(containerLayout, View.SCALE_Y, 0f, 1f),
                    // 小喇叭整体缩小
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_Y, 1f, 0f),
                    // 火花整体缩小
                    ObjectAnimator.ofFloat(sparkImage, View.SCALE_X, 1f, 0f),
                    ObjectAnimator.ofFloat(sparkImage, View.SCALE_Y, 1f, 0f)));

            loopAnimator.playTogether(loopAnims);
            loopAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Skips the video when the context is no longer valid; the scale animators
                    // still run on the container, which stays hidden.
                    if (AppContextHolder.isContextValid(getContext())){
                        // Fetches a URI from the manager on every loop pass, not once per view.
                        videoView.play(getContext(), HomeGuideManger.getNextTrumpetGuideUri());
                        videoView.start();
                        ViewUtils.showView(coverImage);
                        containerLayout.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A cancelled loop still reaches this callback; the guard keeps it from
                    // starting the exit.
                    if (guideShowing){
                        exitAnimator.start();
                    }
                }
            });
        }
        // 入场
        if (entranceAnimator == null) {
            entranceAnimator = new AnimatorSet();
            // The set has no duration of its own, so each child keeps its own: 500 ms fades, 2000
            // ms shake and pulse, and the platform default for the two trumpet scale animators.
            entranceAnimator.setStartDelay(500 * 3);
            // Shake amplitude in pixels for the current density.
            int offset = DensityUtil.dp2px(4f);
            entranceAnimator.playTogether(
                    // 小喇叭逐渐变大
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(trumpetImage, View.SCALE_Y, 0f, 1f),
                    ObjectAnimator.ofFloat(trumpetImage, View.ALPHA, 0f, 1f).setDuration(ANIM_ENTRANCE_AND_EXIT_DURATION),
                    // 小喇叭颤动，分别0->offset，offset->0，0->offset，offset->0，0
                    ObjectAnimator.ofFloat(trumpetImage, View.TRANSLATION_X, 0, offset, 0, offset, 0).setDuration(ANIM_LOOP_DURATION),
                    ObjectAnimator.ofFloat(trumpetImage, View.TRANSLATION_Y, 0, offset, 0, offset, 0).setDuration(ANIM_LOOP_DURATION),

                    // 火花放大缩小
                    ObjectAnimator.ofFloat(sparkImage, View.ALPHA, 0f, 1f).setDuration(ANIM_ENTRANCE_AND_EXIT_DURATION),
                    ObjectAnimator.ofFloat(sparkImage, View.SCALE_X, 1f, 0.7f, 1f, 0.7f, 1f).setDuration(ANIM_LOOP_DURATION),
                    ObjectAnimator.ofFloat(sparkImage, View.SCALE_Y, 1f, 0.7f, 1f, 0.7f, 1f).setDuration(ANIM_LOOP_DURATION)
            );
            entranceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // The icons become visible only when the delayed start fires, so they stay
                    // hidden through the 1500 ms delay.
                    trumpetImage.setVisibility(View.VISIBLE);
                    sparkImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (guideShowing){
                        loopAnimator.start();
                    }
                }
            });
        }
        entranceAnimator.start();
    }

    /**
     * Cancels only the sets reporting isRunning and leaves guideShowing untouched.
     */
    public void cancelAnimations(){
        cancelAnimator(entranceAnimator);
        cancelAnimator(loopAnimator);
        cancelAnimator(exitAnimator);
    }

    /**
     * Disposes any earlier pending show first, so at most one show timer is live.
     */
    private void scheduleShowDelayed(long delaySeconds) {
        cancelScheduledShow();
        // The timer fires off the main thread; observeOn moves showGuide to the main thread
        // because it touches views.
        showDisposable = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGuide);
    }

    public void cancelScheduledShow() {
        if (showDisposable != null && !showDisposable.isDisposed()) {
            showDisposable.dispose();
            showDisposable = null;
        }
    }

    private void cancelAnimator(AnimatorSet set) {
        if (set != null && set.isRunning()) {
            set.cancel();
        }
    }

    private void cancelAutoHide() {
        if (autoHideDisposable != null && !autoHideDisposable.isDisposed()) {
            autoHideDisposable.dispose();
        }
    }

    /**
     * The Long tick from the timer is unused. The flag must be set before startAnimations, which
     * returns early without it.
     */
    private void showGuide(Long aLong) throws Exception {
        HomeGuideManger.markTrumpetGuideShownThisLaunch();
        guideShowing = true;
        startAnimations();
        markGuideStarted();
        // The auto-hide counts from here. Against the 8600 ms cycle, 10 s lands inside the second
        // entrance's 1500 ms delay, before the icons reappear.
        scheduleAutoHide();
    }

    private void onAutoHideTimeout(Long aLong) throws Exception {
        // A timeout hides the guide without marking it completed.
        hideTrumpetGuide(false);
    }

    private void markGuideStarted() {
        if (!guideStarted) {
            guideStarted = true;
            HomeGuideManger.incrementTrumpetGuideCount();
            HomeEventTracker.trackGuideStart();
        }
    }

    public boolean isGuideShowing() {
        return guideShowing;
    }

    /**
     * Pending timers are disposed first so a scheduled show or auto-hide cannot fire after the
     * hide. completed=true records completion in the manager even when nothing was showing.
     */
    public void hideTrumpetGuide(boolean completed) {
        cancelScheduledShow();
        cancelAutoHide();
        if (guideShowing && containerLayout != null && videoView != null && trumpetImage != null && sparkImage != null) {
            Trace.d("HomeGuideManger", "hideHomeTrumpetGuide:" + completed);
            // Cleared before cancelling, because cancel runs the end listeners and they would
            // otherwise start the next stage.
            guideShowing = false;
            // Cancels every built set, not only running ones.
            for (AnimatorSet set : Arrays.asList(entranceAnimator, loopAnimator, exitAnimator)) {
                if (set != null) {
                    set.cancel();
                }
            }
            videoView.release();
            ViewUtils.hideView(coverImage);
            containerLayout.setVisibility(View.GONE);
            trumpetImage.setVisibility(View.GONE);
            sparkImage.setVisibility(View.GONE);
        }
        if (completed) {
            HomeGuideManger.markTrumpetGuideCompleted();
        }
    }

    private void onContainerClick(View v) {
        if (null != clickListener) {
            clickListener.onClickTrumpetGuide();
        }
    }

    // 展示后10秒自动隐藏
    private void scheduleAutoHide() {
        cancelAutoHide();
        autoHideDisposable = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoHideTimeout);
    }

    private void scheduleShow() {
        // Returns early if already showing, if the manager declines, or if the views are not bound
        // yet.
        if (guideShowing || !HomeGuideManger.shouldShowTrumpetGuide() || containerLayout == null || sparkImage == null || trumpetImage == null) {
            return;
        }
        scheduleShowDelayed(5);
    }

    @Override
    protected ViewTabTrumpetGuideBinding inflateBinding() {
        return ViewTabTrumpetGuideBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void bindViews(View view) {
        trumpetImage = binding.trumpetIcon;
        sparkImage = binding.sparkIcon;
        containerLayout = binding.guideContainer;
        videoView = binding.guideVideo;
        coverImage = binding.videoCover;
        // Called right after the fields are assigned, so the null checks in scheduleShow pass
        // here.
        scheduleShow();
        containerLayout.setOnClickListener(this::onContainerClick);
    }

    public void setOnTrumpetGuideClickListener(trumpetGuideClickListener listener) {
        this.clickListener = listener;
    }
}

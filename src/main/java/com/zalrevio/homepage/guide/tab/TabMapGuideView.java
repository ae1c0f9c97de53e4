/*
 * Shows a timed guide bubble over a tab. Once its views are bound it waits 5 seconds, plays a
 * looping animation, and hides itself 10 seconds after appearing. Two RxJava timers drive the show
 * and hide steps on the main thread. Three lazily built AnimatorSets chain intro, expand and
 * collapse through end listeners, and each step checks the shared showing flag before starting the
 * next. hideGuide clears that flag, cancels the timers and animators, and can mark the guide
 * completed.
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
import com.melvinex.core.utils.AnimDrawableUtil;
import com.melvinex.core.view.TextureVideoView;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTabTrumpetGuideMapBinding;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.HomeEventTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabMapGuideView extends BaseFrameLayout<ViewTabTrumpetGuideMapBinding> {

    private ImageView bubbleView;
    private ImageView pulseView;
    private FrameLayout contentLayout;
    private TextureVideoView videoView;
    private ImageView effectImage;

    /**
     * True from the delayed show until hideGuide; every step of the animation loop reads it to
     * decide whether to continue.
     */
    private boolean showing;
    /**
     * Limits exposure reporting to the first show of this view instance.
     */
    private boolean exposed;

    private tabMapGuideClickListener clickListener;

    /**
     * Pending 5-second show delay; scheduleShow disposes any previous one first.
     */
    private Disposable showTimer;
    /**
     * Pending 10-second auto-hide, started when the guide becomes visible.
     */
    private Disposable hideTimer;

    private AnimatorSet introAnimator = null;   //气泡展示窗口进入
    private AnimatorSet expandAnimator = null;
    private AnimatorSet collapseAnimator = null;

    public TabMapGuideView(Context context) {
        super(context);
    }

    public TabMapGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tab_trumpet_guide_map;
    }

    @Override
    protected void bindViews(View view) {
        bubbleView = viewBinding.bubbleView;
        pulseView = viewBinding.pulseView;
        contentLayout = viewBinding.contentLayout;
        videoView = viewBinding.videoView;
        effectImage = viewBinding.effectImage;
        // Called after the fields above are set, because scheduleShowIfEligible schedules nothing
        // while any view it checks is still null.
        scheduleShowIfEligible();
        contentLayout.setOnClickListener(
                this::onGuideClicked
        );
    }

    @Override
    protected ViewTabTrumpetGuideMapBinding inflateBinding() {
        return ViewTabTrumpetGuideMapBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setOnTabMapGuideClickListener(tabMapGuideClickListener listener) {
        this.clickListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Runs on the main thread once the show delay elapses; it declares Exception only to fit the
     * RxJava Consumer used as a method reference. showing must be set first, since
     * playGuideAnimation returns at once while it is false.
     */
    private void onDelayedShow(Long tick) throws Exception {
        showing = true;
        playGuideAnimation();
        reportExposure();
        startHideTimer();
    }

    public void stopAnimations() {
        // Unlike hideGuide, which cancels every created set, this cancels only sets that are
        // currently running.
        cancelAnimator(introAnimator);
        cancelAnimator(expandAnimator);
        cancelAnimator(collapseAnimator);
    }

    private void cancelAnimator(AnimatorSet animatorSet) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    /**
     * 取消消失计时器
     */
    private void cancelHideTimer() {
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
    }

    private void onGuideClicked(View view) {
        // Taps are dropped when no listener is set.
        if (clickListener != null) {
            clickListener.onClickTabMapGuide();
        }
    }

    /**
     * Bubble intro, then content expand, then content collapse; the collapse restarts the sequence.
     */
    private void playGuideAnimation() {
        // This guard matters because the collapse end listener re-enters here; once showing is
        // cleared, the loop stops after the current step.
        if (!showing) {
            return;
        }
        // Each set is built on first use and reused on every loop, so its listeners are attached
        // only once.
        if (collapseAnimator == null) {
            collapseAnimator = new AnimatorSet();
            // AnimatorSet.setDuration overrides every child, so both scale animators take 500 ms
            // after a 4000 ms delay, leaving the expanded content up about 4 seconds.
            collapseAnimator.setDuration(500);
            collapseAnimator.setStartDelay(4000);
            collapseAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));

            List<Animator> animators = new ArrayList<>();
            animators.addAll(
                    Arrays.asList(
                            ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, 1.0f, 0.0f),
                            ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, 1.0f, 0.0f)
                    )
            );
            collapseAnimator.playTogether(animators);
            collapseAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // This also runs when the set is cancelled, since cancel fires onAnimationEnd.
                    // The content is then left hidden with its video and effect stopped.
                    contentLayout.setVisibility(View.GONE);
                    videoView.stopPlay();
                    AnimDrawableUtil.stop(effectImage);
                    // Restarts the loop from the intro; it returns immediately if showing has been
                    // cleared.
                    playGuideAnimation();
                }
            });
        }

        if (expandAnimator == null) {
            // Content grows from zero while the bubble and pulse shrink away, all over 500 ms
            // after a 100 ms delay.
            expandAnimator = new AnimatorSet();
            expandAnimator.setDuration(500);
            expandAnimator.setStartDelay(100);
            expandAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));

            List<Animator> animators = new ArrayList<>();
            animators.addAll(
                    Arrays.asList(
                            ObjectAnimator.ofFloat(contentLayout, View.SCALE_X, 0.0f, 1.0f),
                            ObjectAnimator.ofFloat(contentLayout, View.SCALE_Y, 0.0f, 1.0f),
                            ObjectAnimator.ofFloat(bubbleView, View.SCALE_X, 1.0f, 0.0f),
                            ObjectAnimator.ofFloat(bubbleView, View.SCALE_Y, 1.0f, 0.0f),
                            ObjectAnimator.ofFloat(pulseView, View.SCALE_X, 1.0f, 0.0f),
                            ObjectAnimator.ofFloat(pulseView, View.SCALE_Y, 1.0f, 0.0f)
                    )
            );
            expandAnimator.playTogether(animators);

            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (showing) {
                        collapseAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Video, effect and content visibility are started only when the network is
                    // available; otherwise the expand still runs but sets no visibility.
                    if (AppContextHolder.isNetworkAvailable(getContext())) {
                        videoView.setVideoUri(
                                getContext(), HomeGuideManger.getDefaultGuideUri()
                        );
                        videoView.startPlay();
                        AnimDrawableUtil.start(effectImage);
                        contentLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        if (introAnimator == null) {
            introAnimator = new AnimatorSet();
            // No set-level duration is applied, so children keep their own timing. Bubble scale
            // uses the 300 ms ValueAnimator default, the fades take 500 ms, and the wobble and
            // pulse take 2000 ms, so the intro ends 1500 + 2000 = 3500 ms after start.
            introAnimator.setStartDelay(1500);
            // The keyframes 0, offset, 0, offset, 0 over 2000 ms give two 4 dp nudges, each leg
            // 500 ms; the pulse follows the same pattern between scale 1.0 and 0.7.
            int offset = DensityUtil.dp2px(4.0f);
            introAnimator.playTogether(
                    ObjectAnimator.ofFloat(bubbleView, View.SCALE_X, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(bubbleView, View.SCALE_Y, 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(bubbleView, View.ALPHA, 0.0f, 1.0f).setDuration(500),
                    ObjectAnimator.ofFloat(bubbleView, View.TRANSLATION_X, 0.0f, offset, 0.0f, offset, 0.0f)
                            .setDuration(2000),
                    ObjectAnimator.ofFloat(bubbleView, View.TRANSLATION_Y, 0.0f, offset, 0.0f, offset, 0.0f)
                            .setDuration(2000),
                    ObjectAnimator.ofFloat(pulseView, View.ALPHA, 0.0f, 1.0f).setDuration(500),
                    ObjectAnimator.ofFloat(pulseView, View.SCALE_X, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f)
                            .setDuration(2000),
                    ObjectAnimator.ofFloat(pulseView, View.SCALE_Y, 1.0f, 0.7f, 1.0f, 0.7f, 1.0f)
                            .setDuration(2000)
            );
            introAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (showing) {
                        expandAnimator.start();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Nothing else in this view makes the bubble and pulse visible, so each intro
                    // does it.
                    bubbleView.setVisibility(View.VISIBLE);
                    pulseView.setVisibility(View.VISIBLE);
                }
            });
        }

        // One cycle takes 3500 + 600 + 4500 = 8600 ms, so the 10-second hide timer fires about 1.4
        // s into the second intro's 1500 ms start delay.
        introAnimator.start();
    }

    private void scheduleShowIfEligible() {
        // Nothing is scheduled while already showing, when HomeGuideManger says the guide should
        // not show, or before the views are bound.
        if (!showing && HomeGuideManger.shouldShowTabMapGuide()
                && contentLayout != null && pulseView != null && bubbleView != null) {
            scheduleShow(5L);
        }
    }

    /**
     * 设置一段时间后消失
     */
    private void startHideTimer() {
        cancelHideTimer();
        // Observable.timer emits off the main thread; observeOn moves onHideTimeout to the main
        // thread, where the view may be touched.
        hideTimer = Observable.timer(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHideTimeout);
    }

    private void scheduleShow(long delaySeconds) {
        cancelShowTimer();
        showTimer = Observable.timer(delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayedShow);
    }

    private void onHideTimeout(Long tick) throws Exception {
        // A timeout hides only for now; the guide is not marked completed.
        hideGuide(false);
    }

    private void reportExposure() {
        if (exposed) {
            return;
        }

        exposed = true;
        // These calls run only on the first show of this view instance.
        HomeGuideManger.markRainRateGuideShownThisLaunch();
        HomeEventTracker.reportTabMapGuideShow();
    }

    public void hideGuide(boolean hidePermanently) {
        // The timers are cancelled even when nothing is showing, so a pending show is abandoned
        // too.
        cancelShowTimer();
        cancelHideTimer();
        if (showing && contentLayout != null
                && videoView != null && bubbleView != null && pulseView != null) {
            Trace.d("HomeGuideManger", "hideHomeTabMapGuide:" + hidePermanently);
            // Cleared before cancelling because cancel fires each set's end listener. With showing
            // false, those listeners start no next step, and the collapse listener's re-entry
            // returns at once.
            showing = false;
            // Every created set is cancelled, whether running or not.
            for (AnimatorSet item : Arrays.asList(introAnimator, expandAnimator, collapseAnimator)) {
                if (item != null) {
                    item.cancel();
                }
            }
            videoView.stopPlay();
            AnimDrawableUtil.stop(effectImage);
            contentLayout.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            pulseView.setVisibility(View.GONE);
        }

        // Completion is recorded even if the guide never became visible, for example when hiding
        // before the 5-second show delay elapses.
        if (hidePermanently) {
            HomeGuideManger.markTabMapGuideCompleted();
        }
    }

    /**
     * 取消显示
     */
    public void cancelShowTimer() {
        if (showTimer != null && !showTimer.isDisposed()) {
            // Set to null after disposing, so a null field means no show is pending.
            showTimer.dispose();
            showTimer = null;
        }
    }

    /**
     * Owners implement this to react to taps on the content layout; it is registered with
     * setOnTabMapGuideClickListener and called from onGuideClicked.
     */
    public interface tabMapGuideClickListener {
        void onClickTabMapGuide();
    }
}

/*
 * Shows a precipitation trend as a coordinate view, a line-and-area chart and a looping Lottie
 * animation. setMinuteRainData swaps the Lottie asset when the type changes, and fades the three
 * views in or out when the rain state differs from raining. It also feeds level minimums and
 * rainfall values to both charts. Fades go through startFade, which posts a TrendFadeRunnable on a
 * main-thread handler; that runnable builds or reuses an AnimatorSet kept in this view's
 * package-private fields, and TrendFadeListener updates raining and playback when the set ends.
 */
package com.zalrevio.homepage.header.rain;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.databinding.LayoutHomeRainTrendBinding;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends BaseFrameLayout<LayoutHomeRainTrendBinding> {
    TrendCoordinateView coordinateView;

    TrendLineAreaView lineAreaView;

    LottieAnimationView lottieView;

    /**
     * Holds the set most recently built by TrendFadeRunnable; startFade cancels it if it is
     * running before it queues another fade.
     */
    AnimatorSet animatorSet;

    /**
     * Each set is cached per direction and built only once, so every later fade in that direction
     * reuses the same three animators.
     */
    AnimatorSet fadeInAnimatorSet;
    AnimatorSet fadeOutAnimatorSet;
    /**
     * Only TrendFadeListener changes this, when a fade ends, so during a fade it still holds the
     * old state.
     */
    boolean raining = false;

    private Handler handler;

    private Runnable pendingRunnable;

    /**
     * Starts at 0, so the first valid data of type 1 or 2 counts as a type change and loads its
     * asset.
     */
    private int precipitationType = 0;

    private ArrayList<Float> rainLevels = new ArrayList<>();
    private ArrayList<Float> rainfallValues = new ArrayList<>();

    public TrendView(Context context) {
        super(context);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_home_rain_trend;
    }

    @Override
    protected void initView(View contentView) {
        coordinateView = binding.trendCoordinateView;
        lineAreaView = binding.trendLineAreaView;
        lottieView = binding.lottieView;
        lottieView.setAnimation("minute_trend_rain_lottie.zip");
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        lottieView.setRepeatCount(LottieDrawable.INFINITE);
        lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected LayoutHomeRainTrendBinding createBinding() {
        return LayoutHomeRainTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * The alpha always starts from the fixed end value; for example, a fade-in goes from 0 to 1
     * even if the view was at 0.4.
     */
    final ObjectAnimator createFadeAnimator(View view, boolean in, int duration, int startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA,
                in ? 0 : 1f, in ? 1f : 0f);
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        return animator;
    }

    private Runnable createFadeRunnable(boolean in) {
        return new TrendFadeRunnable(this, in);
    }

    public boolean isRaining() {
        return raining;
    }

    public void hideViews() {
        coordinateView.setAlpha(0);
        lineAreaView.setAlpha(0);
        lottieView.setAlpha(0);
    }

    public void pauseLottie() {
        if (lottieView.isAnimating()) {
            lottieView.pauseAnimation();
        }
    }

    /**
     * Without forcePlay it plays only while raining and only when Lottie is idle. Pausing first
     * lets a forced call play again with the current asset even when Lottie is already running.
     */
    public void playLottie(boolean forcePlay) {
        if (forcePlay || raining && !lottieView.isAnimating()) {
            pauseLottie();
            lottieView.playAnimation();
        }
    }

    /**
     * Canceling the running set and removing the queued runnable keeps at most one fade pending. A
     * fade-in first zeroes all three alphas and waits 200 ms; a fade-out is posted with no delay.
     */
    public void startFade(boolean in) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (in) {
            hideViews();
        }
        pendingRunnable = createFadeRunnable(in);
        handler.postDelayed(pendingRunnable, in ? 200 : 0);
    }

    public void setMinuteRainData(DTOPrecipitation rainData) {
        if (!DTOBaseModel.isValidate(rainData) || !rainData.rainFallIsValidate()) {
            return;
        }
        boolean typeChanged = false;
        if (precipitationType != rainData.getType()) {
            precipitationType = rainData.getType();
            typeChanged = true;
            switch (precipitationType) {
                case 1:
                    lottieView.setAnimation("minute_trend_rain_lottie.zip");
                    break;
                case 2:
                    lottieView.setAnimation("minute_trend_snow_lottie.zip");
                    break;
            }
        }

        boolean currentRainState = rainData.isRain();
        // The new state is compared with raining, which flips only when a fade ends, so data
        // arriving mid-fade in the same direction restarts that fade. With no change in state,
        // only raining data of a new type force-plays the newly loaded asset.
        if (currentRainState != raining) {
            startFade(currentRainState);
        } else {
            if (currentRainState && typeChanged) {
                playLottie(true);
            }
        }

        List<DTOPrecipitation.DTORainLevel> rainLevel = rainData.getRainLevel();

        if (!CollectionUtil.isAllNotEmpty(rainLevel)) {
            return;
        }

        // Both buffers are rebuilt from scratch on each call. Levels that fail validation are
        // skipped, and only each valid level's minimum is kept.
        rainLevels.clear();
        rainfallValues.clear();

        rainLevel.forEach(level -> {
            if (DTOBaseModel.isValidate(level)) {
                rainLevels.add(level.getMin());
            }
        });

        // Filled from the list returned by getRainfall; the list itself is not kept.
        if (null != rainData.getRainfall()) {
            rainfallValues.addAll(rainData.getRainfall());
        }

        // The charts and the show event update only when both lists have items; otherwise the
        // views keep their earlier data.
        if (CollectionUtil.isAllNotEmpty(rainLevels) &&
                CollectionUtil.isAllNotEmpty(rainfallValues)) {

            coordinateView.setData(rainLevels);

            lineAreaView.setData(rainLevels, rainfallValues);

            trackShowEvent();
        }
    }

    private void trackShowEvent() {
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setType("show").setPosition("fzjjy").setPageName("homepage");
        EventReporter.report(eventBuilder);
    }

}

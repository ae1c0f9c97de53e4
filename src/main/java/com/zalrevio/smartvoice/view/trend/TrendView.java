/*
 * Displays a weather trend card with a city name, an optional description and a TrendCurveView fed
 * with hourly air-quality, hourly temperature or minute-rain data. Each show method checks its
 * data object, fills the header and the curve, and replays the entry animation. That animation is
 * a delayed pop-in scale of the whole view, followed by a fade-in of the content frame and an
 * endless vertical float. Rain data can also start a looping Lottie snow or rain effect.
 * playHideAnimation shrinks the view away, and detaching cancels the show, hide, float and Lottie
 * animations.
 */
package com.zalrevio.smartvoice.view.trend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.view.anim.CubicBezierInterpolator;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.LayoutSmartVoiceTrendViewBinding;
import com.zalrevio.smartvoice.bean.DTOTravelAqiSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelRainSuggest;
import com.zalrevio.smartvoice.bean.DTOTravelTempSuggest;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends BaseFrameLayout<LayoutSmartVoiceTrendViewBinding> {

    private TextView cityNameView;

    private TextView descriptionView;

    private TrendCurveView curveView;

    private FrameLayout contentLayout;

    private LottieAnimationView animationView;

    /**
     * Endless up-and-down drift started after the show animation. It is kept so it can be
     * cancelled before a restart, after a hide and on detach.
     */
    private ObjectAnimator floatAnimator;

    /**
     * Rebuilt on every playShowAnimation call and stored only so onDetachedFromWindow can cancel
     * it while it runs.
     */
    private AnimatorSet showAnimator;

    /**
     * Rebuilt on every playHideAnimation call and stored only so onDetachedFromWindow can cancel
     * it while it runs.
     */
    private AnimatorSet hideAnimator;

    public TrendView(Context context) {
        super(context);
    }

    public TrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_smart_voice_trend_view;
    }

    @Override
    protected void bindViews(View view) {
        cityNameView = binding.tvCityName;
        descriptionView = binding.tvDescription;
        curveView = binding.trendCurveView;
        contentLayout = binding.flContent;
        animationView = binding.lottieView;
    }

    @Override
    protected LayoutSmartVoiceTrendViewBinding createBinding() {
        // With attachToRoot true, the inflated layout is added to this FrameLayout as a child.
        return LayoutSmartVoiceTrendViewBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Invalid data returns silently and leaves whatever the card showed before. Otherwise the
     * header is filled, the curve gets the hourly values, and the entry animation plays again.
     */
    public void showAqi(DTOTravelAqiSuggest travelAqiSuggest, AreaWeatherInfo areaWeatherInfo) {
        if (!DTOBaseModel.isValidate(travelAqiSuggest)) {
            return;
        }
        bindHeader(areaWeatherInfo, travelAqiSuggest.getDescription());
        curveView.setAqiData(travelAqiSuggest.getHourAqi());
    }

    public void showTemp(DTOTravelTempSuggest travelTempSuggest, AreaWeatherInfo areaWeatherInfo) {
        if (!DTOBaseModel.isValidate(travelTempSuggest)) {
            return;
        }
        bindHeader(areaWeatherInfo, travelTempSuggest.getDescription());
        curveView.setTempData(travelTempSuggest.getHourTemp());
    }

    public void showRain(DTOTravelRainSuggest travelRainSuggest, AreaWeatherInfo areaWeatherInfo) {
        // Rain needs both the suggestion and its minute-rain block to be valid. The header
        // description comes from the minute-rain block, not from the suggestion.
        if (!DTOBaseModel.isValidate(travelRainSuggest) || !DTOBaseModel.isValidate(travelRainSuggest.getMinuteRain())) {
            return;
        }
        bindRainData(areaWeatherInfo, travelRainSuggest.getMinuteRain());
        curveView.setRainData(travelRainSuggest.getMinuteRain());
    }

    /**
     * A null weather info keeps the previous city text. An empty description sets the view to GONE
     * so it takes no space. Every show call ends here, so each one re-runs the entry animation.
     */
    private void bindHeader(AreaWeatherInfo areaWeatherInfo, String description) {
        if (areaWeatherInfo != null) {
            cityNameView.setText(areaWeatherInfo.getCityName());
        }
        if (StringUtil.isNotEmpty(description)) {
            descriptionView.setText(description);
            descriptionView.setVisibility(VISIBLE);
        } else {
            descriptionView.setVisibility(GONE);
        }
        playShowAnimation();
    }

    private void bindRainData(AreaWeatherInfo areaWeatherInfo, DTOTravelRainSuggest.DTOMinuteRain minuteRain) {
        if (areaWeatherInfo != null) {
            cityNameView.setText(areaWeatherInfo.getCityName());
        }
        if (DTOBaseModel.isValidate(minuteRain)) {
            if (StringUtil.isNotEmpty(minuteRain.getDescription())) {
                descriptionView.setText(minuteRain.getDescription());
                descriptionView.setVisibility(VISIBLE);
            } else {
                descriptionView.setVisibility(GONE);
            }
            // Effect 1 picks the snow asset and effect 2 the rain asset. Any other value keeps the
            // empty name and skips the Lottie setup below, so no new effect is started.
            String assetName = "";
            if (minuteRain.getEffect() == 1) {
                assetName = "travel_suggest_snow.zip";
            } else if (minuteRain.getEffect() == 2) {
                assetName = "travel_suggest_rain.zip";
            }
            if (StringUtil.isNotEmpty(assetName)) {
                animationView.setAnimation(assetName);
                // The effect restarts forever. Only cancelAnimation in onDetachedFromWindow stops
                // it.
                animationView.setRepeatMode(ValueAnimator.RESTART);
                animationView.setRepeatCount(ValueAnimator.INFINITE);
                animationView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                animationView.playAnimation();
            }
        }
        playShowAnimation();
    }

    private void playShowAnimation() {
        // Timeline: a 500 ms start delay, a scale from 0 to 1.09 over 400 ms, then back from 1.09
        // to 1 over 100 ms, so the card settles about 1 s after the call. The set's interpolator
        // applies to both steps.
        showAnimator = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // 挺大
        animatorList.add(createScaleAnimator(this, 0, 1.09f, 4 * 100));
        // 恢复
        animatorList.add(createScaleAnimator(this, 1.09f, 1, 100));
        // 按顺序执行动画
        showAnimator.playSequentially(animatorList);
        showAnimator.setStartDelay(500);
        showAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // This runs only once the pop-in has finished. The content frame fades from 0 to 1
                // over 500 ms while the float starts at the same moment.
                ObjectAnimator alphaAnimator = createAlphaAnimator(contentLayout, 0, 1f);
                if (alphaAnimator != null) {
                    alphaAnimator.start();
                }
                startFloating();
            }
        });
        showAnimator.start();
    }

    /**
     * Returns null for a null target, so callers must check the result. The duration is fixed at
     * 500 ms.
     */
    public ObjectAnimator createAlphaAnimator(View target, float start, float end) {
        if (target == null) {
            return null;
        }
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat(ALPHA, start, end);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(target, alphaHolder);
        alphaAnimator.setDuration(500);
        return alphaAnimator;
    }

    /**
     * Scales X and Y by the same values, so the view keeps its aspect while it grows or shrinks. A
     * null target yields null.
     */
    public ObjectAnimator createScaleAnimator(View target, float start, float end, int duration) {
        if (target == null) {
            return null;
        }

        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat(SCALE_X, start, end);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat(SCALE_Y, start, end);

        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(target, scaleXHolder, scaleYHolder);
        scaleAnimator.setDuration(duration);
        return scaleAnimator;
    }

    /**
     * Shrinks the whole view from scale 1 to 0 over 500 ms. Floating is cancelled only when the
     * shrink ends, so the view keeps drifting while it collapses. Afterwards the view stays in the
     * layout at scale 0 and is not removed or set invisible.
     */
    public void playHideAnimation() {
        hideAnimator = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(createScaleAnimator(this, 1, 0f, 500));
        hideAnimator.playTogether(animatorList);
        hideAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                stopFloating();
            }
        });
        hideAnimator.start();
    }

    /**
     * Cancels any earlier float first so two animators never drive translationY at once. The view
     * moves up 12 px and back, 1000 ms each way with REVERSE, so one full cycle takes 2 s.
     */
    private void startFloating() {
        stopFloating();
        floatAnimator = ObjectAnimator.ofFloat(this, TRANSLATION_Y, 0, -12);
        floatAnimator.setDuration(1000);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setInterpolator(CubicBezierInterpolator.create(CubicBezierInterpolator.Type.CB4));
        floatAnimator.start();
    }

    /**
     * cancel leaves translationY wherever the float was at that moment and does not return it to
     * 0.
     */
    private void stopFloating() {
        if (floatAnimator != null && floatAnimator.isRunning()) {
            floatAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling showAnimator still delivers onAnimationEnd, which starts the fade and the
        // float. stopFloating is therefore called after that cancel, so the new float is cancelled
        // too.
        super.onDetachedFromWindow();
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        stopFloating();
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
    }
}

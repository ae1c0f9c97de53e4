/*
 * Draws a precipitation trend chart, made of a coordinate grid, a filled line area and a looping
 * Lottie rain or snow animation, next to a column of axis labels, and fades the chart in or out
 * when rain starts or stops. bindPrecipitationData is the entry point: it swaps the animation
 * asset when the type changes, calls startFade when the rain state differs from raining, then
 * rebuilds the scale and rainfall lists, labels and sizes. startFade posts a FadeAnimationRunnable
 * on a main-thread handler. That runnable and FadeEndListener share the package-private animator
 * fields and the raining flag with this view, and raining changes only when a fade ends.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.databinding.LayoutWeatherMapRainTrendBinding;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;

import java.util.ArrayList;

public class WeatherMapTrendView extends BaseFrameLayout<LayoutWeatherMapRainTrendBinding> {

    TrendCoordinateView coordinateView;
    TrendLineAreaView lineAreaView;
    LottieAnimationView rainAnimationView;
    /**
     * Each set is built once by FadeAnimationRunnable on first use and reused for later fades in
     * that direction.
     */
    AnimatorSet fadeInAnimator;
    AnimatorSet fadeOutAnimator;
    /**
     * Set only by FadeEndListener, so it reflects the last completed fade; bindPrecipitationData
     * compares the new data against it to decide whether to fade.
     */
    boolean raining = false;
    /**
     * Starts at 0, so the first data with type 1 or 2 counts as a change; any other type keeps the
     * current asset.
     */
    private int precipitationType = 0;

    private LinearLayout axisLabelLayout;
    private FrameLayout plotContainer;
    private ArrayList<String> scaleLabels = new ArrayList<>();
    private ArrayList<Float> scaleValues = new ArrayList<>();
    private ArrayList<Float> rainfallValues = new ArrayList<>();
    /**
     * The most recently built fade set; startFade cancels it if it is still running.
     */
    AnimatorSet currentAnimator;
    private Handler uiHandler;
    /**
     * The last posted fade, removed from the handler if a newer fade is requested before it runs.
     */
    private Runnable pendingRunnable;

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_rain_trend;
    }

    @Override
    protected void initView(View root) {
        axisLabelLayout = binding.yAxisLabelLayout;
        plotContainer = binding.trendContainer;
        coordinateView = binding.coordinateView;
        lineAreaView = binding.lineAreaView;
        rainAnimationView = binding.lottieView;
        rainAnimationView.setAnimation("minute_trend_rain_lottie.zip");
        rainAnimationView.setRepeatMode(LottieDrawable.RESTART);
        rainAnimationView.setRepeatCount(LottieDrawable.INFINITE);
        rainAnimationView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Main looper, so posted fades run on the UI thread.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected LayoutWeatherMapRainTrendBinding createBinding() {
        return LayoutWeatherMapRainTrendBinding.inflate(getLayoutInflater(), this, true);
    }

    public WeatherMapTrendView(@NonNull Context context) {
        super(context);
    }

    public WeatherMapTrendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapTrendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isRaining() {
        return raining;
    }

    public void startFade(boolean fadeIn) {
        // Cancelling the running set and any pending post means only the newest request takes
        // effect.
        if (null != currentAnimator && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        if (null != pendingRunnable) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        if (fadeIn) {
            // Keeps the chart invisible during the 200 ms posting delay; fade-out is posted with
            // no delay.
            hideViews();
        }
        pendingRunnable = createFadeRunnable(fadeIn);
        uiHandler.postDelayed(pendingRunnable, fadeIn ? 200L : 0L);
    }

    final ObjectAnimator createAlphaAnimator(View target, boolean fadeIn, int duration, int startOffset) {
        // Fade-in animates alpha from 0 to 1 and fade-out from 1 to 0; duration and startOffset
        // are in milliseconds.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, fadeIn ? 0.0f : 1.0f, fadeIn ? 1.0f : 0.0f);
        alpha.setDuration(duration);
        alpha.setStartDelay(startOffset);
        return alpha;
    }

    private Runnable createFadeRunnable(final boolean fadeIn) {
        return new FadeAnimationRunnable(this, fadeIn);
    }

    public void hideViews() {
        coordinateView.setAlpha(0.0f);
        lineAreaView.setAlpha(0.0f);
        rainAnimationView.setAlpha(0.0f);
    }

    public void pauseRainAnimation() {
        if (rainAnimationView.isAnimating()) {
            rainAnimationView.pauseAnimation();
        }
    }

    public void bindPrecipitationData(DTOPrecipitation data, int width) {
        // Invalid data leaves the view unchanged, including its fade state.
        if (!DTOBaseModel.isValidate(data) || !data.rainFallIsValidate()) {
            return;
        }
        boolean changedRain = false;
        if (precipitationType != data.getType()) {
            precipitationType = data.getType();
            changedRain = true;
            if (1 == precipitationType) {
                rainAnimationView.setAnimation("minute_trend_rain_lottie.zip");
            } else if (2 == precipitationType) {
                rainAnimationView.setAnimation("minute_trend_snow_lottie.zip");
            }
        }
        boolean isRaining = data.isRain();
        if (isRaining != raining) {
            startFade(isRaining);
        } else if (isRaining && changedRain) {
            playRainAnimation(true);
        }

        ArrayList<DTOPrecipitation.DTOYAxisScaleLine> scaleLines = data.getyAxisScaleLine();
        // Without scale lines the method stops after the fade handling, so the previous lists,
        // labels and sizes stay as they were.
        if (!CollectionUtil.isAllNotEmpty(scaleLines)) {
            return;
        }

        scaleValues.clear();
        scaleLabels.clear();
        rainfallValues.clear();
        // A leading 0 baseline means scaleValues holds one more entry than scaleLabels; for
        // example, three valid lines give four values and three labels.
        scaleValues.add(0f);

        for (int i = 0; i < scaleLines.size(); i++) {
            DTOPrecipitation.DTOYAxisScaleLine item = scaleLines.get(i);
            if (!DTOBaseModel.isValidate(item)) {
                continue;
            }
            scaleValues.add(item.getValue());
            scaleLabels.add(item.getName());
        }

        // Filled from the list returned by data; the list itself is not kept.
        if (null != data.getRainfall()) {
            rainfallValues.addAll(data.getRainfall());
        }

        // Plot area height grows with the number of scale lines; the view adds room below it
        int plotHeight = DensityUtil.dpToPx(22.0f) * scaleValues.size();
        // With four scale values, plotHeight is 4 × dpToPx(22) and viewHeight adds dpToPx(30) to
        // that.
        int viewHeight = DensityUtil.dpToPx(30.0f) + plotHeight;
        if (CollectionUtil.isAllNotEmpty(scaleLabels) && null != axisLabelLayout) {
            ViewUtils.removeAllChildren(axisLabelLayout);
            if (null != axisLabelLayout.getLayoutParams()) {
                axisLabelLayout.getLayoutParams().height = plotHeight;
            }
            // Labels are added from last to first, so their order in the layout is the reverse of
            // the scale lines; weight 1 shares plotHeight equally among them.
            for (int i = scaleLabels.size() - 1; i >= 0; i--) {
                String label = scaleLabels.get(i);
                TextView labelView = new TextView(getContext());
                labelView.setText(label);
                labelView.setTextColor(ColorUtil.parseColor("#343434"));
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                labelView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;
                labelView.setLayoutParams(layoutParams);
                axisLabelLayout.addView(labelView);
            }
        }

        // scaleValues always holds the baseline at this point, so this check depends on rainfall
        // data being present.
        if (CollectionUtil.isAllNotEmpty(scaleValues) && CollectionUtil.isAllNotEmpty(rainfallValues)) {
            getLayoutParams().height = viewHeight;
            getLayoutParams().width = width;
            // The plot area is the given width minus dpToPx(52); for example, if that is 156 px, a
            // width of 1000 px leaves 844 px.
            width -= DensityUtil.dpToPx(52.0f);
            plotContainer.getLayoutParams().width = width;
            // The coordinate view takes the full view height, while the line area and the rain
            // view take only plotHeight.
            coordinateView.getLayoutParams().height = viewHeight;
            lineAreaView.getLayoutParams().height = plotHeight;
            rainAnimationView.getLayoutParams().height = plotHeight;
            coordinateView.setSize(width, plotHeight, scaleValues);
            lineAreaView.setSize(width, plotHeight, scaleValues, rainfallValues);
            rainAnimationView.getLayoutParams().width = width;
        }
    }

    public void playRainAnimation(boolean ignoreCheck) {
        // Read as ignoreCheck || (raining && !isAnimating()); a forced call always pauses and then
        // plays again.
        if (ignoreCheck || raining && !rainAnimationView.isAnimating()) {
            pauseRainAnimation();
            rainAnimationView.playAnimation();
        }
    }
}

/*
 * Draws a two-icon "look more" hint that loops: the left icon fades and grows in while sliding
 * from -2dp to 2dp, and the right icon slides from 2dp to 6dp while fading and shrinking out.
 * startAnimation builds the looping set once and restarts it when it is stopped. resetAnimation
 * cancels a running loop and animates both icons back to their rest state.
 */
package com.zalrevio.homepage.adapter.hoursweather;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.databinding.ViewWeatherAirMapEntranceBinding;

public class HomeHoursWeatherLookMoreView extends FrameLayout {
    private ImageView leftIcon;
    private ImageView rightIcon;
    private AnimatorSet loopAnimator;

    public HomeHoursWeatherLookMoreView(Context context) {
        this(context, null);
    }

    public HomeHoursWeatherLookMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHoursWeatherLookMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding();
    }

    private void inflateBinding() {
        ViewWeatherAirMapEntranceBinding binding = ViewWeatherAirMapEntranceBinding
                .inflate(LayoutInflater.from(getContext()), this, true);
        leftIcon = binding.leftIcon;
        rightIcon = binding.rightIcon;
    }

    public void resetAnimation() {
        // Does nothing unless the loop is running, so icons already at rest are not animated
        // again.
        if (loopAnimator != null && loopAnimator.isRunning()) {
            loopAnimator.cancel();
            // Each icon gets its own holders, which take their start values from that icon.
            for (View icon : new View[]{leftIcon, rightIcon}) {
                PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(ALPHA, 1);
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(SCALE_X,1);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(SCALE_Y,1);
                PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(TRANSLATION_X,0);
                // Uses the platform's default duration and interpolator, since none is set on
                // these one-off animators.
                ObjectAnimator.ofPropertyValuesHolder(icon,alpha,scaleX,scaleY,translationX).start();
            }
        }
    }

    public void startAnimation() {
        // Built lazily and kept, so later calls reuse the same set instead of stacking new looping
        // animators.
        if (loopAnimator == null) {
            PropertyValuesHolder leftAlpha = PropertyValuesHolder.ofFloat(ALPHA, 0, 0.5f, 1);
            PropertyValuesHolder leftScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 0, 1,1);
            PropertyValuesHolder leftScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 0,1, 1);

            ObjectAnimator left = ObjectAnimator.ofPropertyValuesHolder(leftIcon, leftAlpha, leftScaleX, leftScaleY);
            left.setRepeatMode(ObjectAnimator.RESTART);
            left.setRepeatCount(ObjectAnimator.INFINITE);

            // Over one 800ms cycle the left icon is at -2dp at 0ms, 0 at 400ms and 2dp at 800ms.
            // At the midpoint its alpha is 0.5 and its scale is already 1.
            ObjectAnimator leftTranslation = ObjectAnimator.ofFloat(leftIcon, TRANSLATION_X, DensityUtil.dp2px(-2.0F), 0,DensityUtil.dp2px(2.0F));
            leftTranslation.setRepeatMode(ObjectAnimator.RESTART);
            leftTranslation.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator rightTranslation = ObjectAnimator.ofFloat(rightIcon, TRANSLATION_X, DensityUtil.dp2px(2.0F), DensityUtil.dp2px(4.0F),DensityUtil.dp2px(6.0F));
            rightTranslation.setRepeatMode(ObjectAnimator.RESTART);
            rightTranslation.setRepeatCount(ObjectAnimator.INFINITE);

            PropertyValuesHolder rightAlpha = PropertyValuesHolder.ofFloat(ALPHA, 1, 0.5f, 0);
            PropertyValuesHolder rightScaleX = PropertyValuesHolder.ofFloat(SCALE_X, 1, 1,0);
            // The right icon keeps scale 1 for the first half of the cycle and only shrinks to 0
            // in the second half, while its alpha falls from 1 through 0.5 to 0.
            PropertyValuesHolder rightScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, 1, 1,0);
            ObjectAnimator right = ObjectAnimator.ofPropertyValuesHolder(rightIcon, rightAlpha, rightScaleX, rightScaleY);
            right.setRepeatMode(ObjectAnimator.RESTART);
            right.setRepeatCount(ObjectAnimator.INFINITE);

            loopAnimator = new AnimatorSet();
            loopAnimator.playTogether(left,leftTranslation,rightTranslation,right);
            loopAnimator.setInterpolator(new LinearInterpolator());
            // The set passes this duration and the linear interpolator to all four children, so
            // they repeat in step on the same 800ms cycle. Each child repeats forever, so the set
            // keeps running until resetAnimation cancels it.
            loopAnimator.setDuration(800);
        }
        if (!loopAnimator.isRunning()) {
            loopAnimator.start();
        }
    }
}

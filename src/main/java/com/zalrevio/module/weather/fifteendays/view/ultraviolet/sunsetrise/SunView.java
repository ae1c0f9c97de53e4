/*
 * Stacks a coordinate view and a path view from the inflated layout, forwarding setData to both
 * and playAnimation to the path view. When the path view reports that its sun has arrived, this
 * view redraws the sun as an ImageView at the same point and angle, with two halo images centred
 * on it. One animator set spins the sun and pulses the halos indefinitely. The set is built on the
 * first handoff, reused on later ones, cancelled on detach and restarted on attach.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewSunRiseSetBinding;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;

public class SunView extends BaseFrameLayout<ViewSunRiseSetBinding> {

    private FrameLayout rootLayout;
    private SunCoordinateView coordinateView;
    private SunPathView pathView;

    private ImageView sunImage;
    private ImageView haloImage;
    private ImageView haloImage2;
    private AnimatorSet animatorSet;
    private ObjectAnimator sunRotateAnimator;

    /**
     * Matches the 50 dp icon that the path view draws, so the sun keeps its size across the
     * handoff.
     */
    private static final int sunSize = DensityUtil.dpToPx(50);
    private static final int haloSize = DensityUtil.dpToPx(60);

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reused images are detached first, because a view that already has a parent cannot be added
     * again.
     */
    private void startSunAnimation(float[] position, float[] tangent) {
        if (sunImage != null) {
            ViewUtils.detachFromParent(sunImage);
        } else {
            sunImage = new ImageView(getContext());
        }

        if (haloImage != null) {
            ViewUtils.detachFromParent(haloImage);
        } else {
            haloImage = new ImageView(getContext());
        }

        if (haloImage2 != null) {
            ViewUtils.detachFromParent(haloImage2);
        } else {
            haloImage2 = new ImageView(getContext());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sunSize, sunSize);
        FrameLayout.LayoutParams lpHalo = new FrameLayout.LayoutParams(haloSize, haloSize);

        sunImage.setImageResource(R.drawable.home_uv_ic_uv_5);
        sunImage.setLayoutParams(lp);
        // Subtracting half the size centres each image on the reported point; for example, a 150
        // px sun at (520, 300) gets its top-left corner at (445, 225).
        sunImage.setX(position[0] - sunSize / 2);
        sunImage.setY(position[1] - sunSize / 2);
        // Uses the same tangent-angle formula as the path view's bitmap, so the image continues
        // from where the drawn sun stopped.
        sunImage.setRotation((float) Math.toDegrees(Math.atan2(tangent[1], tangent[0])));
        rootLayout.addView(sunImage);

        haloImage.setImageResource(R.drawable.ic_sun_halo_icon);
        haloImage.setLayoutParams(lpHalo);
        haloImage.setX(position[0] - haloSize / 2);
        haloImage.setY(position[1] - haloSize / 2);
        // Halos start at 0.4, the start scale of their pulse animation.
        haloImage.setScaleX(0.4f);
        haloImage.setScaleY(0.4f);
        rootLayout.addView(haloImage);

        haloImage2.setImageResource(R.drawable.ic_sun_halo_icon);
        haloImage2.setLayoutParams(lpHalo);
        haloImage2.setX(position[0] - haloSize / 2);
        haloImage2.setY(position[1] - haloSize / 2);
        haloImage2.setScaleX(0.4f);
        haloImage2.setScaleY(0.4f);
        rootLayout.addView(haloImage2);

        // Built once against these image instances. The fields are never replaced, so later calls
        // restart it from the new tangent angle.
        if (animatorSet != null) {
            animatorSet.cancel();
            // With a tangent of (1, 0) the range becomes 0 to 360 degrees.
            sunRotateAnimator.setFloatValues(sunImage.getRotation(), sunImage.getRotation() + 360f);
        } else {
            sunRotateAnimator = ObjectAnimator.ofFloat(sunImage, View.ROTATION,
                    sunImage.getRotation(), sunImage.getRotation() + 360f);
            sunRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            sunRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // One full turn every 10 s, repeated without end.
            sunRotateAnimator.setDuration(10000);

            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1f);
            // Each halo grows from 0.4 to full size while fading in over 1 s; REVERSE then plays
            // this backwards, so the halo keeps pulsing.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
            // the two halos pulse one second apart
            ObjectAnimator haloScaleAnimator = ObjectAnimator.ofPropertyValuesHolder(haloImage,
                    scaleX, scaleY, alpha);
            haloScaleAnimator.setDuration(1000);
            haloScaleAnimator.setStartDelay(1000);
            haloScaleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            haloScaleAnimator.setRepeatCount(ValueAnimator.INFINITE);

            ObjectAnimator haloScaleAnimator2 = ObjectAnimator.ofPropertyValuesHolder(haloImage2,
                    scaleX, scaleY, alpha);
            haloScaleAnimator2.setDuration(1000);
            haloScaleAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            haloScaleAnimator2.setRepeatCount(ValueAnimator.INFINITE);

            animatorSet = new AnimatorSet();
            // The set's linear interpolator is applied to all three child animators.
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(sunRotateAnimator, haloScaleAnimator, haloScaleAnimator2);
        }
        animatorSet.start();
    }

    public void playAnimation(boolean skipAnimation) {
        if (pathView != null) {
            // Only the path view animates; the coordinate view is static.
            pathView.playAnimation(skipAnimation);
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_sun_rise_set;
    }

    @Override
    protected ViewSunRiseSetBinding createBinding() {
        return ViewSunRiseSetBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initViews(View view) {
        rootLayout = findViewById(R.id.sun_view_root);
        coordinateView = findViewById(R.id.sun_coordinate_view);
        pathView = findViewById(R.id.sun_path_view);
        if (pathView != null) {
            // This listener is the only route from the path view's finished move to the sun images
            // here.
            pathView.setAnimCompleteListener((position, tangent) -> {
                startSunAnimation(position, tangent);
            });
        }
    }

    public void setData(DTOUltravioletInfo data, boolean skipAnimation) {
        // A child missing from the layout leaves its field null and is skipped.
        if (coordinateView != null) {
            coordinateView.setData(data);
        }

        if (pathView != null) {
            pathView.setData(data, skipAnimation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spin and pulse that a detach cancelled; before the first handoff there is no
        // set, so nothing starts.
        if (animatorSet != null && !animatorSet.isRunning()) {
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // Stops the endless animators while the view is off screen.
            animatorSet.cancel();
        }
    }
}

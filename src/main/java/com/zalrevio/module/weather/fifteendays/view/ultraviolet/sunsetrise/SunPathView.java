/*
 * Animates the sun's progress along the same arc geometry that the coordinate view draws. It
 * strokes the travelled part with a horizontal gradient, fills the arc with a vertical glow whose
 * opacity follows progress, and places a sun bitmap at the progress point, turned to the path's
 * tangent. setData stores whether there is a sun and the target fraction; playAnimation then
 * either jumps to that target or runs a scale-in followed by an eased 3.5 s move. updatePosition
 * and the animators write progressPath, sunPosition, sunTangent, glowAlpha and sunScale, which
 * onDraw reads. When a sun arrives and a listener is set, drawing of the sun passes to that
 * listener.
 */
package com.zalrevio.module.weather.fifteendays.view.ultraviolet.sunsetrise;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;
import com.zalrevio.utils.BitmapUtils;

public class SunPathView extends View {

    private static final boolean compactMode = !TQPlatform.isBf() && !TQPlatform.isTqyb();
    private static final int arcInset = DensityUtil.dpToPx(24);
    private static final int arcRadius = (ScreenUtil.getScreenWidth(AppContextHolder.getContext()) -
            DensityUtil.dpToPx(compactMode ? 20 : 0)) / 2 - arcInset;
    private static final int iconHalfSize = DensityUtil.dpToPx(50) / 2;
    private static final int arcTop = DensityUtil.dpToPx(60) / 2;
    /**
     * Same formula as in SunCoordinateView, so the two stacked views share one arc and one
     * horizon.
     */
    private static final int horizonY = (int) (arcTop + arcRadius * 0.368f);

    private AnimatorSet animatorSet;

    private int viewWidth;
    private int viewHeight;
    private int[] gradientColors = {ColorUtil.parseColor("#FFC969"), ColorUtil.parseColor("#FFE17D")};
    private int glowColor = Color.parseColor("#44FFA900");

    private Paint arcPaint;
    private Paint glowPaint;
    LinearGradient arcGradient;

    private Path arcPath;
    private Path progressPath;
    private PathMeasure pathMeasure;
    private Bitmap sunBitmap;
    private Matrix sunMatrix;
    private boolean haveSun;

    private float[] sunPosition;
    private float[] sunTangent;
    private float pathLength;
    private float glowAlpha;
    private float targetPosition = 0;
    private float sunScale = 1f;

    /**
     * Set as playAnimation starts and cleared only when finishAnimation hands the sun to the
     * listener; while it is set, playAnimation returns at once.
     */
    private boolean hasAnimated = false;

    /**
     * The arrays passed in are this view's own buffers, so a later updatePosition overwrites their
     * contents.
     */
    public interface AnimCompleteListener {
        void onComplete(float[] position, float[] tangent);
    }

    private AnimCompleteListener animCompleteListener;

    public SunPathView(Context context) {
        this(context, null);
    }

    public SunPathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunPathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // viewWidth must be set before initArcPaint sizes its gradient from it, and arcPath must
        // exist before initDrawResources measures it.
        viewWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dpToPx(compactMode ? 20 : 0);
        viewHeight = horizonY + DensityUtil.dpToPx(40);
        initArcPath();
        initArcPaint();
        initGlowPaint();
        initDrawResources();
    }

    private void initArcPath() {
        arcPath = new Path();
        RectF rect = new RectF(arcInset, arcTop, arcInset + arcRadius * 2, arcTop + arcRadius * 2);
        arcPath.arcTo(rect, -140, 100, false);
    }

    private void initArcPaint() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(DensityUtil.dpToPx(3));
        // Runs from x = 0 to 80% of the view width; CLAMP holds the end colour over the rest of
        // the arc.
        arcGradient = new LinearGradient(0, 0, viewWidth * 0.8f, 0, gradientColors, null, Shader.TileMode.CLAMP);
        arcPaint.setShader(arcGradient);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initGlowPaint() {
        // Fades from glowColor at the top of the view to fully transparent at the horizon.
        LinearGradient glowGradient = new LinearGradient(0, 0, 0, horizonY, glowColor, 0, Shader.TileMode.CLAMP);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.FILL);
        glowPaint.setShader(glowGradient);
    }

    private void initDrawResources() {
        progressPath = new Path();
        pathMeasure = new PathMeasure(arcPath, false);
        pathLength = pathMeasure.getLength();
        sunPosition = new float[2];
        sunTangent = new float[2];
        Drawable sunDrawable = ResUtils.getDrawable(R.drawable.home_uv_ic_uv_5);
        Bitmap bitmap = BitmapUtils.drawableToBitmap(sunDrawable);
        sunBitmap = BitmapUtils.scaleBitmap(bitmap, iconHalfSize * 2);
        sunMatrix = new Matrix();
    }

    /**
     * Maps a fraction of the arc to the drawing state. At 0.5 the segment covers half the arc and
     * the sun sits at its highest point, where the tangent is about (1, 0) and the rotation is 0
     * degrees. sunScale returns to full size after the scale-in phase.
     */
    private void updatePosition(float fraction) {
        glowAlpha = fraction;
        float currentLength = pathLength * fraction;
        progressPath.reset();
        // progressPath is rebuilt from a move to the arc's start each time, so it holds only the
        // travelled part.
        pathMeasure.getSegment(0f, currentLength, progressPath, true);
        pathMeasure.getPosTan(currentLength, sunPosition, sunTangent);
        sunScale = 1f;
    }

    /**
     * Without a sun, only the glow goes to full opacity, and hasAnimated stays set. With a sun and
     * a listener, the bitmap is hidden and a redraw requested before the listener draws its own
     * sun. hasAnimated is then cleared so playAnimation can run again. With a sun but no listener,
     * this view keeps drawing the sun.
     */
    private void finishAnimation() {
        if (!haveSun) {
            glowAlpha = 1f;
            invalidate();
        } else if (animCompleteListener != null) {
            // the listener takes over drawing the sun from here
            haveSun = false;
            invalidate();
            animCompleteListener.onComplete(sunPosition, sunTangent);
            hasAnimated = false;
        }
    }

    public void setData(DTOUltravioletInfo data, boolean skipAnimation) {
        if (data == null || !data.isAvailable()) {
            return;
        }

        haveSun = data.isHaveSun();
        // Values above 1 are capped to 1; lower values pass through unchanged.
        targetPosition = Math.min(data.getSunPosition(), 1f);

        if (skipAnimation) {
            updatePosition(targetPosition);
            finishAnimation();
        } else {
            invalidate();
        }
    }

    public void playAnimation(boolean skipAnimation) {
        if (hasAnimated) {
            return;
        }
        hasAnimated = true;
        if (skipAnimation || !haveSun) {
            updatePosition(targetPosition);
            finishAnimation();
            return;
        }

        ValueAnimator sunScaleAnimator = ValueAnimator.ofFloat(0f, 1f);
        sunScaleAnimator.setDuration(500);
        sunScaleAnimator.setInterpolator(new LinearInterpolator());
        sunScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                // For the first 500 ms the segment stays empty and the sun sits at the arc's start
                // while its scale grows linearly from 0 to 1.
                pathMeasure.getSegment(0f, 0f, progressPath, true);
                pathMeasure.getPosTan(0f, sunPosition, sunTangent);
                sunScale = animValue;
                invalidate();
            }
        });

        ValueAnimator motionAnimator = ValueAnimator.ofFloat(0f, pathLength * targetPosition);
        motionAnimator.setDuration(3500);
        motionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        motionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolated fraction makes the sun ease in and out. With a target of 0.6, a
                // fraction of 0.5 places it at 0.3 of the arc length.
                float fraction = animation.getAnimatedFraction();
                updatePosition(targetPosition * fraction);
                invalidate();
            }
        });

        motionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Snaps to the exact target. onAnimationEnd also follows a cancel, so a detach
                // mid-move still reaches the final state.
                updatePosition(targetPosition);
                finishAnimation();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(sunScaleAnimator, motionAnimator);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The travelled stroke is drawn first, then the glow over the whole arc, then the sun on
        // top. Filling the open arc closes it with its chord, so the glow covers the region
        // between the arc and that chord.
        canvas.drawPath(progressPath, arcPaint);
        glowPaint.setAlpha((int) (glowAlpha * 255));
        canvas.drawPath(arcPath, glowPaint);
        if (haveSun) {
            canvas.save();

            sunMatrix.reset();
            // Scales and rotates about the bitmap centre, then translates so that the centre lands
            // on sunPosition.
            sunMatrix.postScale(sunScale, sunScale, iconHalfSize, iconHalfSize);
            sunMatrix.postRotate((float) Math.toDegrees(Math.atan2(sunTangent[1], sunTangent[0])), iconHalfSize, iconHalfSize);
            sunMatrix.postTranslate(sunPosition[0] - iconHalfSize, sunPosition[1] - iconHalfSize);

            canvas.drawBitmap(sunBitmap, sunMatrix, null);
            canvas.restore();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setAnimCompleteListener(AnimCompleteListener listener) {
        this.animCompleteListener = listener;
    }
}

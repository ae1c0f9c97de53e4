/*
 * Draws a square tap-to-focus indicator made of four L-shaped corner strokes and animates it in
 * and out over a camera preview. A camera component drives it through the AbsFocusView methods.
 * moveToPosition or startFocus makes it appear with a 220 ms shrink-and-fade-in, focusSuccess and
 * focusFailed recolour it while it is visible, and hideFocusView fades it out over 160 ms and then
 * sets it GONE. Its position comes only from translation, centred on the tap point or, after
 * initFocusArea, on the middle of the area. The show animation and the fade-out both go through
 * cancelAnimation, so only one of them runs at a time.
 */
package com.zalrevio.module.weather.camera.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.DensityUtil;
import com.google.android.cameraview.AbsFocusView;

/**
 * 相机对焦动画View
 * <p>
 * 支持对焦三状态颜色切换：
 * 对焦中（默认色）→ 对焦成功 / 对焦失败
 */
public class CameraFocusView extends AbsFocusView {
    private static final String TAG = "CameraFocusView";

    // ==================== 尺寸常量 ====================

    /**
     * 对焦框总尺寸（dp）
     */
    private static final float FOCUS_SIZE_DP = 60f;
    /**
     * 四角线段长度（dp）
     */
    private static final float CORNER_LENGTH_DP = 12f;
    /**
     * 线条宽度（dp）
     */
    private static final float STROKE_WIDTH_DP = 3f;

    /**
     * 动画时长（ms）
     */
    private static final long ANIM_DURATION_MS = 220;

    // ==================== 核心属性 ====================
    private int focusSize;
    /**
     * Pixel sizes converted once from the dp constants; at density 3 they come to 180, 36 and 9.
     */
    private int cornerLength;
    private int strokeWidth;

    /**
     * Area size set by initFocusArea; it stays zero until then, which makes resetToDefaultPosition
     * do nothing.
     */
    private int areaWidth;
    private int areaHeight;

    /**
     * 画笔
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 对焦框绘制区域
     */
    private final RectF focusRect = new RectF();

    /**
     * 对焦中颜色（默认色）
     */
    private int focusingColor = Color.WHITE;
    /**
     * 对焦成功颜色
     */
    private int successColor = Color.WHITE;
    /**
     * 对焦失败颜色
     */
    private int failedColor = Color.WHITE;

    /**
     * 当前对焦状态颜色
     */
    private int currentColor = Color.WHITE;

    /**
     * Built once in the constructor and restarted by each show, so it always runs from the start
     * values that showFocusView sets.
     */
    private AnimatorSet animatorSet;

    /**
     * The running fade-out, or null; the fade's end listener compares against it to tell a
     * finished fade from a cancelled one.
     */
    private ObjectAnimator fadeOutAnimator;

    // ==================== 构造方法 ====================

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CameraFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Dimensions must load before setupPaint, which reads strokeWidth.
        loadDimensions();
        setupPaint();
        createShowAnimator();
        // 默认隐藏
        setVisibility(GONE);
    }

    // ==================== AbsFocusView 接口实现 ====================

    public void initFocusArea(int width, int height) {
        this.areaWidth = width;
        this.areaHeight = height;
        Trace.d(TAG, "initFocusArea width=" + width + ", height=" + height);
        resetToDefaultPosition();
    }

    @Override
    public void startFocus() {
        Trace.d(TAG, "startFocus");
        currentColor = focusingColor;
        // A show animation already in progress is not restarted; only the colour goes back to the
        // focusing colour.
        if (!isAnimating()) {
            showFocusView();
        } else {
            Trace.d(TAG, "startFocus: focus anim already running");
        }
        invalidate();
    }

    @Override
    public void moveToPosition(float x, float y) {
        // 以对焦点为中心移动View
        float half = focusSize / 2f;
        // This puts the box centre on (x, y) measured from the view's layout origin: with
        // focusSize 180, a tap at (500, 800) gives a translation of (410, 710).
        setTranslationX(x - half);
        setTranslationY(y - half);
        // A box that is already visible just moves and keeps its colour, while a hidden one is
        // shown in the focusing colour.
        if (getVisibility() != VISIBLE) {
            currentColor = focusingColor;
            // 显示对焦框
            showFocusView();
        }

        Trace.d(TAG, "moveToPosition x=" + x + ", y=" + y);
    }

    @Override
    public void focusSuccess() {
        // Results that arrive while the box is hidden are dropped; during a fade-out the view is
        // still VISIBLE, so the colour still changes.
        if (getVisibility() != VISIBLE) {
            return;
        }
        Trace.d(TAG, "focusSuccess");
        currentColor = successColor;
        invalidate();
    }

    @Override
    public void focusFailed() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        Trace.d(TAG, "focusFailed");
        currentColor = failedColor;
        invalidate();
    }

    @Override
    public void resetToDefaultPosition() {
        if (areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        // Example: a 1080 by 1920 area with focusSize 180 gives centre (540, 960) and a
        // translation of (450, 870).
        float defaultX = areaWidth / 2f;
        float defaultY = areaHeight / 2f;
        float half = focusSize / 2f;
        setTranslationX(defaultX - half);
        setTranslationY(defaultY - half);
        Trace.d(TAG, "resetToDefaultPosition centerX=" + defaultX + ", centerY=" + defaultY);
    }

    @Override
    public void hideFocusView() {
        Trace.d(TAG, "hideFocusView");
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Cancelling a running show animation first lets the fade start from whatever alpha it had
        // reached.
        cancelAnimation();
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 0f);
        fadeOutAnimator = fadeOut;
        fadeOut.setDuration(160);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also delivers onAnimationEnd; cancelAnimation clears
                // fadeOutAnimator before cancelling, so a cancelled fade returns here and does not
                // hide a box that is being shown again.
                if (fadeOutAnimator != fadeOut) {
                    return;
                }
                fadeOutAnimator = null;
                setVisibility(GONE);
            }
        });
        fadeOut.start();
    }

    // ==================== 私有方法 ====================

    private void loadDimensions() {
        focusSize = DensityUtil.dp2px(FOCUS_SIZE_DP);
        cornerLength = DensityUtil.dp2px(CORNER_LENGTH_DP);
        strokeWidth = DensityUtil.dp2px(STROKE_WIDTH_DP);
    }

    private void setupPaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(currentColor);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 对焦View尺寸固定，不依赖父布局约束
        int size = focusSize + getPaddingLeft() + getPaddingRight();
        // Width and height both use the horizontal padding, so the view is always square.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 更新对焦框绘制区域
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = w - getPaddingRight();
        int bottom = h - getPaddingBottom();
        // The corner strokes are drawn along the edges of this padded rectangle.
        focusRect.set(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getVisibility() != VISIBLE) {
            return;
        }

        // 当前状态颜色绘制（对焦中 / 成功 / 失败）
        strokePaint.setColor(currentColor);
        drawCorners(canvas);
    }

    /**
     * 绘制四角L型线条
     */
    private void drawCorners(Canvas canvas) {
        float left = focusRect.left;
        float top = focusRect.top;
        float right = focusRect.right;
        float bottom = focusRect.bottom;
        // Each corner is two strokes of length len meeting at a rectangle corner; with a 0 to 180
        // rectangle and len 36, the top-left pair ends at (36, 0) and (0, 36).
        float len = cornerLength;

        // 左上角
        canvas.drawLine(left, top, left + len, top, strokePaint);
        canvas.drawLine(left, top, left, top + len, strokePaint);
        // 右上角
        canvas.drawLine(right - len, top, right, top, strokePaint);
        canvas.drawLine(right, top, right, top + len, strokePaint);
        // 左下角
        canvas.drawLine(left, bottom, left + len, bottom, strokePaint);
        canvas.drawLine(left, bottom - len, left, bottom, strokePaint);
        // 右下角
        canvas.drawLine(right - len, bottom, right, bottom, strokePaint);
        canvas.drawLine(right, bottom - len, right, bottom, strokePaint);
    }

    /**
     * 对焦框显示动画：从1.3倍缩小到正常，同时淡入
     */
    private void createShowAnimator() {
        TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.3f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);
        animatorSet.setDuration(ANIM_DURATION_MS);
        animatorSet.playTogether(scaleX, scaleY, alpha);
    }

    private boolean isAnimating() {
        // Only the show animation counts here; a running fade-out does not.
        return animatorSet != null && animatorSet.isRunning();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (fadeOutAnimator != null) {
            // The field is cleared before cancel so the fade-out's end listener sees a mismatch
            // and leaves visibility alone.
            ObjectAnimator running = fadeOutAnimator;
            fadeOutAnimator = null;
            running.cancel();
        }
    }

    /**
     * 显示对焦框（带淡入缩放动画）
     */
    private void showFocusView() {
        cancelAnimation();
        setVisibility(VISIBLE);
        // 初始状态：透明 + 放大
        setAlpha(0f);
        // Alpha 0 and scale 1.3 match the animator's start values, so the animation begins from
        // the state already on screen.
        setScaleX(1.3f);
        setScaleY(1.3f);

        if (animatorSet != null) {
            animatorSet.start();
        }
    }
}

/*
 * Plays a one-shot guide overlay. A light sweeps the scan container, then a bubble image scales
 * in, the button container pulses, and after a hold the overlay hides itself. start() sets running
 * and posts startScanAnimation, which schedules onScanEnd after 1500 ms. onScanEnd leads through
 * startBubbleFlow and animateBubbles to onBubblesShown, which starts the pulse and posts autoHide
 * after 2800 ms. Every stage first checks running, and hide, cancel and dismiss clear it, so
 * stages still pending become no-ops. Each end path sets visibility GONE and tells the dismiss
 * listener whether a tap caused it.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.utils.Trace;
import com.zalrevio.R;

/**
 * 相机页：取景框引导（扫描光条 → 气泡）
 */
public class AiFlowerCameraGuideView extends ConstraintLayout {
    private static final String TAG = "AiFlowerCameraGuide";

    /** 扫描光条从顶到底单程 */
    private static final long SCAN_LIGHT_DURATION_MS = 1200;
    /** 扫描阶段持续时长，结束后进入气泡阶段 */
    private static final long SCAN_END_DELAY_MS = 1500;
    /** 气泡放大入场 */
    private static final long BUBBLE_DURATION_MS = 800;
    /** 气泡态圆形按钮缩放 */
    private static final long PULSE_DURATION_MS = 800;
    /** 全部气泡出现后停留时间 */
    private static final long BUBBLE_HOLD_MS = 2800;
    /** 圆形按钮缩放系数 */
    private static final float PULSE_MAX_SCALE = 1.1F;
    /**
     * The button returns to this scale on reset, and the pulse starts from it.
     */
    private static final float INITIAL_SCALE = 1.0F;

    private FrameLayout scanContainer;
    private View buttonContainer;
    private ImageView scanLight;
    private ImageView bubbles;

    @Nullable
    private AiFlowerCameraGuideView.OnGuideDismissListener dismissListener;

    @Nullable
    private ObjectAnimator pulseAnimator;
    /**
     * Kept so cancelHideTask can remove the pending auto-hide before a new one is posted or the
     * guide is hidden.
     */
    @Nullable
    private Runnable hideRunnable;

    /**
     * Set by start and cleared by every end path; each delayed stage checks it so that stopping
     * mid-sequence halts the chain.
     */
    private boolean running;

    @Nullable
    private TranslateAnimation scanAnimation;

    private void cancelHideTask() {
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
    }

    public interface OnGuideDismissListener {
        void onGuideDismiss(boolean byUserClick);
    }

    public AiFlowerCameraGuideView(Context context) {
        this(context, null);
    }

    private void autoHide() {
        // Cleared first because this runnable is the one now running, so there is nothing left to
        // remove.
        hideRunnable = null;
        resetAnimators();
        running = false;
        setVisibility(GONE);
        Trace.i(TAG, "引导动画结束，自动隐藏");
        notifyDismiss(false);
    }


    public AiFlowerCameraGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFlowerCameraGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_camera_guide, this, true);
        // Being clickable lets a tap anywhere on the overlay end the guide instead of reaching the
        // views underneath.
        setClickable(true);
        setFocusable(true);
        setOnClickListener(this::onGuideClick);

        scanContainer = findViewById(R.id.fl_guide_scan_container);
        buttonContainer = findViewById(R.id.fl_btn_container);
        scanLight = findViewById(R.id.iv_guide_scan_light);
        bubbles = findViewById(R.id.iv_guide_bubbles);
    }

    private void onGuideClick(View view) {
        hide(true);
    }

    public boolean isRunning() {
        return running;
    }

    /** 启动引导：扫描 → 气泡放大 → 全部展示后停留 2800ms 结束 */
    public void start() {
        // If an image is missing, the listener is told at once so the caller doesn't wait for a
        // guide that can't play.
        if (scanLight == null || bubbles == null) {
            notifyDismiss(false);
            return;
        }
        // A second start while playing is ignored rather than restarting the timeline.
        if (running) {
            Trace.i(TAG, "start 已在播放中，忽略");
            return;
        }

        running = true;
        Trace.i(TAG, "引导动画开始");
        setVisibility(VISIBLE);
        resetBubbles();
        scanLight.setVisibility(INVISIBLE);

        // Posted so the container has been laid out after becoming visible; startScanAnimation
        // needs real heights.
        scanContainer.post(this::startScanAnimation);
    }

    private void notifyDismiss(boolean byUserClick) {
        if (dismissListener != null) {
            dismissListener.onGuideDismiss(byUserClick);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While running, the view takes the gesture from its children on ACTION_DOWN, so the
        // matching ACTION_UP reaches onTouchEvent below.
        if (running && ev.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_UP here skips the superclass click handling, so hide runs only once per
        // tap; when the guide is not running, the click listener handles taps instead.
        if (running && event.getAction() == MotionEvent.ACTION_UP) {
            hide(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnGuideDismissListener(@Nullable AiFlowerCameraGuideView.OnGuideDismissListener listener) {
        this.dismissListener = listener;
    }

    public void dismiss() {
        hide(false);
    }

    /**
     * The listener is notified on every call, even if the guide was already hidden.
     */
    public void hide(boolean byUserClick) {
        cancelHideTask();
        stopScanLight();
        resetAnimators();
        running = false;
        setVisibility(GONE);
        Trace.i(TAG, "引导已隐藏, byUserClick=" + byUserClick);
        notifyDismiss(byUserClick);
    }

    private void onScanEnd() {
        // Guards the delayed callback scheduled on scanContainer, which hide does not remove.
        if (!running) {
            return;
        }
        stopScanLight();
        Trace.d(TAG, "扫描结束，开始气泡入场");
        startBubbleFlow();
    }

    private void startBubbleFlow() {
        // Falls through to onBubblesShown, which itself returns if the guide has stopped.
        if (bubbles == null || !running) {
            onBubblesShown();
            return;
        }
        // Cancels any earlier bubble animation so the new one starts from the reset state.
        bubbles.animate().cancel();
        bubbles.setVisibility(VISIBLE);
        bubbles.post(this::animateBubbles);
    }

    private void animateBubbles() {
        if (!running) {
            return;
        }
        bubbles.animate()
                .alpha(1F)
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(BUBBLE_DURATION_MS)
                .setInterpolator(new OvershootInterpolator(1.45F))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A cancelled ViewPropertyAnimator also reaches onAnimationEnd, so
                        // onBubblesShown relies on running to tell a real finish from a cancel.
                        onBubblesShown();
                    }
                })
                .start();
    }

    private void onBubblesShown() {
        if (!running) {
            return;
        }
        startPulse();
        Trace.d(TAG, "全部气泡已展示，停留 " + BUBBLE_HOLD_MS + "ms 后隐藏");
        // Removes any earlier auto-hide so only one is pending at a time.
        cancelHideTask();
        hideRunnable = () -> autoHide();
        postDelayed(hideRunnable, BUBBLE_HOLD_MS);
    }

    private void stopScanLight() {
        if (scanLight != null) {
            scanLight.setVisibility(INVISIBLE);
            scanLight.clearAnimation();
        }
    }

    /**
     * Resets only the pulse and button scale; the scan light and bubbles are reset in their own
     * methods.
     */
    private void resetAnimators() {
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (buttonContainer != null) {
            buttonContainer.setScaleX(INITIAL_SCALE);
            buttonContainer.setScaleY(INITIAL_SCALE);
        }
    }

    private static void setBubbleInitialState(@Nullable ImageView view) {
        if (view == null) {
            return;
        }
        // Invisible, transparent and scaled to zero so animateBubbles grows the bubble from
        // nothing to full size.
        view.setVisibility(INVISIBLE);
        view.setAlpha(0F);
        view.setScaleX(0F);
        view.setScaleY(0F);
    }

    private void resetBubbles() {
        setBubbleInitialState(bubbles);
    }

    private void startPulse() {
        if (buttonContainer == null || !running) {
            return;
        }
        resetAnimators();

        // With REVERSE and 800 ms per leg, the button grows from 1.0 to 1.1 and shrinks back every
        // 1600 ms until resetAnimators cancels it.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(
                View.SCALE_X, INITIAL_SCALE, PULSE_MAX_SCALE);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(
                View.SCALE_Y, INITIAL_SCALE, PULSE_MAX_SCALE);
        pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(buttonContainer, scaleX, scaleY);
        pulseAnimator.setDuration(PULSE_DURATION_MS);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        pulseAnimator.start();
    }

    private void startScanAnimation() {
        if (scanContainer == null || scanLight == null || !running) {
            return;
        }
        int height = scanContainer.getHeight();
        int lightHeight = scanLight.getHeight();
        // Without measured heights the sweep can't be computed, so the scan stage is skipped and
        // the bubbles start at once.
        if (height <= 0 || lightHeight <= 0) {
            Trace.w(TAG, "startScanAnimation 容器或光条高度为0，直接进入气泡阶段");
            onScanEnd();
            return;
        }
        // Worked example: a 400 px container and a 40 px light give fromY -20 and toY 360, so the
        // light starts half above its laid-out position and ends 360 px lower.
        int fromY = -lightHeight / 2;
        int toY = height - lightHeight;
        if (scanAnimation == null) {
            scanAnimation = new TranslateAnimation(0, 0, fromY, toY);
            scanAnimation.setInterpolator(new LinearInterpolator());
            scanAnimation.setDuration(SCAN_LIGHT_DURATION_MS);
            scanAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            scanAnimation.setRepeatMode(TranslateAnimation.RESTART);
        }
        scanLight.setVisibility(VISIBLE);
        scanLight.startAnimation(scanAnimation);
        Trace.d(TAG, "扫描光动画已启动，duration=" + SCAN_END_DELAY_MS + "ms");
        // The scan stage ends on a separate timer from the sweep's own repeat cycle; the logged
        // duration is this stage delay.
        scanContainer.postDelayed(this::onScanEnd, SCAN_END_DELAY_MS);
    }

    /**
     * Unlike hide, this also cancels the bubble animation and always reports that the user did not
     * tap.
     */
    public void cancel() {
        cancelHideTask();
        stopScanLight();
        resetAnimators();
        running = false;
        if (bubbles != null) {
            bubbles.animate().cancel();
        }
        setVisibility(GONE);
        notifyDismiss(false);
        Trace.d(TAG, "引导已取消");
    }
}

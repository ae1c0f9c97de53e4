/*
 * Turns one touch gesture into a three-state recorder control and reports it to a
 * SentenceVoiceRecordListener. onTouchEvent moves the state only through changeState, which
 * ignores a repeat of the current state, clears the volume on return to idle, recolours the
 * background and calls onStateChange. The press callbacks onPressDown, onPressUp and onCancel fire
 * after that state change, so a listener sees the new state before the press event.
 * setCurrentVolume may be called at any time, but the volume bar is drawn only while recording.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;

/**
 * The pressed state of the hold-to-talk button. It follows one press: moving the finger more than
 * CANCEL_DISTANCE up marks the recording to be cancelled (state 2), moving back resumes it
 * (state 1). Releasing sends the sentence, or cancels it in state 2. While recording it draws the
 * input volume.
 */
public class SentenceVoiceRecordButton extends View {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_CANCEL = 2;

    /**
     * Computed once when the class loads; the upward travel from the press point is compared
     * against it.
     */
    private static final float CANCEL_DISTANCE = DensityUtil.dp2px(50);

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SentenceVoiceRecordListener recordListener;
    private int state = STATE_IDLE;
    private float downY;
    private float volume;

    public SentenceVoiceRecordButton(Context context) {
        this(context, null);
    }

    public SentenceVoiceRecordButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SentenceVoiceRecordButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        volumePaint.setColor(ColorUtil.parseColor("#FFFFFF"));
        updateBackground();
    }

    public void setOnRecordListener(SentenceVoiceRecordListener listener) {
        this.recordListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setCurrentVolume(float volume) {
        // Out-of-range input is clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.volume = Math.max(0f, Math.min(1f, volume));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The starting height for the cancel test; it stays fixed for the whole press.
                downY = event.getY();
                changeState(STATE_RECORDING);
                if (recordListener != null) {
                    recordListener.onPressDown();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no press in progress, after an up or a cancel, is consumed and
                // changes nothing.
                if (state == STATE_IDLE) {
                    return true;
                }
                // Upward travel is downY minus the current y. Dragging from y=300 to y=180 gives
                // 120 px, which cancels only if that is more than CANCEL_DISTANCE; moving back
                // under the threshold returns to recording.
                changeState(downY - event.getY() > CANCEL_DISTANCE ? STATE_CANCEL : STATE_RECORDING);
                return true;
            case MotionEvent.ACTION_UP:
                if (state == STATE_IDLE) {
                    return true;
                }
                // Read before changeState resets the state to idle; after the reset, state 2 could
                // no longer be told apart from state 1.
                boolean cancel = state == STATE_CANCEL;
                changeState(STATE_IDLE);
                if (recordListener != null) {
                    if (cancel) {
                        recordListener.onCancel();
                    } else {
                        recordListener.onPressUp();
                    }
                }
                return true;
            // When the system takes the gesture away, the press is reported as cancelled even if
            // it was recording, so nothing is sent.
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_IDLE) {
                    return true;
                }
                changeState(STATE_IDLE);
                if (recordListener != null) {
                    recordListener.onCancel();
                }
                return true;
            // Other actions, such as extra pointers, are left unhandled.
            default:
                return false;
        }
    }

    private void changeState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (newState == STATE_IDLE) {
            // Zeroed so the next recording starts with the smallest bar until a new volume
            // arrives.
            volume = 0f;
        }
        updateBackground();
        if (recordListener != null) {
            recordListener.onStateChange(newState);
        }
    }

    private void updateBackground() {
        // One colour for state 2 and another for states 0 and 1. The constructor also calls this,
        // so the first draw already has the idle colour.
        backgroundPaint.setColor(ColorUtil.parseColor(state == STATE_CANCEL ? "#FF2C47" : "#3D7BFF"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height gives fully rounded ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (state == STATE_RECORDING) {
            // one bar in the middle, as high as the volume
            float barWidth = DensityUtil.dp2px(4);
            // The bar is never shorter than it is wide, so at volume 0 it is a round dot. At full
            // volume it takes 60% of the height: a 100 px high view at volume 0.5 gives a 30 px
            // bar.
            float barHeight = Math.max(barWidth, getHeight() * 0.6f * volume);
            // Centres the bar in both directions.
            float left = (getWidth() - barWidth) / 2f;
            float top = (getHeight() - barHeight) / 2f;
            rect.set(left, top, left + barWidth, top + barHeight);
            canvas.drawRoundRect(rect, barWidth / 2f, barWidth / 2f, volumePaint);
        }
    }

    /**
     * Told about one press. States: 0 idle, 1 recording, 2 released would cancel.
     */
    public interface SentenceVoiceRecordListener {
        /**
         * Called only when the state really changes, never twice in a row with the same value.
         */
        void onStateChange(int state);

        void onPressDown();

        void onPressUp();

        void onCancel();
    }
}

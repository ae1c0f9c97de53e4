/*
 * Implements a press-to-talk bar with an idle layout holding a voice button and a record button
 * shown while a press lasts. On ACTION_DOWN the voice button checks microphone permission. If
 * permission is missing, it asks the listener and ignores the rest of that gesture. If permission
 * is granted, it passes every event of the gesture on to the record button. The record button
 * reports press, release, cancel and state changes back, and the bar swaps layouts and hint text
 * before relaying them to OnVoiceInputListener.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.ColorUtil;
import com.zalrevio.aiassist.utils.AIAssistPermissionUtils;
import com.zalrevio.databinding.ViewAiAssistSentenceVoiceInputBarBinding;

public class SentenceVoiceInputBar extends BaseFrameLayout<ViewAiAssistSentenceVoiceInputBarBinding> {
    private TextView voiceButton;
    private TextView hintText;
    private FrameLayout idleLayout;
    private SentenceVoiceRecordButton recordButton;
    private OnVoiceInputListener voiceInputListener;
    /**
     * Captured at each ACTION_DOWN and reused for the rest of that gesture. Permission granted
     * mid-press takes effect only at the next press.
     */
    private boolean permissionGranted = false;

    public SentenceVoiceInputBar(Context context) {
        super(context);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        idleLayout = binding.idleLayout;
        hintText = binding.hintText;
        voiceButton = binding.voiceButton;
        recordButton = binding.recordButton;
        binding.keyboardSwitchButton.setOnClickListener(this::onKeyboardSwitchClick);
        voiceButton.setOnTouchListener(this::onVoiceTouch);
        // Each press callback switches the layout first and then notifies the listener, so the
        // view already matches the new state when the listener runs.
        recordButton.setOnRecordListener(new SentenceVoiceRecordButton.SentenceVoiceRecordListener() {
            // STATE_IDLE hides the hint. STATE_RECORDING and STATE_CANCEL show it, and STATE_CANCEL
            // turns it red to warn that releasing will cancel.
            @Override
            public void onStateChange(int state) {
                if (state == SentenceVoiceRecordButton.STATE_IDLE) {
                    hintText.setTextColor(ColorUtil.parseColor("#555555"));
                    // The default text and colour are restored even while hidden, so the red
                    // cancel hint from one press does not carry over into the next recording.
                    hintText.setText("松手发送，上移取消");
                    hintText.setVisibility(View.GONE);
                } else if (state == SentenceVoiceRecordButton.STATE_RECORDING) {
                    hintText.setTextColor(ColorUtil.parseColor("#555555"));
                    hintText.setText("松手发送，上移取消");
                    hintText.setVisibility(View.VISIBLE);
                } else if (state == SentenceVoiceRecordButton.STATE_CANCEL) {
                    hintText.setTextColor(ColorUtil.parseColor("#FF2C47"));
                    hintText.setText("松手取消");
                    hintText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPressDown() {
                showRecordingState();
                if (voiceInputListener != null) {
                    voiceInputListener.onPressDown();
                }
            }

            @Override
            public void onPressUp() {
                // Release and cancel both return to the idle layout; only the listener callback
                // differs.
                showIdleState();
                if (voiceInputListener != null) {
                    voiceInputListener.onPressUp();
                }
            }

            @Override
            public void onCancel() {
                showIdleState();
                if (voiceInputListener != null) {
                    voiceInputListener.onCancel();
                }
            }
        });
    }

    /**
     * Returns true for down, move, up and cancel so the voice button keeps getting the whole
     * gesture. For example, without permission, DOWN triggers requestRecordAudioPermission, and
     * the MOVE and UP that follow are consumed and ignored.
     */
    private boolean onVoiceTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                permissionGranted = AIAssistPermissionUtils.hasRecordAudioPermission();
                if (!permissionGranted) {
                    if (voiceInputListener != null) {
                        voiceInputListener.requestRecordAudioPermission();
                    }
                    return true;
                }
                // The same MotionEvent object is handed to the record button, which tracks the
                // press from here on.
                recordButton.dispatchTouchEvent(event);
                return true;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL: {
                if (!permissionGranted) {
                    return true;
                }
                recordButton.dispatchTouchEvent(event);
                return true;
            }

            // Other actions, such as extra pointers, are not consumed.
            default: {
                return false;
            }
        }
    }

    private void onKeyboardSwitchClick(View view) {
        if (voiceInputListener != null) {
            voiceInputListener.onSwitchKeyboard();
        }
    }

    /**
     * The hint stays hidden here. The record button's state callback makes it visible once
     * recording is reported.
     */
    private void showRecordingState() {
        idleLayout.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
    }

    private void showIdleState() {
        idleLayout.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
    }

    /**
     * Delegated to the record button; the bar does not check its own visible state.
     */
    public void setVolumeLevel(float volume) {
        recordButton.setCurrentVolume(volume);
    }

    @Override
    protected ViewAiAssistSentenceVoiceInputBarBinding createBinding() {
        return ViewAiAssistSentenceVoiceInputBarBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setOnVoiceInputListener(OnVoiceInputListener listener) {
        this.voiceInputListener = listener;
    }

    public interface OnVoiceInputListener {
        void onSwitchKeyboard();

        void requestRecordAudioPermission();

        void onPressDown();

        void onPressUp();

        void onCancel();
    }

    public SentenceVoiceInputBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SentenceVoiceInputBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

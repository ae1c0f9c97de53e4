/*
 * Shows the bottom action bar of the AI assistant and turns its taps into mode changes and
 * IBarListener callbacks. initView caches the bound child views and wires the buttons, the
 * sentence voice bar, the input field and the stream status view. Each switch between keyboard
 * input and one-sentence voice input changes which layouts are visible. It then tells the listener
 * the old and new chat method, stores the new one and saves its id in PrefsStore. The one-sentence
 * and stream features are each gated by a flag from AppConfigManager, and a toast is shown when a
 * flag is off. Stream mute and stream state only take effect while the current method is
 * STREAM_VAD.
 */
package com.zalrevio.aiassist.view.actionbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.ViewUtils;
import com.light2345.commonlib.utils.SoftInputUtils;
import com.zalrevio.R;
import com.zalrevio.aiassist.utils.AIAssistTracker;
import com.zalrevio.aiassist.view.AIAssistChatMethod;
import com.zalrevio.databinding.LayoutAiAssistActionBarViewBinding;
import com.zalrevio.midware.config.AppConfigManager;

public class AIAssistActionBar extends BaseFrameLayout<LayoutAiAssistActionBarViewBinding> {

    private ImageView muteButton;
    private LinearLayout defaultLayout;
    private LinearLayout actionLayout;
    private View keyboardInputView;
    private SentenceVoiceInputBar sentenceVoiceBar;
    private ImageView sendButton;
    private EditText inputEditText;
    private StreamVoiceStateView streamVoiceView;
    private LinearLayout extraLayout;
    /**
     * Stays null until the first mode switch, so the first onChatMethodChange call receives null
     * as lastChatMethod.
     */
    private AIAssistChatMethod currentChatMethod = null;
    /**
     * Optional. Every call is null-checked, so events raised before setBarListener are dropped
     * without error.
     */
    private IBarListener barListener;
    /**
     * Local mute flag for the stream mode. It is flipped only after the listener has been told
     * which way it changes.
     */
    private boolean isMuted = false;
    private final boolean isInitialized = false;

    public interface IBarListener {
        void onCloseAssist();
        void onStreamPermission();
        void onStreamBlock();
        void onStreamRetry();
        void onSoftKeyboardResult(String text);
        void onSentencePermission();
        void onSentenceDown();
        void onSentenceUp();
        void onSentenceCancel();
        void onStreamMute();
        void onStreamUnmute();
        /**
         * Called before currentChatMethod is updated. lastChatMethod may be null, or equal to
         * newChatMethod when the same mode is chosen again, because every switch fires this call.
         */
        void onChatMethodChange(AIAssistChatMethod lastChatMethod, AIAssistChatMethod newChatMethod);
    }

    public AIAssistActionBar(Context context) {
        super(context);
    }

    public AIAssistActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAssistActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        muteButton = binding.muteButton;
        defaultLayout = binding.defaultLayout;
        actionLayout = binding.actionLayout;
        keyboardInputView = binding.keyboardInputView;
        sentenceVoiceBar = binding.sentenceVoiceBar;
        sendButton = binding.sendButton;
        inputEditText = binding.inputEditText;
        streamVoiceView = binding.streamVoiceView;
        extraLayout = binding.extraLayout;

        binding.muteButton.setOnClickListener(this::onMuteClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.textChatButton.setOnClickListener(this::onSendTextClick);
        binding.sendButton.setOnClickListener(this::onSendOrVoiceClick);
        binding.streamButton.setOnClickListener(this::onStreamClick);

        // Hidden from the start. Nothing else in this class makes it visible again.
        extraLayout.setVisibility(GONE);
        sentenceVoiceBar.setOnVoiceInputListener(new SentenceVoiceInputBar.OnVoiceInputListener() {
            @Override
            public void onSwitchKeyboard() {
                // Unlike the text chat button, this path also focuses the field and opens the soft
                // keyboard.
                switchToKeyboardInput();
                requestInputFocus();
            }

            @Override
            public void requestRecordAudioPermission() {
                // The permission request reaches the listener only when the one-sentence flag is
                // on. Otherwise the user sees a toast and no callback fires.
                if (AppConfigManager.getInstance().getAppConfig().isAiChatOneSentenceEnable()) {
                    if (barListener != null) {
                        barListener.onSentencePermission();
                    }
                } else {
                    ToastUtils.show("暂时无法使用");
                }
            }

            @Override
            public void onPressDown() {
                if (barListener != null) {
                    barListener.onSentenceDown();
                }
            }

            @Override
            public void onPressUp() {
                if (barListener != null) {
                    barListener.onSentenceUp();
                }
            }

            @Override
            public void onCancel() {
                if (barListener != null) {
                    barListener.onSentenceCancel();
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            // Keeps the icon in step with handleSendOrVoice, so it always shows what a tap will
            // do. For example, typing "a" shows the send icon, and deleting it brings back the
            // voice icon.
            @Override
            public void afterTextChanged(Editable editable) {
                String text = inputEditText.getText().toString();
                if (StringUtil.isNotEmpty(text)) { // 内容不为空，发送
                    sendButton.setImageResource(R.drawable.ic_ai_assist_action_bar_send);
                } else { // 内容为空，语音
                    sendButton.setImageResource(R.drawable.ic_ai_assist_action_bar_voice);
                }
            }
        });

        // Status taps are only forwarded here. StreamVoiceStateView decides from its own state
        // whether a tap means block or retry.
        streamVoiceView.setStreamStatusClickListener(new StreamVoiceStateView.StreamStatusClickListener() {
            @Override
            public void onBlock() {
                if (barListener != null) {
                    barListener.onStreamBlock();
                }
            }

            @Override
            public void onRetry() {
                if (barListener != null) {
                    barListener.onStreamRetry();
                }
            }
        });
    }

    private void onMuteClick(View view) {
        toggleStreamMute();
    }

    private void onCloseClick(View view) {
        closeAssist();
    }

    private void onSendTextClick(View view) {
        sendTextChat();
    }

    private void onSendOrVoiceClick(View view) {
        handleSendOrVoice();
    }

    private void onStreamClick(View view) {
        requestStreamChat();
    }

    @Override
    protected LayoutAiAssistActionBarViewBinding createBinding() {
        return LayoutAiAssistActionBarViewBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * Shows the action layout with the keyboard input view and hides the sentence bar. It does not
     * focus the field or open the keyboard; requestInputFocus does that.
     */
    public void switchToKeyboardInput() {
        defaultLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        keyboardInputView.setVisibility(View.VISIBLE);
        sentenceVoiceBar.setVisibility(GONE);
        if (barListener != null) {
            barListener.onChatMethodChange(currentChatMethod, AIAssistChatMethod.SOFT_KEYBOARD_INPUT);
        }
        currentChatMethod = AIAssistChatMethod.SOFT_KEYBOARD_INPUT;
        // Saved on every switch, even when the method is unchanged, so the stored id always
        // matches currentChatMethod.
        PrefsStore.getInstance().saveInt("select_ai_assist_chat_method_key", currentChatMethod.getId());
    }

    /**
     * Default mode is the same as keyboard input mode.
     */
    public void switchToDefaultMode() {
        switchToKeyboardInput();
    }

    public void switchToSentenceVoiceMode() {
        defaultLayout.setVisibility(View.GONE);
        actionLayout.setVisibility(View.VISIBLE);
        keyboardInputView.setVisibility(View.GONE);
        sentenceVoiceBar.setVisibility(View.VISIBLE);
        if (barListener != null) {
            barListener.onChatMethodChange(currentChatMethod, AIAssistChatMethod.SENTENCE_VAD);
        }
        currentChatMethod = AIAssistChatMethod.SENTENCE_VAD;
        PrefsStore.getInstance().saveInt("select_ai_assist_chat_method_key", currentChatMethod.getId());
        // Runs after the state change so the soft keyboard does not cover the press-to-talk bar.
        hideKeyboard();
    }

    /**
     * The same button both sends and starts voice input. With text "hi", the listener gets
     * onSoftKeyboardResult("hi") and the field is cleared. With an empty field and the
     * one-sentence flag on, the bar switches to sentence voice mode; with the flag off, a toast is
     * shown.
     */
    private void handleSendOrVoice() {
        String text = inputEditText.getText().toString();
        if (!StringUtil.isNotEmpty(text)) { // 内容为空，语音
            if (AppConfigManager.getInstance().getAppConfig().isAiChatOneSentenceEnable()) {
                switchToSentenceVoiceMode();
                AIAssistTracker.track("voiceButton");
            } else {
                ToastUtils.show("暂时无法使用");
            }
        } else { // 内容不为空，发送
            if (barListener != null) {
                barListener.onSoftKeyboardResult(text);
            }
            // Cleared only after the listener has the text. Clearing fires afterTextChanged, which
            // turns the icon back to voice.
            inputEditText.setText("");
        }
    }

    /**
     * Only asks the listener to obtain permission. It does not change currentChatMethod or the
     * layouts.
     */
    private void requestStreamChat() {
        if (AppConfigManager.getInstance().getAppConfig().isAiChatStreamEnable()) {
            if (barListener != null) {
                barListener.onStreamPermission();
            }
        } else {
            ToastUtils.show("暂时无法使用");
        }
    }

    /**
     * Runs only in STREAM_VAD mode. The listener is told from the old flag: if isMuted was false,
     * onStreamMute is called, isMuted becomes true, the unmute icon is shown and the state becomes
     * MUTE. Toggling again reverses this and returns to PREPARED.
     */
    private void toggleStreamMute() {
        if (currentChatMethod != AIAssistChatMethod.STREAM_VAD) {
            return;
        }

        if (barListener != null) {
            if (isMuted) {
                barListener.onStreamUnmute();
            } else {
                barListener.onStreamMute();
            }
        }

        isMuted = !isMuted;
        muteButton.setImageResource(isMuted ? R.drawable.ic_ai_assist_unmute : R.drawable.ic_ai_assist_mute);
        setStreamState(isMuted ? StreamVADState.MUTE : StreamVADState.PREPARED);
    }

    /**
     * Only notifies and tracks. The bar does not hide or reset itself here.
     */
    private void closeAssist() {
        if (barListener != null) {
            barListener.onCloseAssist();
        }
        AIAssistTracker.track("endChat");
    }

    /**
     * Switches to keyboard mode without focusing the field, unlike the switch from the sentence
     * bar.
     */
    private void sendTextChat() {
        switchToKeyboardInput();
        AIAssistTracker.track("chatWithText");
    }

    private void requestInputFocus() {
        if (inputEditText != null) {
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            // Posted so the soft keyboard is shown on a later pass of the UI message queue, after
            // the focus request has been handled.
            inputEditText.post(this::showKeyboard);
        }
    }

    private void hideKeyboard() {
        SoftInputUtils.hideSoftKeyBoard(getContext(), ViewUtils.findActivity(getContext()));
    }

    private void showKeyboard() {
        SoftInputUtils.showSoftKeyBoard(getContext(), inputEditText);
    }

    /**
     * Any other value, including STREAM_VAD and null, falls through to the default keyboard mode.
     */
    public void setChatMethod(AIAssistChatMethod method) {
        if (method == AIAssistChatMethod.SENTENCE_VAD) {
            switchToSentenceVoiceMode();
        } else if (method == AIAssistChatMethod.SOFT_KEYBOARD_INPUT) {
            switchToKeyboardInput();
        } else {
            switchToDefaultMode();
        }
    }

    /**
     * Ignored unless currentChatMethod is STREAM_VAD, so stream updates cannot change the view in
     * the other modes.
     */
    public void setStreamState(StreamVADState state) {
        if (currentChatMethod != AIAssistChatMethod.STREAM_VAD) {
            return;
        }
        if (streamVoiceView != null) {
            streamVoiceView.setState(state);
        }
    }

    /**
     * Sent to both voice views whatever the mode. volume must be non-null, because it is unboxed
     * to float for the sentence bar.
     */
    public void setInputVolume(Float volume) {
        if (streamVoiceView != null) {
            streamVoiceView.setCurrentVolume(volume);
        }
        if (sentenceVoiceBar != null) {
            sentenceVoiceBar.setVolumeLevel(volume);
        }
    }

    public void setBarListener(IBarListener barListener) {
        this.barListener = barListener;
    }
}

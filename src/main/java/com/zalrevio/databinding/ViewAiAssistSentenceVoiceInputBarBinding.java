/*
 * Binds a voice input bar with five required views under a LinearLayout root, including a
 * SentenceVoiceRecordButton from the aiassist actionbar package and three TextViews. The views are
 * found by id and kept in final fields. inflate creates the tree, optionally attaches it, then
 * calls bind. bind can also wrap a tree inflated by other code if every id is present.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aiassist.view.actionbar.SentenceVoiceRecordButton;

/**
 * Binds R.layout.view_ai_assist_sentence_voice_input_bar: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistSentenceVoiceInputBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FrameLayout idleLayout;

  /**
   * Declared as TextView, so the layout may place any TextView subclass, such as a Button, under
   * this id.
   */
  @NonNull
  public final TextView keyboardSwitchButton;

  /**
   * Must be a SentenceVoiceRecordButton or a subclass under R.id.record_button.
   */
  @NonNull
  public final SentenceVoiceRecordButton recordButton;

  @NonNull
  public final TextView voiceButton;

  private ViewAiAssistSentenceVoiceInputBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView hintText,
      @NonNull FrameLayout idleLayout,
      @NonNull TextView keyboardSwitchButton,
      @NonNull SentenceVoiceRecordButton recordButton,
      @NonNull TextView voiceButton) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.idleLayout = idleLayout;
    this.keyboardSwitchButton = keyboardSwitchButton;
    this.recordButton = recordButton;
    this.voiceButton = voiceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistSentenceVoiceInputBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistSentenceVoiceInputBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives attachToRoot false, so it returns the bar's root rather than
    // the parent, even when attachToParent is true.
    View root = inflater.inflate(R.layout.view_ai_assist_sentence_voice_input_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistSentenceVoiceInputBarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.hint_text;
      // Five lookups follow in field order, and each runs only if all earlier ones returned a
      // view.
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.idle_layout;
      FrameLayout idleLayout = rootView.findViewById(id);
      if (idleLayout == null) {
        break missingId;
      }

      id = R.id.keyboard_switch_button;
      TextView keyboardSwitchButton = rootView.findViewById(id);
      if (keyboardSwitchButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      // A view of another class under record_button throws ClassCastException on this assignment
      // rather than being treated as missing.
      SentenceVoiceRecordButton recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.voice_button;
      TextView voiceButton = rootView.findViewById(id);
      if (voiceButton == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout fails here only after all five
      // children were found.
      return new ViewAiAssistSentenceVoiceInputBarBinding((LinearLayout) rootView, hintText, idleLayout, keyboardSwitchButton, recordButton, voiceButton);
    }
    // Example: if idle_layout and voice_button are both missing, the message names idle_layout,
    // the second id checked, since the block exits there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

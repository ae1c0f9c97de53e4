/*
 * Wraps one inflated action-bar layout and keeps typed references to its twelve named child views,
 * so callers never call findViewById themselves. inflate builds the view tree and passes it to
 * bind. bind can also be called directly on a tree inflated elsewhere. It looks up each id in a
 * fixed order and either builds the holder or throws. The holder keeps no state beyond these final
 * references, all set once in the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aiassist.view.actionbar.SentenceVoiceInputBar;
import com.zalrevio.aiassist.view.actionbar.StreamVoiceStateView;

/**
 * Binds R.layout.layout_ai_assist_action_bar_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutAiAssistActionBarViewBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind takes it by casting the view it is given,
   * not by an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout defaultLayout;

  @NonNull
  public final LinearLayout extraLayout;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final View keyboardInputView;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final SentenceVoiceInputBar sentenceVoiceBar;

  @NonNull
  public final TextView streamButton;

  @NonNull
  public final StreamVoiceStateView streamVoiceView;

  @NonNull
  public final TextView textChatButton;

  /**
   * Only bind calls this, after every lookup has succeeded, so each field it sets is non-null from
   * the start.
   */
  private LayoutAiAssistActionBarViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout,
      @NonNull TextView closeButton,
      @NonNull LinearLayout defaultLayout,
      @NonNull LinearLayout extraLayout,
      @NonNull EditText inputEditText,
      @NonNull View keyboardInputView,
      @NonNull ImageView muteButton,
      @NonNull ImageView sendButton,
      @NonNull SentenceVoiceInputBar sentenceVoiceBar,
      @NonNull TextView streamButton,
      @NonNull StreamVoiceStateView streamVoiceView,
      @NonNull TextView textChatButton) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.closeButton = closeButton;
    this.defaultLayout = defaultLayout;
    this.extraLayout = extraLayout;
    this.inputEditText = inputEditText;
    this.keyboardInputView = keyboardInputView;
    this.muteButton = muteButton;
    this.sendButton = sendButton;
    this.sentenceVoiceBar = sentenceVoiceBar;
    this.streamButton = streamButton;
    this.streamVoiceView = streamVoiceView;
    this.textChatButton = textChatButton;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can add this root to a parent
   * or use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays
   * detached; the caller must add it somewhere to show it.
   */
  @NonNull
  public static LayoutAiAssistActionBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiAssistActionBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it; with
    // attaching off, the inflater returns the layout's own top view rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.layout_ai_assist_action_bar_view, parent, false);
    // A true flag needs a non-null parent, since addView is then called on it; the view is added
    // only after the inflater has given it matching params.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds the twelve ids; findViewById searches the view and its
   * descendants, so the ids may sit at any depth. The root itself must be a LinearLayout, or the
   * cast at the end throws ClassCastException.
   */
  @NonNull
  public static LayoutAiAssistActionBarViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Ids are tried in this fixed order; for example, if only send_button is missing, the first
      // seven lookups pass, id holds R.id.send_button when the block is left, and the message
      // names that view.
      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.default_layout;
      LinearLayout defaultLayout = rootView.findViewById(id);
      if (defaultLayout == null) {
        break missingId;
      }

      id = R.id.extra_layout;
      LinearLayout extraLayout = rootView.findViewById(id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.input_edit_text;
      EditText inputEditText = rootView.findViewById(id);
      if (inputEditText == null) {
        break missingId;
      }

      id = R.id.keyboard_input_view;
      View keyboardInputView = rootView.findViewById(id);
      if (keyboardInputView == null) {
        break missingId;
      }

      id = R.id.mute_button;
      ImageView muteButton = rootView.findViewById(id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sentence_voice_bar;
      SentenceVoiceInputBar sentenceVoiceBar = rootView.findViewById(id);
      if (sentenceVoiceBar == null) {
        break missingId;
      }

      id = R.id.stream_button;
      TextView streamButton = rootView.findViewById(id);
      if (streamButton == null) {
        break missingId;
      }

      id = R.id.stream_voice_view;
      StreamVoiceStateView streamVoiceView = rootView.findViewById(id);
      if (streamVoiceView == null) {
        break missingId;
      }

      id = R.id.text_chat_button;
      TextView textChatButton = rootView.findViewById(id);
      if (textChatButton == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view; the root is the argument itself, not
      // one found by id.
      return new LayoutAiAssistActionBarViewBinding((LinearLayout) rootView, actionLayout, closeButton, defaultLayout, extraLayout, inputEditText, keyboardInputView, muteButton, sendButton, sentenceVoiceBar, streamButton, streamVoiceView, textChatButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception says
    // which view the layout lacks instead of printing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

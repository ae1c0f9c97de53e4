/*
 * Wraps dialog_ai_photo_feedback_reward: cancel and dismiss text views, an image view and an
 * activity-rule text, held as final fields over a LinearLayout root. inflate builds the tree and
 * calls bind. bind resolves btn_cancel, btn_dismiss, iv_image and tv_activity_rule in order, and
 * throws naming the first id it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.dialog_ai_photo_feedback_reward: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogAiPhotoFeedbackRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCancel and btnDismiss come from two different ids, so both must be present for bind to
   * return.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDismiss;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView tvActivityRule;

  private DialogAiPhotoFeedbackRewardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel,
      @NonNull TextView btnDismiss,
      @NonNull ImageView ivImage,
      @NonNull TextView tvActivityRule) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDismiss = btnDismiss;
    this.ivImage = ivImage;
    this.tvActivityRule = tvActivityRule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiPhotoFeedbackRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a container until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiPhotoFeedbackRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is a separate step, so bind always receives the inflated layout root itself.
    View root = inflater.inflate(R.layout.dialog_ai_photo_feedback_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiPhotoFeedbackRewardBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_dismiss;
      TextView btnDismiss = rootView.findViewById(id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.iv_image;
      // ivImage must be an ImageView or subclass. A different view type under iv_image fails at
      // this assignment with ClassCastException.
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tv_activity_rule;
      // tv_activity_rule is the last lookup, so it is reported only when the three views before it
      // all exist.
      TextView tvActivityRule = rootView.findViewById(id);
      if (tvActivityRule == null) {
        break missingId;
      }

      // The view given to bind must be a LinearLayout; this cast is checked only after the four
      // children are found.
      return new DialogAiPhotoFeedbackRewardBinding((LinearLayout) rootView, btnCancel, btnDismiss, ivImage, tvActivityRule);
    }
    // Example: if btn_dismiss is missing, btn_cancel has already passed, id holds
    // R.id.btn_dismiss, and the message names btn_dismiss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

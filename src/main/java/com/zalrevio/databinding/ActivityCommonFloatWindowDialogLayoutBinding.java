/*
 * Binds the common floating dialog layout to typed fields: a frame root, background, setting and
 * voice icons, the content text, and left, next and right button texts. inflate builds the tree
 * unattached, adds it to the parent only when asked, then calls bind. bind looks up the eight ids
 * in order and throws, naming the first one missing. The outer root must be a LinearLayout, and it
 * is separate from the FrameLayout stored in flCommonFloatDialogRoot.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.activity_common_float_window_dialog_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityCommonFloatWindowDialogLayoutBinding implements ViewBinding {
  /**
   * The outermost view, returned by getRoot; it differs from flCommonFloatDialogRoot, which is a
   * FrameLayout found by id.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id under the root and typed FrameLayout, so the view with this id must be one, or
   * bind throws a ClassCastException.
   */
  @NonNull
  public final FrameLayout flCommonFloatDialogRoot;

  @NonNull
  public final ImageView ivCommonFloatDialogBackground;

  @NonNull
  public final ImageView ivCommonFloatDialogSetting;

  @NonNull
  public final ImageView ivCommonFloatDialogVoiceIcon;

  @NonNull
  public final TextView tvCommonFloatDialogContent;

  @NonNull
  public final TextView tvCommonFloatDialogLeftButton;

  @NonNull
  public final TextView tvCommonFloatDialogNextButton;

  @NonNull
  public final TextView tvCommonFloatDialogRightButton;

  /**
   * Private; only bind builds instances, after all eight lookups returned non-null.
   */
  private ActivityCommonFloatWindowDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCommonFloatDialogRoot,
      @NonNull ImageView ivCommonFloatDialogBackground,
      @NonNull ImageView ivCommonFloatDialogSetting,
      @NonNull ImageView ivCommonFloatDialogVoiceIcon,
      @NonNull TextView tvCommonFloatDialogContent,
      @NonNull TextView tvCommonFloatDialogLeftButton,
      @NonNull TextView tvCommonFloatDialogNextButton,
      @NonNull TextView tvCommonFloatDialogRightButton) {
    this.rootView = rootView;
    this.flCommonFloatDialogRoot = flCommonFloatDialogRoot;
    this.ivCommonFloatDialogBackground = ivCommonFloatDialogBackground;
    this.ivCommonFloatDialogSetting = ivCommonFloatDialogSetting;
    this.ivCommonFloatDialogVoiceIcon = ivCommonFloatDialogVoiceIcon;
    this.tvCommonFloatDialogContent = tvCommonFloatDialogContent;
    this.tvCommonFloatDialogLeftButton = tvCommonFloatDialogLeftButton;
    this.tvCommonFloatDialogNextButton = tvCommonFloatDialogNextButton;
    this.tvCommonFloatDialogRightButton = tvCommonFloatDialogRightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonFloatWindowDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonFloatWindowDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout parameters, and the
    // optional add follows separately.
    View root = inflater.inflate(R.layout.activity_common_float_window_dialog_layout, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonFloatWindowDialogLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // First lookup, so a layout missing both this id and a later one reports this one.
      id = R.id.fl_common_float_dialog_root;
      FrameLayout flCommonFloatDialogRoot = rootView.findViewById(id);
      if (flCommonFloatDialogRoot == null) {
        break missingId;
      }

      id = R.id.iv_common_float_dialog_background;
      ImageView ivCommonFloatDialogBackground = rootView.findViewById(id);
      if (ivCommonFloatDialogBackground == null) {
        break missingId;
      }

      id = R.id.iv_common_float_dialog_setting;
      ImageView ivCommonFloatDialogSetting = rootView.findViewById(id);
      if (ivCommonFloatDialogSetting == null) {
        break missingId;
      }

      id = R.id.iv_common_float_dialog_voice_icon;
      ImageView ivCommonFloatDialogVoiceIcon = rootView.findViewById(id);
      if (ivCommonFloatDialogVoiceIcon == null) {
        break missingId;
      }

      id = R.id.tv_common_float_dialog_content;
      TextView tvCommonFloatDialogContent = rootView.findViewById(id);
      if (tvCommonFloatDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_common_float_dialog_left_button;
      TextView tvCommonFloatDialogLeftButton = rootView.findViewById(id);
      if (tvCommonFloatDialogLeftButton == null) {
        break missingId;
      }

      id = R.id.tv_common_float_dialog_next_button;
      TextView tvCommonFloatDialogNextButton = rootView.findViewById(id);
      if (tvCommonFloatDialogNextButton == null) {
        break missingId;
      }

      id = R.id.tv_common_float_dialog_right_button;
      TextView tvCommonFloatDialogRightButton = rootView.findViewById(id);
      if (tvCommonFloatDialogRightButton == null) {
        break missingId;
      }

      // All eight views were found; the root cast throws a ClassCastException unless the root is a
      // LinearLayout.
      return new ActivityCommonFloatWindowDialogLayoutBinding((LinearLayout) rootView, flCommonFloatDialogRoot, ivCommonFloatDialogBackground, ivCommonFloatDialogSetting, ivCommonFloatDialogVoiceIcon, tvCommonFloatDialogContent, tvCommonFloatDialogLeftButton, tvCommonFloatDialogNextButton, tvCommonFloatDialogRightButton);
    }
    // id is the one whose lookup failed, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries that name, so the missing view can be found in the layout file.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

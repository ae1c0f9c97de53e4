/*
 * Gives typed access to the views of the dialog_ai_flower_image layout, whose root must be a
 * FrameLayout. bind looks up six ids in a fixed order, reuses the root as rootLayout and passes
 * everything to the private constructor. inflate inflates the layout and delegates to bind. A
 * missing id raises a NullPointerException naming it.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class DialogAiFlowerImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnShadowImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Field names differ from the parameters, for example ivBtnShadow becomes btnShadowImage and
   * svContent becomes contentScroll. rootView and vgRoot receive the same view.
   */
  private DialogAiFlowerImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBtnShadow,
      @NonNull ImageView ivClose, @NonNull ImageView ivImage, @NonNull ScrollView svContent,
      @NonNull TextView tvConfirm, @NonNull ConstraintLayout vgContent,
      @NonNull FrameLayout vgRoot) {
    this.rootView = rootView;
    this.btnShadowImage = ivBtnShadow;
    this.closeImage = ivClose;
    this.image = ivImage;
    this.contentScroll = svContent;
    this.confirmText = tvConfirm;
    this.contentLayout = vgContent;
    this.rootLayout = vgRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFlowerImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFlowerImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, so the inflater only uses parent for layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_ai_flower_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFlowerImageBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Checks stop at the first null, so a later missing id goes unreported until this one is
      // present.
      id = R.id.iv_btn_shadow;
      ImageView ivBtnShadow = rootView.findViewById(id);
      if (ivBtnShadow == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.sv_content;
      ScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.vg_content;
      ConstraintLayout vgContent = rootView.findViewById(id);
      if (vgContent == null) {
        break missingId;
      }

      // The root is cast rather than looked up, which gives ClassCastException if it is not a
      // FrameLayout.
      FrameLayout vgRoot = (FrameLayout) rootView;

      return new DialogAiFlowerImageBinding((FrameLayout) rootView, ivBtnShadow, ivClose, ivImage,
          svContent, tvConfirm, vgContent, vgRoot);
    }
    // Only a break reaches here; id is the one whose lookup failed, and getResourceName gives its
    // full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the dialog_ai_flower_how_to_shoot layout. inflate inflates
 * the layout and passes its root to bind, which looks up thirteen ids in a fixed order, reuses the
 * root itself as rootLayout, and builds the binding through the private constructor. The root must
 * be a FrameLayout, and getRoot and rootLayout return the same object. A missing id stops the
 * lookups at once and raises a NullPointerException naming that id.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class DialogAiFlowerHowToShootBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView errorImage1;

  @NonNull
  public final ImageView errorImage2;

  @NonNull
  public final ImageView errorImage3;

  @NonNull
  public final ImageView exampleCorrectImage;

  @NonNull
  public final ImageView exampleCorrectCornerImage;

  @NonNull
  public final ImageView topGuideImage;

  @NonNull
  public final LinearLayout examplesLayout;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView topGuideText;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Not found by id: bind assigns the root view here, so it always equals getRoot().
   */
  @NonNull
  public final FrameLayout rootLayout;

  /**
   * Parameters follow the layout ids and fields use longer names: ivError1 to ivError3 become
   * errorImage1 to errorImage3, vgContent becomes contentLayout and vgRoot becomes rootLayout.
   * bind is the only caller and must keep this argument order.
   */
  private DialogAiFlowerHowToShootBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivError1, @NonNull ImageView ivError2,
      @NonNull ImageView ivError3, @NonNull ImageView ivExampleCorrect,
      @NonNull ImageView ivExampleCorrectCorner, @NonNull ImageView ivTopGuide,
      @NonNull LinearLayout llExamples, @NonNull RelativeLayout rlTopBar,
      @NonNull TextView tvConfirm, @NonNull TextView tvDesc, @NonNull TextView tvTopGuide,
      @NonNull ConstraintLayout vgContent, @NonNull FrameLayout vgRoot) {
    this.rootView = rootView;
    this.closeButton = ivClose;
    this.errorImage1 = ivError1;
    this.errorImage2 = ivError2;
    this.errorImage3 = ivError3;
    this.exampleCorrectImage = ivExampleCorrect;
    this.exampleCorrectCornerImage = ivExampleCorrectCorner;
    this.topGuideImage = ivTopGuide;
    this.examplesLayout = llExamples;
    this.topBarLayout = rlTopBar;
    this.confirmText = tvConfirm;
    this.descText = tvDesc;
    this.topGuideText = tvTopGuide;
    this.contentLayout = vgContent;
    this.rootLayout = vgRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFlowerHowToShootBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFlowerHowToShootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; when attachToParent is true, addView does, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.dialog_ai_flower_how_to_shoot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFlowerHowToShootBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    // Lookups run in the order below and stop at the first null, so if both iv_close and tv_desc
    // are absent, only iv_close is reported.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_error_1;
      ImageView ivError1 = rootView.findViewById(id);
      if (ivError1 == null) {
        break missingId;
      }

      id = R.id.iv_error_2;
      ImageView ivError2 = rootView.findViewById(id);
      if (ivError2 == null) {
        break missingId;
      }

      id = R.id.iv_error_3;
      ImageView ivError3 = rootView.findViewById(id);
      if (ivError3 == null) {
        break missingId;
      }

      id = R.id.iv_example_correct;
      ImageView ivExampleCorrect = rootView.findViewById(id);
      if (ivExampleCorrect == null) {
        break missingId;
      }

      id = R.id.iv_example_correct_corner;
      ImageView ivExampleCorrectCorner = rootView.findViewById(id);
      if (ivExampleCorrectCorner == null) {
        break missingId;
      }

      id = R.id.iv_top_guide;
      ImageView ivTopGuide = rootView.findViewById(id);
      if (ivTopGuide == null) {
        break missingId;
      }

      id = R.id.ll_examples;
      LinearLayout llExamples = rootView.findViewById(id);
      if (llExamples == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_top_guide;
      TextView tvTopGuide = rootView.findViewById(id);
      if (tvTopGuide == null) {
        break missingId;
      }

      id = R.id.vg_content;
      ConstraintLayout vgContent = rootView.findViewById(id);
      if (vgContent == null) {
        break missingId;
      }

      // No lookup is done for vg_root; the root itself is cast instead, which throws
      // ClassCastException if it is not a FrameLayout.
      FrameLayout vgRoot = (FrameLayout) rootView;

      // Reached only after all thirteen lookups succeeded; the root is passed twice, as rootView
      // and as vgRoot.
      return new DialogAiFlowerHowToShootBinding((FrameLayout) rootView, ivClose, ivError1,
          ivError2, ivError3, ivExampleCorrect, ivExampleCorrectCorner, ivTopGuide, llExamples,
          rlTopBar, tvConfirm, tvDesc, tvTopGuide, vgContent, vgRoot);
    }
    // Reached only through a break, so id holds the id of the lookup that returned null.
    // getResourceName expands it to a full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

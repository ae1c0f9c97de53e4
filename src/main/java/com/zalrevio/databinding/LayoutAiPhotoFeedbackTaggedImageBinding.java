/*
 * Binds the AI photo feedback tagged-image layout to typed fields. inflate creates a
 * ConstraintLayout tree, and bind looks up the result image, the tag LinearLayout and its text, in
 * that order. The first missing one aborts binding with a NullPointerException carrying its
 * resource name. Once all three exist, the root is cast and every view is stored.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class LayoutAiPhotoFeedbackTaggedImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView resultImage;

  /**
   * The tag layout and its text are looked up separately, and bind does not check that the text
   * sits inside this layout.
   */
  @NonNull
  public final LinearLayout resultTagLayout;

  @NonNull
  public final TextView resultTagText;

  private LayoutAiPhotoFeedbackTaggedImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivResultImg, @NonNull LinearLayout llResultTag,
      @NonNull TextView tvResultTag) {
    this.root = rootView;
    this.resultImage = ivResultImg;
    this.resultTagLayout = llResultTag;
    this.resultTagText = tvResultTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutAiPhotoFeedbackTaggedImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_* attributes on the root are ignored and the result is
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiPhotoFeedbackTaggedImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than by the inflater. A true flag with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_ai_photo_feedback_tagged_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiPhotoFeedbackTaggedImageBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order matters only for the error message: when several views are missing, the one
      // checked earliest is reported.
      id = R.id.iv_result_img;
      ImageView ivResultImg = (ImageView) rootView.findViewById(id);
      if (ivResultImg == null) {
        break missingId;
      }

      id = R.id.ll_result_tag;
      LinearLayout llResultTag = (LinearLayout) rootView.findViewById(id);
      if (llResultTag == null) {
        break missingId;
      }

      id = R.id.tv_result_tag;
      TextView tvResultTag = (TextView) rootView.findViewById(id);
      if (tvResultTag == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all lookups, so a root of another type throws
      // ClassCastException only when every child was found.
      return new LayoutAiPhotoFeedbackTaggedImageBinding((ConstraintLayout) rootView, ivResultImg,
          llResultTag, tvResultTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the fragment_ai_photo_feedback_illegal layout: a LinearLayout root plus two ImageViews, a
 * nested LinearLayout and one TextView. inflate builds the tree and passes its root to bind, and
 * bind can also take a tree inflated elsewhere. bind looks up all four ids before constructing the
 * object. If any id does not resolve, it throws NullPointerException with the first missing id's
 * resource name.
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
 * Binds R.layout.fragment_ai_photo_feedback_illegal: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackIllegalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivClose;

  /**
   * A LinearLayout under its own id. Because findViewById checks the view itself before its
   * descendants, this would be the root only if the root carried title_bar.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvReturnPreStep;

  /**
   * Private; only bind calls it, and only after all four lookups returned non-null views.
   */
  private FragmentAiPhotoFeedbackIllegalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iv,
      @NonNull ImageView ivClose,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvReturnPreStep) {
    this.rootView = rootView;
    this.iv = iv;
    this.ivClose = ivClose;
    this.titleBar = titleBar;
    this.tvReturnPreStep = tvReturnPreStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackIllegalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root's layout_ attributes are not turned
    // into LayoutParams and the caller decides where the view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackIllegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater returns the layout root rather than the parent.
    // Attaching is left to the next step, so bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_illegal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackIllegalBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Checked first; the order is alphabetical by id name, so a layout missing both iv and
      // tv_return_pre_step reports iv.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_return_pre_step;
      TextView tvReturnPreStep = rootView.findViewById(id);
      if (tvReturnPreStep == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new FragmentAiPhotoFeedbackIllegalBinding((LinearLayout) rootView, iv, ivClose, titleBar, tvReturnPreStep);
    }
    // id holds the value set just before the break. For example, with iv_close absent it is
    // R.id.iv_close, so the message ends with the resource name ending id/iv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

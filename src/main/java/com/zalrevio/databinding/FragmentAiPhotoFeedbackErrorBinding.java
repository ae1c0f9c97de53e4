/*
 * Wraps the fragment_ai_photo_feedback_error tree and exposes its back and retry texts, an image
 * and a status-bar view. Both inflate overloads reach bind, which resolves the four ids in order
 * and builds the binding only when every one is found, so all fields are non-null.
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
 * Binds R.layout.fragment_ai_photo_feedback_error: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final View statusBarView;

  /**
   * Private and positional: bind must pass btnBack before btnRetry, since both are TextViews and a
   * swap would compile.
   */
  private FragmentAiPhotoFeedbackErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack,
      @NonNull TextView btnRetry,
      @NonNull ImageView ivImage,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRetry = btnRetry;
    this.ivImage = ivImage;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView does so when asked, which keeps the return value the
    // inflated root and needs parent non-null for true.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackErrorBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // These ids are shared with the bad-result layout's binding; each lookup searches only this
      // rootView's tree, so the two screens' views never mix.
      id = R.id.btn_back;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      TextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      return new FragmentAiPhotoFeedbackErrorBinding((LinearLayout) rootView, btnBack, btnRetry, ivImage, statusBarView);
    }
    // For a missing btn_retry the message ends in id/btn_retry, taken from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps fragment_ai_photo_feedback_no_result: a LinearLayout root with an ImageView, a nested
 * LinearLayout and four TextViews. Both inflate overloads end in bind, which is also usable on a
 * view tree that already exists. bind checks the six ids one after another and builds the object
 * only if every lookup returns a view. The first failed lookup produces a NullPointerException
 * carrying that id's resource name.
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
 * Binds R.layout.fragment_ai_photo_feedback_no_result: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackNoResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.iv, the same id the illegal and recognizing bindings look up. Each binding
   * searches only its own root, so the shared id does not clash.
   */
  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvPhotoAgain;

  @NonNull
  public final TextView tvRetry;

  /**
   * Private; only bind constructs instances, so every field is non-null by the time a caller sees
   * it.
   */
  private FragmentAiPhotoFeedbackNoResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iv,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvBack,
      @NonNull TextView tvModify,
      @NonNull TextView tvPhotoAgain,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.iv = iv;
    this.titleBar = titleBar;
    this.tvBack = tvBack;
    this.tvModify = tvModify;
    this.tvPhotoAgain = tvPhotoAgain;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackNoResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackNoResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies the LayoutParams type here. attachToRoot is false, so the result is
    // the layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_no_result, parent, false);
    // Adding here rather than in the inflater keeps the returned view the same either way. A true
    // flag with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackNoResultBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so with iv and tv_retry both absent the
      // message names iv.
      id = R.id.iv;
      ImageView iv = rootView.findViewById(id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = rootView.findViewById(id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_photo_again;
      // If the layout gave two views one id, findViewById would return the first in its
      // depth-first search, and only that one would be bound.
      TextView tvPhotoAgain = rootView.findViewById(id);
      if (tvPhotoAgain == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // All six lookups passed. The cast requires the root to be a LinearLayout, or
      // ClassCastException is thrown.
      return new FragmentAiPhotoFeedbackNoResultBinding((LinearLayout) rootView, iv, titleBar, tvBack, tvModify, tvPhotoAgain, tvRetry);
    }
    // id keeps the last value assigned before the break. With tv_photo_again absent, the message
    // ends with the resource name ending id/tv_photo_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

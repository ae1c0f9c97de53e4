/*
 * Wraps fragment_ai_photo_feedback_submit_ok: a LinearLayout root with two TextViews, a nested
 * LinearLayout and two plain Views. inflate builds the tree and passes its root to bind, and bind
 * can take an existing tree too. bind checks all five ids before constructing the object. The
 * first one it cannot find ends the method with a NullPointerException naming it.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.fragment_ai_photo_feedback_submit_ok: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackSubmitOkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as plain View, so any view class under loading_view satisfies bind; the same holds for
   * rewardView below.
   */
  @NonNull
  public final View loadingView;

  @NonNull
  public final View rewardView;

  @NonNull
  public final TextView titleText;

  /**
   * Private; only bind calls it, and only with views it has already checked for null.
   */
  private FragmentAiPhotoFeedbackSubmitOkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeButton,
      @NonNull LinearLayout contentLayout,
      @NonNull View loadingView,
      @NonNull View rewardView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.rewardView = rewardView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackSubmitOkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackSubmitOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is the view bind then
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_submit_ok, parent, false);
    // Attaching after inflation keeps the returned root the same for both flag values. A true flag
    // needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackSubmitOkBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order is alphabetical by id name, so with close_button and title_text both absent only
      // close_button is named.
      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.reward_view;
      View rewardView = rootView.findViewById(id);
      if (rewardView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentAiPhotoFeedbackSubmitOkBinding((LinearLayout) rootView, closeButton, contentLayout, loadingView, rewardView, titleText);
    }
    // After the break, id is the failing lookup's value. For example, with reward_view absent, the
    // message ends with the resource name ending id/reward_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

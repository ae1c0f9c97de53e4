/*
 * Turns the fragment_ai_photo_feedback_good_result layout into an object holding its LinearLayout
 * root and eight child views: six TextViews, one ImageView and one plain View. Either inflate
 * overload builds the view tree and hands its root to bind, and bind can also take a tree inflated
 * elsewhere. bind resolves every id before creating anything, so an instance exists only when all
 * eight views were found. Otherwise it throws a NullPointerException naming the first absent id.
 * Fields are final and set once, so an instance never changes after construction.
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
 * Binds R.layout.fragment_ai_photo_feedback_good_result: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackGoodResultBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which hands callers the root already typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnModify;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView ivImage;

  /**
   * Typed only as View, so a view of any class under status_bar_view passes bind, and callers must
   * cast to get subclass methods.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvConfidence;

  @NonNull
  public final TextView tvStatement;

  @NonNull
  public final TextView tvWeatherPrefix;

  /**
   * Private, so instances come only from bind, which passes each view here after its null check.
   */
  private FragmentAiPhotoFeedbackGoodResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack,
      @NonNull TextView btnModify,
      @NonNull TextView btnSubmit,
      @NonNull ImageView ivImage,
      @NonNull View statusBarView,
      @NonNull TextView tvConfidence,
      @NonNull TextView tvStatement,
      @NonNull TextView tvWeatherPrefix) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnModify = btnModify;
    this.btnSubmit = btnSubmit;
    this.ivImage = ivImage;
    this.statusBarView = statusBarView;
    this.tvConfidence = tvConfidence;
    this.tvStatement = tvStatement;
    this.tvWeatherPrefix = tvWeatherPrefix;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout. The value is the same view that bind
   * received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackGoodResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no container to build LayoutParams
    // from, and the root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackGoodResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater build LayoutParams for
    // the parent's type without attaching. The return value is then the layout root itself, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_good_result, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackGoodResultBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Ids are checked in alphabetical order of name, so with both btn_back and tv_statement
      // absent only btn_back is reported.
      id = R.id.btn_back;
      // findViewById is generic, so assigning the result to TextView casts it. A view of another
      // class under this id throws ClassCastException instead of reaching the null check.
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      TextView btnModify = rootView.findViewById(id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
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

      id = R.id.tv_confidence;
      TextView tvConfidence = rootView.findViewById(id);
      if (tvConfidence == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = rootView.findViewById(id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tv_weather_prefix;
      TextView tvWeatherPrefix = rootView.findViewById(id);
      if (tvWeatherPrefix == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout. Any other root that contains all eight
      // ids fails here with ClassCastException.
      return new FragmentAiPhotoFeedbackGoodResultBinding((LinearLayout) rootView, btnBack, btnModify, btnSubmit, ivImage, statusBarView, tvConfidence, tvStatement, tvWeatherPrefix);
    }
    // This line is reached only through a break, so id still holds the failing lookup's value. For
    // example, if tv_confidence is absent, getResourceName returns the package:type/entry name
    // ending in id/tv_confidence, and the message appends it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

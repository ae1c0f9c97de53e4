/*
 * Wraps the fragment_ai_photo_feedback_bad_result tree and exposes seven named views: back and
 * submit texts, an image, a status-bar view, result and statement texts, and a
 * ManualSelectWeatherView. Both inflate overloads funnel into bind, which checks every id in a
 * fixed order and only then builds the instance, so a binding always holds all seven references.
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
import com.zalrevio.module.weather.aiphotofeedback.view.ManualSelectWeatherView;

/**
 * Binds R.layout.fragment_ai_photo_feedback_bad_result: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackBadResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvStatement;

  /**
   * A project view class; bind assigns the found view to this type, so a view with id
   * weather_selector of another class throws ClassCastException there.
   */
  @NonNull
  public final ManualSelectWeatherView weatherSelector;

  /**
   * Parameters are positional and four are TextViews, so the call in bind must keep this exact
   * order; a swap compiles but binds the wrong text views.
   */
  private FragmentAiPhotoFeedbackBadResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack,
      @NonNull TextView btnSubmit,
      @NonNull ImageView ivImage,
      @NonNull View statusBarView,
      @NonNull TextView tvResult,
      @NonNull TextView tvStatement,
      @NonNull ManualSelectWeatherView weatherSelector) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnSubmit = btnSubmit;
    this.ivImage = ivImage;
    this.statusBarView = statusBarView;
    this.tvResult = tvResult;
    this.tvStatement = tvStatement;
    this.weatherSelector = weatherSelector;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackBadResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back unattached and without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackBadResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below instead of by the inflater, keeping the returned
    // root the inflated view; true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_bad_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackBadResultBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Checks run in alphabetical order of id; with both tv_result and weather_selector missing,
      // the message names tv_result only.
      id = R.id.btn_back;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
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

      id = R.id.tv_result;
      TextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_statement;
      TextView tvStatement = rootView.findViewById(id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.weather_selector;
      ManualSelectWeatherView weatherSelector = rootView.findViewById(id);
      if (weatherSelector == null) {
        break missingId;
      }

      // The root cast expects the layout's top element to be a LinearLayout; other roots throw
      // ClassCastException after all seven lookups succeed.
      return new FragmentAiPhotoFeedbackBadResultBinding((LinearLayout) rootView, btnBack, btnSubmit, ivImage, statusBarView, tvResult, tvStatement, weatherSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the view_home_header_for_tqplus layout, so header code
 * can reach each one directly instead of searching the tree. Both inflate overloads inflate that
 * layout and pass its root to bind. bind finds each required id below that root, casts it, and
 * only when all are present calls the private constructor with the full set. The fields are final,
 * so an instance reflects one inflated tree for its whole life, and getRoot returns the same top
 * view that was searched.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewHomeHeaderForTqplusBinding implements ViewBinding {
  /**
   * Same object as rootOneDayFragHeader; bind supplies the single cast root for both parameters.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextureVideoView cvTrumpetGuide;

  @NonNull
  public final DisasterStackView disasterStackView;

  @NonNull
  public final SafeShadowLayout flTrumpetGuide;

  @NonNull
  public final ImageView ivCurrentWeatherTempLimit;

  @NonNull
  public final ImageView ivTrumpetAudioBtn;

  @NonNull
  public final ImageView ivTrumpetGuide;

  @NonNull
  public final ImageView ivTrumpetGuideDot;

  @NonNull
  public final ImageView ivTrumpetGuideHand;

  @NonNull
  public final RelativeLayout rlCurrentWeatherContainer;

  @NonNull
  public final LinearLayout rlHeaderViewsContainer;

  /**
   * Filled with the root view itself, not with a child found by id, so it always equals what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootOneDayFragHeader;

  @NonNull
  public final TextView tvAiPhotoFeedback;

  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvCurrentWeatherTemp;

  @NonNull
  public final FocusedTextView tvCurrentWeatherText;

  @NonNull
  public final TextView tvTodayWeatherLeft;

  @NonNull
  public final TextView tvTodayWeatherRight;

  @NonNull
  public final StatusLabelView vStatusLabel;

  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field can be null on a
   * constructed binding.
   */
  private ViewHomeHeaderForTqplusBinding(@NonNull RelativeLayout rootView,
      @NonNull TextureVideoView cvTrumpetGuide, @NonNull DisasterStackView disasterStackView,
      @NonNull SafeShadowLayout flTrumpetGuide, @NonNull ImageView ivCurrentWeatherTempLimit,
      @NonNull ImageView ivTrumpetAudioBtn, @NonNull ImageView ivTrumpetGuide,
      @NonNull ImageView ivTrumpetGuideDot, @NonNull ImageView ivTrumpetGuideHand,
      @NonNull RelativeLayout rlCurrentWeatherContainer, @NonNull LinearLayout rlHeaderViewsContainer,
      @NonNull RelativeLayout rootOneDayFragHeader, @NonNull TextView tvAiPhotoFeedback,
      @NonNull TextView tvAqi, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull TextView tvTodayWeatherLeft,
      @NonNull TextView tvTodayWeatherRight, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.cvTrumpetGuide = cvTrumpetGuide;
    this.disasterStackView = disasterStackView;
    this.flTrumpetGuide = flTrumpetGuide;
    this.ivCurrentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.ivTrumpetAudioBtn = ivTrumpetAudioBtn;
    this.ivTrumpetGuide = ivTrumpetGuide;
    this.ivTrumpetGuideDot = ivTrumpetGuideDot;
    this.ivTrumpetGuideHand = ivTrumpetGuideHand;
    this.rlCurrentWeatherContainer = rlCurrentWeatherContainer;
    this.rlHeaderViewsContainer = rlHeaderViewsContainer;
    this.rootOneDayFragHeader = rootOneDayFragHeader;
    this.tvAiPhotoFeedback = tvAiPhotoFeedback;
    this.tvAqi = tvAqi;
    this.tvCurrentWeatherTemp = tvCurrentWeatherTemp;
    this.tvCurrentWeatherText = tvCurrentWeatherText;
    this.tvTodayWeatherLeft = tvTodayWeatherLeft;
    this.tvTodayWeatherRight = tvTodayWeatherRight;
    this.vStatusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  /**
   * Gives the top of the header tree with its RelativeLayout type, ready to be placed in a
   * container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the inflater creates no layout params for the root, so the container that
   * later receives it decides its sizing.
   */
  @NonNull
  public static ViewHomeHeaderForTqplusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally adds the root to parent, then binds; the parent is used for layout params
   * even when attachToParent is false.
   */
  @NonNull
  public static ViewHomeHeaderForTqplusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false so the returned view is the layout root itself; with true the inflater would
    // return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.view_home_header_for_tqplus, parent, false);
    // With a null parent, true here throws a NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a failed bind still leaves the new tree inside parent.
    return bind(root);
  }

  /**
   * Accepts a root from any source as long as its subtree holds every id below. Each found view is
   * cast to its declared class, so a view with a right id but a wrong class throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ViewHomeHeaderForTqplusBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // The id is written before each lookup so that a break leaves the failing one in place.
      // Checks run in this order, so with two ids absent, the one listed first is the one named.
      id = R.id.cv_trumpet_guide;
      TextureVideoView cvTrumpetGuide = (TextureVideoView) rootView.findViewById(id);
      if (cvTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.disaster_stack_view;
      DisasterStackView disasterStackView = (DisasterStackView) rootView.findViewById(id);
      if (disasterStackView == null) {
        break missingId;
      }

      id = R.id.fl_trumpet_guide;
      SafeShadowLayout flTrumpetGuide = (SafeShadowLayout) rootView.findViewById(id);
      if (flTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      ImageView ivCurrentWeatherTempLimit = (ImageView) rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_audio_btn;
      ImageView ivTrumpetAudioBtn = (ImageView) rootView.findViewById(id);
      if (ivTrumpetAudioBtn == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide;
      ImageView ivTrumpetGuide = (ImageView) rootView.findViewById(id);
      if (ivTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide_dot;
      ImageView ivTrumpetGuideDot = (ImageView) rootView.findViewById(id);
      if (ivTrumpetGuideDot == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide_hand;
      ImageView ivTrumpetGuideHand = (ImageView) rootView.findViewById(id);
      if (ivTrumpetGuideHand == null) {
        break missingId;
      }

      id = R.id.rl_current_weather_container;
      RelativeLayout rlCurrentWeatherContainer = (RelativeLayout) rootView.findViewById(id);
      if (rlCurrentWeatherContainer == null) {
        break missingId;
      }

      id = R.id.rl_header_views_container;
      LinearLayout rlHeaderViewsContainer = (LinearLayout) rootView.findViewById(id);
      if (rlHeaderViewsContainer == null) {
        break missingId;
      }

      // No lookup is needed for the root: rootView is non-null, and the cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rootOneDayFragHeader = (RelativeLayout) rootView;

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = (TextView) rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_aqi;
      TextView tvAqi = (TextView) rootView.findViewById(id);
      if (tvAqi == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_temp;
      TextView tvCurrentWeatherTemp = (TextView) rootView.findViewById(id);
      if (tvCurrentWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_text;
      FocusedTextView tvCurrentWeatherText = (FocusedTextView) rootView.findViewById(id);
      if (tvCurrentWeatherText == null) {
        break missingId;
      }

      id = R.id.tv_today_weather_left;
      TextView tvTodayWeatherLeft = (TextView) rootView.findViewById(id);
      if (tvTodayWeatherLeft == null) {
        break missingId;
      }

      id = R.id.tv_today_weather_right;
      TextView tvTodayWeatherRight = (TextView) rootView.findViewById(id);
      if (tvTodayWeatherRight == null) {
        break missingId;
      }

      id = R.id.v_status_label;
      StatusLabelView vStatusLabel = (StatusLabelView) rootView.findViewById(id);
      if (vStatusLabel == null) {
        break missingId;
      }

      id = R.id.warning_info_layout;
      WarningInfoLayout warningInfoLayout = (WarningInfoLayout) rootView.findViewById(id);
      if (warningInfoLayout == null) {
        break missingId;
      }

      // Reached only after all lookups found their views; the root appears twice, as rootView and
      // as rootOneDayFragHeader.
      return new ViewHomeHeaderForTqplusBinding(rootOneDayFragHeader, cvTrumpetGuide,
          disasterStackView, flTrumpetGuide, ivCurrentWeatherTempLimit, ivTrumpetAudioBtn,
          ivTrumpetGuide, ivTrumpetGuideDot, ivTrumpetGuideHand, rlCurrentWeatherContainer,
          rlHeaderViewsContainer, rootOneDayFragHeader, tvAiPhotoFeedback, tvAqi,
          tvCurrentWeatherTemp, tvCurrentWeatherText, tvTodayWeatherLeft, tvTodayWeatherRight,
          vStatusLabel, warningInfoLayout);
    }
    // Converts the id into its package:type/entry resource name, so the error reads as a layout id
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing binding raises a NullPointerException and returns no partial object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

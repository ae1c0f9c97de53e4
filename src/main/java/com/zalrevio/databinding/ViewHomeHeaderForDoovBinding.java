/*
 * Gives typed access to the views of the view_home_header_for_doov layout. The inflate overloads
 * inflate that layout and pass its root to bind. bind checks 13 child ids in a fixed order, casts
 * the root itself, and builds an immutable instance only when every child is found. getRoot and
 * oneDayFragHeader return the same root object.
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

import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.view.FocusedTextView;

/**
 * ViewBinding for {@code view_home_header_for_doov.xml}
 */
public final class ViewHomeHeaderForDoovBinding implements ViewBinding {

  /**
   * Backs getRoot. bind passes the identical RelativeLayout here and as rootOneDayFragHeader.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * {@code disaster_stack_view}
   */
  @NonNull
  public final DisasterStackView disasterStackView;

  /**
   * {@code iv_current_weather_temp_limit}
   */
  @NonNull
  public final ImageView currentWeatherTempLimit;

  /**
   * {@code iv_trumpet_audio_btn}
   */
  @NonNull
  public final ImageView trumpetAudioButton;

  /**
   * {@code rl_current_weather_container}
   */
  @NonNull
  public final RelativeLayout currentWeatherContainer;

  /**
   * {@code rl_header_views_container}
   */
  @NonNull
  public final LinearLayout headerViewsContainer;

  /**
   * The layout's root view.
   */
  @NonNull
  public final RelativeLayout oneDayFragHeader;

  /**
   * {@code tv_ai_photo_feedback}
   */
  @NonNull
  public final TextView aiPhotoFeedback;

  /**
   * {@code tv_aqi}
   */
  @NonNull
  public final TextView aqi;

  /**
   * {@code tv_current_weather_temp}
   */
  @NonNull
  public final TextView currentWeatherTemp;

  /**
   * {@code tv_current_weather_text}
   */
  @NonNull
  public final FocusedTextView currentWeatherText;

  /**
   * {@code tv_today_weather_left}
   */
  @NonNull
  public final TextView todayWeatherLeft;

  /**
   * {@code tv_today_weather_right}
   */
  @NonNull
  public final TextView todayWeatherRight;

  /**
   * {@code v_status_label}
   */
  @NonNull
  public final StatusLabelView statusLabel;

  /**
   * {@code warning_info_layout}
   */
  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  /**
   * Reachable only through bind. Three parameters are RelativeLayout and five are TextView, so the
   * argument order in bind has to follow this parameter list exactly, or views end up in the wrong
   * fields without a compile error.
   */
  private ViewHomeHeaderForDoovBinding(@NonNull RelativeLayout rootView,
      @NonNull DisasterStackView disasterStackView, @NonNull ImageView ivCurrentWeatherTempLimit,
      @NonNull ImageView ivTrumpetAudioBtn, @NonNull RelativeLayout rlCurrentWeatherContainer,
      @NonNull LinearLayout rlHeaderViewsContainer,
      @NonNull RelativeLayout rootOneDayFragHeader, @NonNull TextView tvAiPhotoFeedback,
      @NonNull TextView tvAqi, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull TextView tvTodayWeatherLeft,
      @NonNull TextView tvTodayWeatherRight, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootLayout = rootView;
    this.disasterStackView = disasterStackView;
    this.currentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.trumpetAudioButton = ivTrumpetAudioBtn;
    this.currentWeatherContainer = rlCurrentWeatherContainer;
    this.headerViewsContainer = rlHeaderViewsContainer;
    this.oneDayFragHeader = rootOneDayFragHeader;
    this.aiPhotoFeedback = tvAiPhotoFeedback;
    this.aqi = tvAqi;
    this.currentWeatherTemp = tvCurrentWeatherTemp;
    this.currentWeatherText = tvCurrentWeatherText;
    this.todayWeatherLeft = tvTodayWeatherLeft;
    this.todayWeatherRight = tvTodayWeatherRight;
    this.statusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewHomeHeaderForDoovBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForDoovBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; giving it the parent only shapes the root's
    // layout parameters. attachToParent decides the addView step below and requires a non-null
    // parent when true.
    View root = inflater.inflate(R.layout.view_home_header_for_doov, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view is reported only after the root has already
    // joined parent.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForDoovBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The first null lookup exits this block with id naming the missing view, and control falls to
    // the throw. With several views missing, the one checked earliest is named.
    missingId: {
      id = R.id.disaster_stack_view;
      // A view found under this id but of another class raises ClassCastException at this
      // assignment instead of the missing-view error.
      DisasterStackView disasterStackView = rootView.findViewById(id);
      if (disasterStackView == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      ImageView ivCurrentWeatherTempLimit = rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_audio_btn;
      ImageView ivTrumpetAudioBtn = rootView.findViewById(id);
      if (ivTrumpetAudioBtn == null) {
        break missingId;
      }

      id = R.id.rl_current_weather_container;
      RelativeLayout rlCurrentWeatherContainer = rootView.findViewById(id);
      if (rlCurrentWeatherContainer == null) {
        break missingId;
      }

      id = R.id.rl_header_views_container;
      LinearLayout rlHeaderViewsContainer = rootView.findViewById(id);
      if (rlHeaderViewsContainer == null) {
        break missingId;
      }

      // A cast rather than a lookup: the root counts as present, and a root of any other class
      // throws ClassCastException here.
      RelativeLayout rootOneDayFragHeader = (RelativeLayout) rootView;

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_aqi;
      TextView tvAqi = rootView.findViewById(id);
      if (tvAqi == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_temp;
      TextView tvCurrentWeatherTemp = rootView.findViewById(id);
      if (tvCurrentWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_text;
      FocusedTextView tvCurrentWeatherText = rootView.findViewById(id);
      if (tvCurrentWeatherText == null) {
        break missingId;
      }

      id = R.id.tv_today_weather_left;
      TextView tvTodayWeatherLeft = rootView.findViewById(id);
      if (tvTodayWeatherLeft == null) {
        break missingId;
      }

      id = R.id.tv_today_weather_right;
      TextView tvTodayWeatherRight = rootView.findViewById(id);
      if (tvTodayWeatherRight == null) {
        break missingId;
      }

      id = R.id.v_status_label;
      StatusLabelView vStatusLabel = rootView.findViewById(id);
      if (vStatusLabel == null) {
        break missingId;
      }

      id = R.id.warning_info_layout;
      WarningInfoLayout warningInfoLayout = rootView.findViewById(id);
      if (warningInfoLayout == null) {
        break missingId;
      }

      // Runs only after all 13 children were found; the first argument is the same root as
      // rootOneDayFragHeader.
      return new ViewHomeHeaderForDoovBinding((RelativeLayout) rootView, disasterStackView,
          ivCurrentWeatherTempLimit, ivTrumpetAudioBtn, rlCurrentWeatherContainer,
          rlHeaderViewsContainer, rootOneDayFragHeader, tvAiPhotoFeedback, tvAqi,
          tvCurrentWeatherTemp, tvCurrentWeatherText, tvTodayWeatherLeft, tvTodayWeatherRight,
          vStatusLabel, warningInfoLayout);
    }
    // getResourceName gives the full package:type/entry string for the id the failed lookup left
    // behind.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException carrying that name, and no partly built binding
    // escapes.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

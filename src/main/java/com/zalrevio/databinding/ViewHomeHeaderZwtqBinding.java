/*
 * Binds the view_home_header_zwtq layout, whose root is a LinearLayout, and exposes its header
 * children as final fields. inflate inflates the layout, optionally attaches it, and passes the
 * root to bind; bind can also be called on a view inflated elsewhere. bind resolves each required
 * child by id in a fixed order and throws a NullPointerException naming the first id not found. As
 * a result, a binding exists only when all fifteen lookups succeed.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.homepage.minutetrend.AnnouncementLayout;
import com.zalrevio.midware.advertise.multiad.ScreenMultiAdsView;

/**
 * Field names differ from their ids: for example, tempSuffix comes from
 * iv_current_weather_temp_limit, trumpetAd from multi_adview and weatherContent from
 * rl_left_current_temp_header. The constructor shows each mapping.
 */
public final class ViewHomeHeaderZwtqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AnnouncementLayout bulletinBoard;

  @NonNull
  public final ImageView tempSuffix;

  @NonNull
  public final ImageView trumpetImage;

  @NonNull
  public final LinearLayout aqiContainer;

  @NonNull
  public final LinearLayout aqiBackground;

  @NonNull
  public final LinearLayout headerViewsContainer;

  @NonNull
  public final ScreenMultiAdsView trumpetAd;

  @NonNull
  public final ConstraintLayout rlHeader;

  @NonNull
  public final RelativeLayout weatherContent;

  /**
   * The root view itself, the same object getRoot returns; it is never looked up by id.
   */
  @NonNull
  public final LinearLayout rootOneDayFragHeader;

  @NonNull
  public final TextView aiPhotoFeedback;

  /**
   * Bound to tv_air_desc.
   */
  @NonNull
  public final TextView aqiLevel;

  @NonNull
  public final TextView currentTemp;

  @NonNull
  public final TextView currentCondition;

  @NonNull
  public final StatusLabelView statusLabel;

  @NonNull
  public final WarningInfoLayout warningInfo;

  /**
   * Only bind calls this, and only after every lookup found a view, so no field is ever null.
   */
  private ViewHomeHeaderZwtqBinding(@NonNull LinearLayout rootView,
      @NonNull AnnouncementLayout bulletBoard, @NonNull ImageView ivCurrentWeatherTempLimit,
      @NonNull ImageView ivTrumpet, @NonNull LinearLayout llAir,
      @NonNull LinearLayout llAirContainers, @NonNull LinearLayout llWeatherDetail,
      @NonNull ScreenMultiAdsView multiAdview, @NonNull ConstraintLayout rlHeader,
      @NonNull RelativeLayout rlLeftCurrentTempHeader, @NonNull LinearLayout rootOneDayFragHeader,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAirDesc,
      @NonNull TextView tvCurrentWeatherTemp, @NonNull TextView tvCurrentWeatherText,
      @NonNull StatusLabelView vStatusLabel, @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.bulletinBoard = bulletBoard;
    this.tempSuffix = ivCurrentWeatherTempLimit;
    this.trumpetImage = ivTrumpet;
    this.aqiContainer = llAir;
    this.aqiBackground = llAirContainers;
    this.headerViewsContainer = llWeatherDetail;
    this.trumpetAd = multiAdview;
    this.rlHeader = rlHeader;
    this.weatherContent = rlLeftCurrentTempHeader;
    this.rootOneDayFragHeader = rootOneDayFragHeader;
    this.aiPhotoFeedback = tvAiPhotoFeedback;
    this.aqiLevel = tvAirDesc;
    this.currentTemp = tvCurrentWeatherTemp;
    this.currentCondition = tvCurrentWeatherText;
    this.statusLabel = vStatusLabel;
    this.warningInfo = warningInfoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderZwtqBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderZwtqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent, if any, only shapes the root's layout params.
    // Passing attachToParent true requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.view_home_header_zwtq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attachment happens before binding, so a missing child throws after the root is already in
    // parent.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderZwtqBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Same labeled-block pattern: a break leaves id set to the failing lookup, and the return
    // inside runs only when all lookups succeed.
    missingId: {
      id = R.id.bullet_board;
      AnnouncementLayout bulletBoard = rootView.findViewById(id);
      if (bulletBoard == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      // The cast from findViewById means a view of the wrong class under this id throws
      // ClassCastException instead of reaching the null check.
      ImageView ivCurrentWeatherTempLimit = rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_trumpet;
      ImageView ivTrumpet = rootView.findViewById(id);
      if (ivTrumpet == null) {
        break missingId;
      }

      id = R.id.ll_air;
      LinearLayout llAir = rootView.findViewById(id);
      if (llAir == null) {
        break missingId;
      }

      id = R.id.ll_air_containers;
      LinearLayout llAirContainers = rootView.findViewById(id);
      if (llAirContainers == null) {
        break missingId;
      }

      id = R.id.ll_weather_detail;
      LinearLayout llWeatherDetail = rootView.findViewById(id);
      if (llWeatherDetail == null) {
        break missingId;
      }

      id = R.id.multi_adview;
      ScreenMultiAdsView multiAdview = rootView.findViewById(id);
      if (multiAdview == null) {
        break missingId;
      }

      id = R.id.rl_header;
      ConstraintLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.rl_left_current_temp_header;
      RelativeLayout rlLeftCurrentTempHeader = rootView.findViewById(id);
      if (rlLeftCurrentTempHeader == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, not with the
      // missing-view message, since id is not updated for this step.
      LinearLayout rootOneDayFragHeader = (LinearLayout) rootView;

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_air_desc;
      TextView tvAirDesc = rootView.findViewById(id);
      if (tvAirDesc == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_temp;
      TextView tvCurrentWeatherTemp = rootView.findViewById(id);
      if (tvCurrentWeatherTemp == null) {
        break missingId;
      }

      id = R.id.tv_current_weather_text;
      TextView tvCurrentWeatherText = rootView.findViewById(id);
      if (tvCurrentWeatherText == null) {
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

      return new ViewHomeHeaderZwtqBinding((LinearLayout) rootView, bulletBoard,
          ivCurrentWeatherTempLimit, ivTrumpet, llAir, llAirContainers, llWeatherDetail, multiAdview,
          rlHeader, rlLeftCurrentTempHeader, rootOneDayFragHeader, tvAiPhotoFeedback, tvAirDesc,
          tvCurrentWeatherTemp, tvCurrentWeatherText, vStatusLabel, warningInfoLayout);
    }
    // For example, if the lookups through tv_air_desc succeed but tv_current_weather_temp is
    // absent, id still holds that id and the message names it in the form
    // package:id/tv_current_weather_temp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

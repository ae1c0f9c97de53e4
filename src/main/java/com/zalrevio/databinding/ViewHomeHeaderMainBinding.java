/*
 * Wraps the inflated view_home_header_main layout, whose root is a FrameLayout, and keeps direct
 * references to its child views so callers do not repeat findViewById calls. An instance comes
 * either from inflate, which inflates the layout, optionally attaches it and hands the root to
 * bind, or from bind on a view inflated elsewhere. bind looks up every required child by id in a
 * fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. The fields are final, so the
 * references never change after construction.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.homepage.minutetrend.AnnouncementLayout;
import com.zalrevio.midware.advertise.multiad.ScreenMultiAdsView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Field names often differ from the ids they are bound to. The constructor maps each parameter,
 * named after its id, onto a field, so trace a view by id through the constructor rather than by
 * field name.
 */
public final class ViewHomeHeaderMainBinding implements ViewBinding {
  /**
   * Root of the layout as handed to bind and returned by getRoot; it is the same object as
   * rootOneDayFragHeader.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnnouncementLayout broadcastItem;

  /**
   * Holds the TextureVideoView found under cv_trumpet_guide.
   */
  @NonNull
  public final TextureVideoView videoView;

  @NonNull
  public final DisasterStackView llDisasterEntrance;

  /**
   * Holds the SafeShadowLayout found under fl_trumpet_guide, not an ImageView.
   */
  @NonNull
  public final SafeShadowLayout ivGuideIcon;

  /**
   * Holds the ImageView found under iv_current_weather_temp_limit.
   */
  @NonNull
  public final ImageView tvTemperatureUnit;

  @NonNull
  public final ImageView ivAudio;

  @NonNull
  public final ImageView ivGuideIcon3;

  @NonNull
  public final ImageView ivGuideCorner;

  @NonNull
  public final ImageView ivTrumpetClick;

  @NonNull
  public final LinearLayout llAqiContainer;

  @NonNull
  public final LinearLayout aqiBackground;

  @NonNull
  public final LinearLayout llHeaderViewsContainer;

  @NonNull
  public final ScreenMultiAdsView wvAd;

  @NonNull
  public final ConstraintLayout rlHeader;

  @NonNull
  public final RelativeLayout rlTopMarginContainer;

  /**
   * Not looked up by id: bind assigns the root view itself here.
   */
  @NonNull
  public final FrameLayout rootOneDayFragHeader;

  @NonNull
  public final TextView tvAiPhotoText;

  @NonNull
  public final TextView tvAirDesc;

  /**
   * Bound to tv_air_num; tvAirDesc above is bound to tv_air_desc.
   */
  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvWeather;

  @NonNull
  public final Space vLocateHelp;

  /**
   * Holds the StatusLabelView found under v_status_label.
   */
  @NonNull
  public final StatusLabelView tvTqTime;

  @NonNull
  public final WarningInfoLayout llWarningFlow;

  private ViewHomeHeaderMainBinding(@NonNull FrameLayout rootView,
      @NonNull AnnouncementLayout bulletBoard, @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull DisasterStackView disasterStackView, @NonNull SafeShadowLayout flTrumpetGuide,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpet,
      @NonNull ImageView ivTrumpetGuide, @NonNull ImageView ivTrumpetGuideDot,
      @NonNull ImageView ivTrumpetGuideHand, @NonNull LinearLayout llAir,
      @NonNull LinearLayout llAirContainers, @NonNull LinearLayout llWeatherDetail,
      @NonNull ScreenMultiAdsView multiAdview, @NonNull ConstraintLayout rlHeader,
      @NonNull RelativeLayout rlLeftCurrentTempHeader, @NonNull FrameLayout rootOneDayFragHeader,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAirDesc, @NonNull TextView tvAirNum,
      @NonNull TextView tvCurrentWeatherTemp, @NonNull TextView tvCurrentWeatherText,
      @NonNull Space vLocateHelp, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.broadcastItem = bulletBoard;
    this.videoView = cvTrumpetGuide;
    this.llDisasterEntrance = disasterStackView;
    this.ivGuideIcon = flTrumpetGuide;
    this.tvTemperatureUnit = ivCurrentWeatherTempLimit;
    this.ivAudio = ivTrumpet;
    this.ivGuideIcon3 = ivTrumpetGuide;
    this.ivGuideCorner = ivTrumpetGuideDot;
    this.ivTrumpetClick = ivTrumpetGuideHand;
    this.llAqiContainer = llAir;
    this.aqiBackground = llAirContainers;
    this.llHeaderViewsContainer = llWeatherDetail;
    this.wvAd = multiAdview;
    this.rlHeader = rlHeader;
    this.rlTopMarginContainer = rlLeftCurrentTempHeader;
    this.rootOneDayFragHeader = rootOneDayFragHeader;
    this.tvAiPhotoText = tvAiPhotoFeedback;
    this.tvAirDesc = tvAirDesc;
    this.tvAqi = tvAirNum;
    this.tvTemp = tvCurrentWeatherTemp;
    this.tvWeather = tvCurrentWeatherText;
    this.vLocateHelp = vLocateHelp;
    this.tvTqTime = vStatusLabel;
    this.llWarningFlow = warningInfoLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view bind received, so after inflate this is the freshly inflated layout root.
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and is not attached; the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only supplies layout params for
    // the root. The explicit addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_home_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child is missing the exception is thrown while the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Labeled block. Each failed lookup breaks out to the throw below, with id still holding the
    // id that failed. Reaching the return inside the block means every lookup succeeded.
    missingId: {
      id = R.id.bullet_board;
      // findViewById searches rootView and its descendants. The result is cast to the variable's
      // type, so a view of another class under this id throws ClassCastException before the null
      // check is reached.
      AnnouncementLayout bulletBoard = rootView.findViewById(id);
      if (bulletBoard == null) {
        break missingId;
      }

      id = R.id.cv_trumpet_guide;
      TextureVideoView cvTrumpetGuide = rootView.findViewById(id);
      if (cvTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.disaster_stack_view;
      DisasterStackView disasterStackView = rootView.findViewById(id);
      if (disasterStackView == null) {
        break missingId;
      }

      id = R.id.fl_trumpet_guide;
      SafeShadowLayout flTrumpetGuide = rootView.findViewById(id);
      if (flTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      ImageView ivCurrentWeatherTempLimit = rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_trumpet;
      ImageView ivTrumpet = rootView.findViewById(id);
      if (ivTrumpet == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide;
      ImageView ivTrumpetGuide = rootView.findViewById(id);
      if (ivTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide_dot;
      ImageView ivTrumpetGuideDot = rootView.findViewById(id);
      if (ivTrumpetGuideDot == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_guide_hand;
      ImageView ivTrumpetGuideHand = rootView.findViewById(id);
      if (ivTrumpetGuideHand == null) {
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

      // No lookup and no update to id here. A root that is not a FrameLayout fails this cast with
      // ClassCastException rather than with the missing-view message.
      FrameLayout rootOneDayFragHeader = (FrameLayout) rootView;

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

      id = R.id.tv_air_num;
      TextView tvAirNum = rootView.findViewById(id);
      if (tvAirNum == null) {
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

      id = R.id.v_locate_help;
      Space vLocateHelp = rootView.findViewById(id);
      if (vLocateHelp == null) {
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

      // Every argument is non-null at this point, matching the constructor's @NonNull contract;
      // argument order must match the constructor's parameter order.
      return new ViewHomeHeaderMainBinding((FrameLayout) rootView, bulletBoard, cvTrumpetGuide,
          disasterStackView, flTrumpetGuide, ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetGuide,
          ivTrumpetGuideDot, ivTrumpetGuideHand, llAir, llAirContainers, llWeatherDetail,
          multiAdview, rlHeader, rlLeftCurrentTempHeader, rootOneDayFragHeader, tvAiPhotoFeedback,
          tvAirDesc, tvAirNum, tvCurrentWeatherTemp, tvCurrentWeatherText, vLocateHelp,
          vStatusLabel, warningInfoLayout);
    }
    // Reached only through a break. For example, if the first fourteen lookups succeed but
    // rl_left_current_temp_header is absent, id still holds that id, and the message ends with its
    // full resource name, of the form package:id/rl_left_current_temp_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

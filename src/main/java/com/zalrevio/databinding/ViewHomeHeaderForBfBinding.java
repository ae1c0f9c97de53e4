/*
 * Holds typed references to the views of the view_home_header_for_bf layout, so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up each required child by id and stops at the first one that
 * is absent; otherwise it hands all of them to the private constructor. Every field is final and
 * set once, and getRoot returns the same RelativeLayout that oneDayFragHeader also points at.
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
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.view.FocusedTextView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * ViewBinding for {@code view_home_header_for_bf.xml}
 */
public final class ViewHomeHeaderForBfBinding implements ViewBinding {

  /**
   * Backs getRoot. It holds the same object as oneDayFragHeader, because bind casts the one root
   * view for both constructor arguments.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * {@code cv_home_self_render_ad}
   */
  @NonNull
  public final HomeTitleAdView homeSelfRenderAd;

  /**
   * {@code cv_trumpet_guide}
   */
  @NonNull
  public final TextureVideoView trumpetGuideVideo;

  /**
   * {@code fl_trumpet_guide}
   */
  @NonNull
  public final SafeShadowLayout trumpetGuideLayout;

  /**
   * {@code ftv_today_weather}
   */
  @NonNull
  public final FocusedTextView todayWeatherText;

  /**
   * {@code header_abnormal_entrance}
   */
  @NonNull
  public final MiddleAbnormalEntrance headerAbnormalEntrance;

  /**
   * {@code iv_aqi_item_icon}
   */
  @NonNull
  public final ImageView aqiItemIcon;

  /**
   * {@code iv_current_weather_temp_limit}
   */
  @NonNull
  public final ImageView currentWeatherTempLimit;

  /**
   * {@code iv_trumpet}
   */
  @NonNull
  public final ImageView trumpet;

  /**
   * {@code iv_trumpet_flag}
   */
  @NonNull
  public final ImageView trumpetFlag;

  /**
   * {@code iv_trumpet_guide}
   */
  @NonNull
  public final ImageView trumpetGuide;

  /**
   * {@code iv_trumpet_guide_dot}
   */
  @NonNull
  public final ImageView trumpetGuideDot;

  /**
   * {@code iv_trumpet_guide_hand}
   */
  @NonNull
  public final ImageView trumpetGuideHand;

  /**
   * {@code ll_aqi_item}
   */
  @NonNull
  public final LinearLayout aqiItemLayout;

  /**
   * {@code ll_right}
   */
  @NonNull
  public final LinearLayout rightLayout;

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
   * {@code tv_aqi_item_level}
   */
  @NonNull
  public final TextView aqiItemLevel;

  /**
   * {@code tv_aqi_item_value}
   */
  @NonNull
  public final TextView aqiItemValue;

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
   * Private, so bind is the only way to get an instance and every argument has passed a null
   * check. The parameter order must match the argument list in bind. Seven parameters are
   * ImageView, four are TextView and three are LinearLayout, so a swap within a type would still
   * compile but would wire the wrong view to a field.
   */
  private ViewHomeHeaderForBfBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeSelfRenderAd, @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull SafeShadowLayout flTrumpetGuide, @NonNull FocusedTextView ftvTodayWeather,
      @NonNull MiddleAbnormalEntrance headerAbnormalEntrance, @NonNull ImageView ivAqiItemIcon,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpet,
      @NonNull ImageView ivTrumpetFlag, @NonNull ImageView ivTrumpetGuide,
      @NonNull ImageView ivTrumpetGuideDot, @NonNull ImageView ivTrumpetGuideHand,
      @NonNull LinearLayout llAqiItem, @NonNull LinearLayout llRight,
      @NonNull LinearLayout rlHeaderViewsContainer, @NonNull RelativeLayout rootOneDayFragHeader,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAqiItemLevel,
      @NonNull TextView tvAqiItemValue, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootLayout = rootView;
    this.homeSelfRenderAd = cvHomeSelfRenderAd;
    this.trumpetGuideVideo = cvTrumpetGuide;
    this.trumpetGuideLayout = flTrumpetGuide;
    this.todayWeatherText = ftvTodayWeather;
    this.headerAbnormalEntrance = headerAbnormalEntrance;
    this.aqiItemIcon = ivAqiItemIcon;
    this.currentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.trumpet = ivTrumpet;
    this.trumpetFlag = ivTrumpetFlag;
    this.trumpetGuide = ivTrumpetGuide;
    this.trumpetGuideDot = ivTrumpetGuideDot;
    this.trumpetGuideHand = ivTrumpetGuideHand;
    this.aqiItemLayout = llAqiItem;
    this.rightLayout = llRight;
    this.headerViewsContainer = rlHeaderViewsContainer;
    this.oneDayFragHeader = rootOneDayFragHeader;
    this.aiPhotoFeedback = tvAiPhotoFeedback;
    this.aqiItemLevel = tvAqiItemLevel;
    this.aqiItemValue = tvAqiItemValue;
    this.currentWeatherTemp = tvCurrentWeatherTemp;
    this.currentWeatherText = tvCurrentWeatherText;
    this.statusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the view bind was given. For the inflate overloads this is the inflated layout root,
    // which is also what gets added to the parent when attachToParent is true.
    return rootLayout;
  }

  @NonNull
  public static ViewHomeHeaderForBfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the root are not turned into layout
    // parameters. The root stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForBfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. Passing parent still lets
    // the inflater build layout parameters for the root that match the parent's type, so they are
    // in place when addView runs.
    View root = inflater.inflate(R.layout.view_home_header_for_bf, parent, false);
    // Attaching needs a non-null parent. Callers that pass true must supply one; the one-argument
    // overload always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the exception is thrown while the
    // inflated root is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForBfBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding that view's id, skips the
    // constructor and falls through to the throw; only a full pass returns. Lookups run in the
    // listed order, so only the first missing view is reported. For example, with both iv_trumpet
    // and tv_aqi_item_value absent, the message names iv_trumpet.
    missingId: {
      id = R.id.cv_home_self_render_ad;
      // findViewById searches rootView and all its descendants, and the typed assignment casts the
      // result. A view with this id but a different class therefore fails with ClassCastException
      // rather than the missing-view exception.
      HomeTitleAdView cvHomeSelfRenderAd = rootView.findViewById(id);
      if (cvHomeSelfRenderAd == null) {
        break missingId;
      }

      id = R.id.cv_trumpet_guide;
      TextureVideoView cvTrumpetGuide = rootView.findViewById(id);
      if (cvTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.fl_trumpet_guide;
      SafeShadowLayout flTrumpetGuide = rootView.findViewById(id);
      if (flTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.ftv_today_weather;
      FocusedTextView ftvTodayWeather = rootView.findViewById(id);
      if (ftvTodayWeather == null) {
        break missingId;
      }

      id = R.id.header_abnormal_entrance;
      MiddleAbnormalEntrance headerAbnormalEntrance = rootView.findViewById(id);
      if (headerAbnormalEntrance == null) {
        break missingId;
      }

      id = R.id.iv_aqi_item_icon;
      ImageView ivAqiItemIcon = rootView.findViewById(id);
      if (ivAqiItemIcon == null) {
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

      id = R.id.iv_trumpet_flag;
      ImageView ivTrumpetFlag = rootView.findViewById(id);
      if (ivTrumpetFlag == null) {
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

      id = R.id.ll_aqi_item;
      LinearLayout llAqiItem = rootView.findViewById(id);
      if (llAqiItem == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rl_header_views_container;
      LinearLayout rlHeaderViewsContainer = rootView.findViewById(id);
      if (rlHeaderViewsContainer == null) {
        break missingId;
      }

      // The root has no lookup and no null check; it is cast directly. A root that is not a
      // RelativeLayout throws ClassCastException here, before any of the later lookups run.
      RelativeLayout rootOneDayFragHeader = (RelativeLayout) rootView;

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_aqi_item_level;
      TextView tvAqiItemLevel = rootView.findViewById(id);
      if (tvAqiItemLevel == null) {
        break missingId;
      }

      id = R.id.tv_aqi_item_value;
      TextView tvAqiItemValue = rootView.findViewById(id);
      if (tvAqiItemValue == null) {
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

      // Reached only when all 22 lookups have succeeded. The root is cast again for the rootLayout
      // argument, which gives the same instance as rootOneDayFragHeader.
      return new ViewHomeHeaderForBfBinding((RelativeLayout) rootView, cvHomeSelfRenderAd,
          cvTrumpetGuide, flTrumpetGuide, ftvTodayWeather, headerAbnormalEntrance, ivAqiItemIcon,
          ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetFlag, ivTrumpetGuide, ivTrumpetGuideDot,
          ivTrumpetGuideHand, llAqiItem, llRight, rlHeaderViewsContainer, rootOneDayFragHeader,
          tvAiPhotoFeedback, tvAqiItemLevel, tvAqiItemValue, tvCurrentWeatherTemp,
          tvCurrentWeatherText, vStatusLabel, warningInfoLayout);
    }
    // Converts the numeric id into its full resource name, in the package:type/entry form from
    // Resources.getResourceName, so the message names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; the caller gets either a fully populated instance or
    // this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

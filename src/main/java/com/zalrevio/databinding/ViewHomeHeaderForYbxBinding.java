/*
 * Binds the children of the view_home_header_for_ybx layout, whose root is a RelativeLayout
 * holding weather, aqi item, status label and warning views, to typed public fields. Both inflate
 * overloads inflate the layout and pass its root to bind, which looks up each required child by id
 * in a fixed order. The root itself is passed twice to the private constructor, once as rootView
 * and once as oneDayFragHeader. A lookup that finds nothing stops construction with a
 * NullPointerException naming the id.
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
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.view.FocusedTextView;

/**
 * All fields are final and assigned once in the constructor, so the references stay fixed for the
 * life of the binding.
 */
public final class ViewHomeHeaderForYbxBinding implements ViewBinding {
  /**
   * Holds the same object as oneDayFragHeader; both come from the one rootView passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Comes from id cv_home_self_render_ad; field names here differ from the layout ids, so the
   * constructor assignments are the mapping to check when renaming.
   */
  @NonNull
  public final HomeTitleAdView selfRenderAd;

  @NonNull
  public final FocusedTextView todayWeather;

  @NonNull
  public final ImageView aqiItemIcon;

  @NonNull
  public final ImageView currentWeatherIcon;

  @NonNull
  public final ImageView currentWeatherTempLimit;

  /**
   * Comes from id iv_trumpet_audio_btn.
   */
  @NonNull
  public final ImageView trumpetAudioButton;

  @NonNull
  public final LinearLayout aqiItemContainer;

  @NonNull
  public final RelativeLayout headerViewsContainer;

  /**
   * Unlike most fields, this keeps the name derived from its id, rl_today_weather_container.
   */
  @NonNull
  public final RelativeLayout rlTodayWeatherContainer;

  /**
   * Not looked up by id: bind assigns the root view itself here.
   */
  @NonNull
  public final RelativeLayout oneDayFragHeader;

  @NonNull
  public final TextView aiPhotoFeedback;

  @NonNull
  public final TextView aqiItemLevel;

  @NonNull
  public final TextView aqiItemValue;

  @NonNull
  public final TextView currentWeatherTemp;

  @NonNull
  public final FocusedTextView currentWeatherText;

  @NonNull
  public final StatusLabelView statusLabel;

  /**
   * Comes from id warning_info_layout.
   */
  @NonNull
  public final WarningInfoLayout warningInfo;

  /**
   * Arguments are matched by position with the call in bind, so reordering either side swaps
   * fields of the same type without a compile error, for example among the ImageView or
   * RelativeLayout ones.
   */
  private ViewHomeHeaderForYbxBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeSelfRenderAd, @NonNull FocusedTextView ftvTodayWeather,
      @NonNull ImageView ivAqiItemIcon, @NonNull ImageView ivCurrentWeatherIcon,
      @NonNull ImageView ivCurrentWeatherTempLimit, @NonNull ImageView ivTrumpetAudioBtn,
      @NonNull LinearLayout llAqiItem, @NonNull RelativeLayout rlHeaderViewsContainer,
      @NonNull RelativeLayout rlTodayWeatherContainer, @NonNull RelativeLayout rootOneDayFragHeader,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAqiItemLevel,
      @NonNull TextView tvAqiItemValue, @NonNull TextView tvCurrentWeatherTemp,
      @NonNull FocusedTextView tvCurrentWeatherText, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.selfRenderAd = cvHomeSelfRenderAd;
    this.todayWeather = ftvTodayWeather;
    this.aqiItemIcon = ivAqiItemIcon;
    this.currentWeatherIcon = ivCurrentWeatherIcon;
    this.currentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.trumpetAudioButton = ivTrumpetAudioBtn;
    this.aqiItemContainer = llAqiItem;
    this.headerViewsContainer = rlHeaderViewsContainer;
    this.rlTodayWeatherContainer = rlTodayWeatherContainer;
    this.oneDayFragHeader = rootOneDayFragHeader;
    this.aiPhotoFeedback = tvAiPhotoFeedback;
    this.aqiItemLevel = tvAqiItemLevel;
    this.aqiItemValue = tvAqiItemValue;
    this.currentWeatherTemp = tvCurrentWeatherTemp;
    this.currentWeatherText = tvCurrentWeatherText;
    this.statusLabel = vStatusLabel;
    this.warningInfo = warningInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object as oneDayFragHeader, typed as RelativeLayout by the cast in bind.
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout params are not built for any container.
   */
  @NonNull
  public static ViewHomeHeaderForYbxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForYbxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the new root is returned rather than the parent, then
    // adds it below; the parent, if given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.view_home_header_for_ybx, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForYbxBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failed lookup survives the break.
    int id;
    // A failed lookup breaks out of this block to the error path, while full success returns from
    // inside it.
    missingId: {
      id = R.id.cv_home_self_render_ad;
      HomeTitleAdView cvHomeSelfRenderAd = rootView.findViewById(id);
      if (cvHomeSelfRenderAd == null) {
        break missingId;
      }

      id = R.id.ftv_today_weather;
      // The generic result of findViewById is cast at this assignment, so a view under this id
      // that is not a FocusedTextView throws ClassCastException rather than the missing-view
      // exception.
      FocusedTextView ftvTodayWeather = rootView.findViewById(id);
      if (ftvTodayWeather == null) {
        break missingId;
      }

      id = R.id.iv_aqi_item_icon;
      ImageView ivAqiItemIcon = rootView.findViewById(id);
      if (ivAqiItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_icon;
      ImageView ivCurrentWeatherIcon = rootView.findViewById(id);
      if (ivCurrentWeatherIcon == null) {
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

      id = R.id.ll_aqi_item;
      LinearLayout llAqiItem = rootView.findViewById(id);
      if (llAqiItem == null) {
        break missingId;
      }

      id = R.id.rl_header_views_container;
      RelativeLayout rlHeaderViewsContainer = rootView.findViewById(id);
      if (rlHeaderViewsContainer == null) {
        break missingId;
      }

      id = R.id.rl_today_weather_container;
      RelativeLayout rlTodayWeatherContainer = rootView.findViewById(id);
      if (rlTodayWeatherContainer == null) {
        break missingId;
      }

      // Uses the root directly, so there is no null check and id is not updated; if the root is
      // not a RelativeLayout, this cast throws ClassCastException before the remaining lookups
      // run.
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

      // Same id as the status label in the ybw header binding.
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

      // This cast repeats the one made for rootOneDayFragHeader and cannot fail once that one has
      // passed.
      return new ViewHomeHeaderForYbxBinding((RelativeLayout) rootView, cvHomeSelfRenderAd,
          ftvTodayWeather, ivAqiItemIcon, ivCurrentWeatherIcon, ivCurrentWeatherTempLimit,
          ivTrumpetAudioBtn, llAqiItem, rlHeaderViewsContainer, rlTodayWeatherContainer,
          rootOneDayFragHeader, tvAiPhotoFeedback, tvAqiItemLevel, tvAqiItemValue,
          tvCurrentWeatherTemp, tvCurrentWeatherText, vStatusLabel, warningInfoLayout);
    }
    // Gives "package:type/entry", for example "com.zalrevio:id/warning_info_layout" when the
    // last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so a binding is only ever returned with every child
    // present.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

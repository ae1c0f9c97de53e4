/*
 * Binds the home header layout, whose RelativeLayout root holds the weather texts, AQI item,
 * status label, warning layout, title ad view and trumpet guide views. The inflate overloads build
 * the tree and route to bind. bind resolves 24 child views by ID in a fixed order and throws a
 * NullPointerException naming the first one absent. Otherwise it passes them with the root to a
 * private constructor, producing an immutable holder.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ViewHomeHeaderForAitqTqybBinding implements ViewBinding {
  /**
   * Returned by getRoot. The same RelativeLayout is also exposed as oneDayFragHeader.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final MiddleAbnormalEntrance abnormalEntrance;

  @NonNull
  public final LinearLayout aqiItemLayout;

  @NonNull
  public final ImageView aqiItemIcon;

  @NonNull
  public final TextView aiPhotoFeedbackText;

  @NonNull
  public final TextView aqiItemLevelText;

  @NonNull
  public final TextView aqiItemValueText;

  @NonNull
  public final TextView minusSymbolText;

  @NonNull
  public final ImageView currentWeatherTempLimitIcon;

  @NonNull
  public final TextView currentWeatherTempText;

  /**
   * bind casts both this view and todayWeatherText to FocusedTextView. The layout must declare
   * that class for tv_current_weather_text and ftv_today_weather, or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final FocusedTextView currentWeatherText;

  @NonNull
  public final HomeTitleAdView selfRenderAdView;

  /**
   * bind casts the found view to LinearLayout, so declaring another class for it in the layout
   * breaks binding with ClassCastException.
   */
  @NonNull
  public final LinearLayout headerViewsContainer;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final StatusLabelView statusLabel;

  @NonNull
  public final ImageView trumpetIcon;

  @NonNull
  public final SafeShadowLayout trumpetGuideLayout;

  @NonNull
  public final ImageView trumpetGuideIcon;

  @NonNull
  public final ImageView trumpetGuideDotIcon;

  @NonNull
  public final ImageView trumpetGuideHandIcon;

  @NonNull
  public final TextureVideoView trumpetGuideVideo;

  @NonNull
  public final FocusedTextView todayWeatherText;

  @NonNull
  public final ImageView trumpetFlagIcon;

  @NonNull
  public final FrameLayout minusSymbolContainer;

  @NonNull
  public final RelativeLayout oneDayFragHeader;

  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  /**
   * Parameters follow the lookup order in bind, not the field order. There are seven ImageView and
   * five TextView parameters, so swapping two of the same type still compiles but wires fields to
   * the wrong views. Keep this signature and the argument list in bind in step.
   */
  private ViewHomeHeaderForAitqTqybBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeSelfRenderAd, @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull FrameLayout flMinusSymbol, @NonNull SafeShadowLayout flTrumpetGuide,
      @NonNull FocusedTextView ftvTodayWeather, @NonNull MiddleAbnormalEntrance headerAbnormalEntrance,
      @NonNull ImageView ivAqiItemIcon, @NonNull ImageView ivCurrentWeatherTempLimit,
      @NonNull ImageView ivTrumpet, @NonNull ImageView ivTrumpetFlag, @NonNull ImageView ivTrumpetGuide,
      @NonNull ImageView ivTrumpetGuideDot, @NonNull ImageView ivTrumpetGuideHand,
      @NonNull LinearLayout llAqiItem, @NonNull LinearLayout llRight,
      @NonNull LinearLayout rlHeaderViewsContainer, @NonNull RelativeLayout rootOneDayFragHeader,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvAqiItemLevel, @NonNull TextView tvAqiItemValue,
      @NonNull TextView tvCurrentWeatherTemp, @NonNull FocusedTextView tvCurrentWeatherText,
      @NonNull TextView tvMinusSymbol, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    // Several parameters map to fields with different names. For example, cvTrumpetGuide becomes
    // trumpetGuideVideo and flTrumpetGuide becomes trumpetGuideLayout, so trace a view by its
    // field name.
    this.root = rootView;
    this.selfRenderAdView = cvHomeSelfRenderAd;
    this.trumpetGuideVideo = cvTrumpetGuide;
    this.minusSymbolContainer = flMinusSymbol;
    this.trumpetGuideLayout = flTrumpetGuide;
    this.todayWeatherText = ftvTodayWeather;
    this.abnormalEntrance = headerAbnormalEntrance;
    this.aqiItemIcon = ivAqiItemIcon;
    this.currentWeatherTempLimitIcon = ivCurrentWeatherTempLimit;
    this.trumpetIcon = ivTrumpet;
    this.trumpetFlagIcon = ivTrumpetFlag;
    this.trumpetGuideIcon = ivTrumpetGuide;
    this.trumpetGuideDotIcon = ivTrumpetGuideDot;
    this.trumpetGuideHandIcon = ivTrumpetGuideHand;
    this.aqiItemLayout = llAqiItem;
    this.rightLayout = llRight;
    this.headerViewsContainer = rlHeaderViewsContainer;
    this.oneDayFragHeader = rootOneDayFragHeader;
    this.aiPhotoFeedbackText = tvAiPhotoFeedback;
    this.aqiItemLevelText = tvAqiItemLevel;
    this.aqiItemValueText = tvAqiItemValue;
    this.currentWeatherTempText = tvCurrentWeatherTemp;
    this.currentWeatherText = tvCurrentWeatherText;
    this.minusSymbolText = tvMinusSymbol;
    this.statusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the header with no parent, which means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned View is the header root, which bind casts to
    // RelativeLayout. Attaching to parent is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_home_header_for_aitq_tqyb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForAitqTqybBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so on break id names the view that was not
    // found. For example, if both ll_right and warning_info_layout are missing, the message names
    // ll_right, the earlier of the two.
    missingId: {
      id = R.id.cv_home_self_render_ad;
      // findViewById matches rootView itself as well as its descendants. When a view exists with
      // the wrong class, the cast throws ClassCastException rather than the missing-view
      // NullPointerException.
      HomeTitleAdView cvHomeSelfRenderAd = (HomeTitleAdView) rootView.findViewById(id);
      if (cvHomeSelfRenderAd == null) {
        break missingId;
      }

      id = R.id.cv_trumpet_guide;
      TextureVideoView cvTrumpetGuide = (TextureVideoView) rootView.findViewById(id);
      if (cvTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.fl_minus_symbol;
      FrameLayout flMinusSymbol = (FrameLayout) rootView.findViewById(id);
      if (flMinusSymbol == null) {
        break missingId;
      }

      id = R.id.fl_trumpet_guide;
      SafeShadowLayout flTrumpetGuide = (SafeShadowLayout) rootView.findViewById(id);
      if (flTrumpetGuide == null) {
        break missingId;
      }

      id = R.id.ftv_today_weather;
      FocusedTextView ftvTodayWeather = (FocusedTextView) rootView.findViewById(id);
      if (ftvTodayWeather == null) {
        break missingId;
      }

      id = R.id.header_abnormal_entrance;
      MiddleAbnormalEntrance headerAbnormalEntrance = (MiddleAbnormalEntrance) rootView.findViewById(id);
      if (headerAbnormalEntrance == null) {
        break missingId;
      }

      id = R.id.iv_aqi_item_icon;
      ImageView ivAqiItemIcon = (ImageView) rootView.findViewById(id);
      if (ivAqiItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_current_weather_temp_limit;
      ImageView ivCurrentWeatherTempLimit = (ImageView) rootView.findViewById(id);
      if (ivCurrentWeatherTempLimit == null) {
        break missingId;
      }

      id = R.id.iv_trumpet;
      ImageView ivTrumpet = (ImageView) rootView.findViewById(id);
      if (ivTrumpet == null) {
        break missingId;
      }

      id = R.id.iv_trumpet_flag;
      ImageView ivTrumpetFlag = (ImageView) rootView.findViewById(id);
      if (ivTrumpetFlag == null) {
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

      id = R.id.ll_aqi_item;
      LinearLayout llAqiItem = (LinearLayout) rootView.findViewById(id);
      if (llAqiItem == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = (LinearLayout) rootView.findViewById(id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.rl_header_views_container;
      LinearLayout rlHeaderViewsContainer = (LinearLayout) rootView.findViewById(id);
      if (rlHeaderViewsContainer == null) {
        break missingId;
      }

      // The root needs no lookup. It is cast directly and later passed twice, as root and as
      // oneDayFragHeader.
      RelativeLayout rootOneDayFragHeader = (RelativeLayout) rootView;

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = (TextView) rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_aqi_item_level;
      TextView tvAqiItemLevel = (TextView) rootView.findViewById(id);
      if (tvAqiItemLevel == null) {
        break missingId;
      }

      id = R.id.tv_aqi_item_value;
      TextView tvAqiItemValue = (TextView) rootView.findViewById(id);
      if (tvAqiItemValue == null) {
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

      id = R.id.tv_minus_symbol;
      TextView tvMinusSymbol = (TextView) rootView.findViewById(id);
      if (tvMinusSymbol == null) {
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

      // Reached only when all 24 lookups returned non-null views, which is what lets every field
      // carry @NonNull.
      return new ViewHomeHeaderForAitqTqybBinding((RelativeLayout) rootView, cvHomeSelfRenderAd,
          cvTrumpetGuide, flMinusSymbol, flTrumpetGuide, ftvTodayWeather, headerAbnormalEntrance,
          ivAqiItemIcon, ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetFlag, ivTrumpetGuide,
          ivTrumpetGuideDot, ivTrumpetGuideHand, llAqiItem, llRight, rlHeaderViewsContainer,
          rootOneDayFragHeader, tvAiPhotoFeedback, tvAqiItemLevel, tvAqiItemValue,
          tvCurrentWeatherTemp, tvCurrentWeatherText, tvMinusSymbol, vStatusLabel, warningInfoLayout);
    }
    // Converts the numeric ID into its resource name, so the exception message identifies which
    // view in the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view tree inflated from the view_home_header_for_qxb layout and exposes its header
 * views as final, non-null fields, so callers reach them without doing their own lookups. Both
 * inflate overloads end in bind. bind walks a fixed list of ids with findViewById, casts each hit
 * to its expected class and passes them all to the private constructor in one call. An instance
 * exists only when every required view was found; the first id that cannot be found ends binding
 * with a NullPointerException naming that id. No field changes after construction, so a binding
 * stays tied to the one tree it was built from.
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

public final class ViewHomeHeaderForQxbBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot. It is the same object as rootOneDayFragHeader,
   * because bind passes the one cast root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HomeTitleAdView cvHomeSelfRenderAd;

  @NonNull
  public final TextureVideoView cvTrumpetGuide;

  @NonNull
  public final FrameLayout flMinusSymbol;

  @NonNull
  public final SafeShadowLayout flTrumpetGuide;

  @NonNull
  public final FocusedTextView ftvTodayWeather;

  @NonNull
  public final MiddleAbnormalEntrance headerAbnormalEntrance;

  @NonNull
  public final ImageView ivAqiItemIcon;

  @NonNull
  public final ImageView ivCurrentWeatherTempLimit;

  @NonNull
  public final ImageView ivTrumpet;

  @NonNull
  public final ImageView ivTrumpetFlag;

  @NonNull
  public final ImageView ivTrumpetGuide;

  @NonNull
  public final ImageView ivTrumpetGuideDot;

  @NonNull
  public final ImageView ivTrumpetGuideHand;

  @NonNull
  public final LinearLayout llAqiItem;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout rlHeaderViewsContainer;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot always
   * refer to the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rootOneDayFragHeader;

  @NonNull
  public final TextView tvAiPhotoFeedback;

  @NonNull
  public final TextView tvAqiItemLevel;

  @NonNull
  public final TextView tvAqiItemValue;

  @NonNull
  public final TextView tvCurrentWeatherTemp;

  @NonNull
  public final FocusedTextView tvCurrentWeatherText;

  @NonNull
  public final TextView tvMinusSymbol;

  @NonNull
  public final StatusLabelView vStatusLabel;

  @NonNull
  public final WarningInfoLayout warningInfoLayout;

  private ViewHomeHeaderForQxbBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeSelfRenderAd, @NonNull TextureVideoView cvTrumpetGuide,
      @NonNull FrameLayout flMinusSymbol, @NonNull SafeShadowLayout flTrumpetGuide,
      @NonNull FocusedTextView ftvTodayWeather, @NonNull MiddleAbnormalEntrance headerAbnormalEntrance,
      @NonNull ImageView ivAqiItemIcon, @NonNull ImageView ivCurrentWeatherTempLimit,
      @NonNull ImageView ivTrumpet, @NonNull ImageView ivTrumpetFlag,
      @NonNull ImageView ivTrumpetGuide, @NonNull ImageView ivTrumpetGuideDot,
      @NonNull ImageView ivTrumpetGuideHand, @NonNull LinearLayout llAqiItem,
      @NonNull LinearLayout llRight, @NonNull LinearLayout rlHeaderViewsContainer,
      @NonNull RelativeLayout rootOneDayFragHeader, @NonNull TextView tvAiPhotoFeedback,
      @NonNull TextView tvAqiItemLevel, @NonNull TextView tvAqiItemValue,
      @NonNull TextView tvCurrentWeatherTemp, @NonNull FocusedTextView tvCurrentWeatherText,
      @NonNull TextView tvMinusSymbol, @NonNull StatusLabelView vStatusLabel,
      @NonNull WarningInfoLayout warningInfoLayout) {
    this.rootView = rootView;
    this.cvHomeSelfRenderAd = cvHomeSelfRenderAd;
    this.cvTrumpetGuide = cvTrumpetGuide;
    this.flMinusSymbol = flMinusSymbol;
    this.flTrumpetGuide = flTrumpetGuide;
    this.ftvTodayWeather = ftvTodayWeather;
    this.headerAbnormalEntrance = headerAbnormalEntrance;
    this.ivAqiItemIcon = ivAqiItemIcon;
    this.ivCurrentWeatherTempLimit = ivCurrentWeatherTempLimit;
    this.ivTrumpet = ivTrumpet;
    this.ivTrumpetFlag = ivTrumpetFlag;
    this.ivTrumpetGuide = ivTrumpetGuide;
    this.ivTrumpetGuideDot = ivTrumpetGuideDot;
    this.ivTrumpetGuideHand = ivTrumpetGuideHand;
    this.llAqiItem = llAqiItem;
    this.llRight = llRight;
    this.rlHeaderViewsContainer = rlHeaderViewsContainer;
    this.rootOneDayFragHeader = rootOneDayFragHeader;
    this.tvAiPhotoFeedback = tvAiPhotoFeedback;
    this.tvAqiItemLevel = tvAqiItemLevel;
    this.tvAqiItemValue = tvAqiItemValue;
    this.tvCurrentWeatherTemp = tvCurrentWeatherTemp;
    this.tvCurrentWeatherText = tvCurrentWeatherText;
    this.tvMinusSymbol = tvMinusSymbol;
    this.vStatusLabel = vStatusLabel;
    this.warningInfoLayout = warningInfoLayout;
  }

  /**
   * Returns the tree's top view typed as a RelativeLayout, so callers need no cast when they add
   * it to a hierarchy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater builds no layout params for the
   * root from a container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ViewHomeHeaderForQxbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is handed to the inflater so it can build layout params for the root,
   * while attaching is done by hand afterwards.
   */
  @NonNull
  public static ViewHomeHeaderForQxbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout's own root rather than the
    // parent; bind needs that root to search for the views.
    View root = inflater.inflate(R.layout.view_home_header_for_qxb, parent, false);
    // Passing true together with a null parent fails on this call with a NullPointerException, so
    // callers that pass null must pass false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so an attached tree stays in the parent even if bind then
    // throws for a missing view.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, including one inflated elsewhere.
   * findViewById searches the root and its descendants, and each result is cast to its declared
   * class, so an id found on a view of another class throws ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static ViewHomeHeaderForQxbBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Each step stores the id before looking it up, so after a break the variable still holds
      // the failing id. Ids are checked in this fixed order, so when several are absent only the
      // first is reported.
      id = R.id.cv_home_self_render_ad;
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

      // The root is cast rather than looked up, and it needs no null check because rootView is
      // non-null; a root that is not a RelativeLayout throws ClassCastException here.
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

      // Reached only when every lookup above returned a view; the cast root goes in twice, once as
      // rootView and once as rootOneDayFragHeader.
      return new ViewHomeHeaderForQxbBinding(rootOneDayFragHeader, cvHomeSelfRenderAd,
          cvTrumpetGuide, flMinusSymbol, flTrumpetGuide, ftvTodayWeather, headerAbnormalEntrance,
          ivAqiItemIcon, ivCurrentWeatherTempLimit, ivTrumpet, ivTrumpetFlag, ivTrumpetGuide,
          ivTrumpetGuideDot, ivTrumpetGuideHand, llAqiItem, llRight, rlHeaderViewsContainer,
          rootOneDayFragHeader, tvAiPhotoFeedback, tvAqiItemLevel, tvAqiItemValue,
          tvCurrentWeatherTemp, tvCurrentWeatherText, tvMinusSymbol, vStatusLabel,
          warningInfoLayout);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the id instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, matching the null that findViewById
    // returned, and no partly bound object is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

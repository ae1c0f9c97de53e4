/*
 * Gives typed access to the views of the main fragment layout, using a RelativeLayout root. The
 * children include an ad view, pressable image and text views, a ConstraintLayout title area with
 * a Group and a Guideline, a page indicator, a HomeBgLayout and a scroll-controllable view pager.
 * Both inflate overloads inflate the layout and route its root through bind. bind looks up each
 * child by id in a fixed order, then builds the binding with the private constructor. A single
 * missing id aborts with a NullPointerException naming that id, so a returned binding never holds
 * null views.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.midware.advertise.titleAd.HomeTitleAdView;
import com.zalrevio.view.CanForbiddenScrollViewPager;
import com.zalrevio.view.CirclePageIndicator;
import com.zalrevio.view.PressedImageView;
import com.zalrevio.view.PressedTextView;

public final class NewMainFragBinding implements ViewBinding {
  /**
   * This is the same object as rlMainFragRoot; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HomeTitleAdView cvHomeTitleAd;

  @NonNull
  public final View dividerMainFragTitle;

  @NonNull
  public final FrameLayout flAd;

  /**
   * Group is a ConstraintLayout helper, but it is still a View with an id, so the same
   * findViewById lookup and null check apply to it.
   */
  @NonNull
  public final Group groupMainFragNewsTitle;

  /**
   * Guideline is likewise a View, so it is found by id and stored like any other child.
   */
  @NonNull
  public final Guideline guidelineMainFragTitle;

  @NonNull
  public final CirclePageIndicator indicatorMainFragTitle;

  @NonNull
  public final PressedImageView ivMainFragAdd;

  @NonNull
  public final ImageView ivMainFragLottieMaskLayer;

  @NonNull
  public final ImageView ivMainFragNewsTitleWeather;

  @NonNull
  public final ImageView ivMainFragPageState;

  @NonNull
  public final PressedImageView ivMainFragShare;

  @NonNull
  public final ImageView ivMainFragTitleLocation;

  @NonNull
  public final ImageView ivTopLoftImage;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final LinearLayout llMainMergePageState;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final HomeBgLayout rlHomeBg;

  /**
   * This field is not found by id: bind casts the root itself into it, so it is identical to
   * getRoot().
   */
  @NonNull
  public final RelativeLayout rlMainFragRoot;

  @NonNull
  public final TextView tvMainFragNewsTitleAreaName;

  @NonNull
  public final PressedTextView tvMainFragNewsTitleBack;

  @NonNull
  public final TextView tvMainFragNewsTitleTemp;

  @NonNull
  public final TextView tvMainFragPageState;

  @NonNull
  public final TextView tvMainFragTitle;

  @NonNull
  public final LinearLayout vgTitle;

  @NonNull
  public final View viewStatusBar;

  @NonNull
  public final CanForbiddenScrollViewPager viewpager;

  /**
   * Only bind calls this, after every lookup succeeded, so the root and every view argument are
   * non-null. Many parameters share a type (ImageView, TextView, LinearLayout), so the call in
   * bind must keep this exact order. A swapped pair would compile but bind views to the wrong
   * fields.
   */
  private NewMainFragBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeTitleAd, @NonNull View dividerMainFragTitle,
      @NonNull FrameLayout flAd, @NonNull Group groupMainFragNewsTitle,
      @NonNull Guideline guidelineMainFragTitle,
      @NonNull CirclePageIndicator indicatorMainFragTitle,
      @NonNull PressedImageView ivMainFragAdd, @NonNull ImageView ivMainFragLottieMaskLayer,
      @NonNull ImageView ivMainFragNewsTitleWeather, @NonNull ImageView ivMainFragPageState,
      @NonNull PressedImageView ivMainFragShare, @NonNull ImageView ivMainFragTitleLocation,
      @NonNull ImageView ivTopLoftImage, @NonNull ConstraintLayout layoutTitle,
      @NonNull LinearLayout llMainMergePageState, @NonNull LinearLayout llTitle,
      @NonNull HomeBgLayout rlHomeBg, @NonNull RelativeLayout rlMainFragRoot,
      @NonNull TextView tvMainFragNewsTitleAreaName,
      @NonNull PressedTextView tvMainFragNewsTitleBack,
      @NonNull TextView tvMainFragNewsTitleTemp, @NonNull TextView tvMainFragPageState,
      @NonNull TextView tvMainFragTitle, @NonNull LinearLayout vgTitle,
      @NonNull View viewStatusBar, @NonNull CanForbiddenScrollViewPager viewpager) {
    this.rootView = rootView;
    this.cvHomeTitleAd = cvHomeTitleAd;
    this.dividerMainFragTitle = dividerMainFragTitle;
    this.flAd = flAd;
    this.groupMainFragNewsTitle = groupMainFragNewsTitle;
    this.guidelineMainFragTitle = guidelineMainFragTitle;
    this.indicatorMainFragTitle = indicatorMainFragTitle;
    this.ivMainFragAdd = ivMainFragAdd;
    this.ivMainFragLottieMaskLayer = ivMainFragLottieMaskLayer;
    this.ivMainFragNewsTitleWeather = ivMainFragNewsTitleWeather;
    this.ivMainFragPageState = ivMainFragPageState;
    this.ivMainFragShare = ivMainFragShare;
    this.ivMainFragTitleLocation = ivMainFragTitleLocation;
    this.ivTopLoftImage = ivTopLoftImage;
    this.layoutTitle = layoutTitle;
    this.llMainMergePageState = llMainMergePageState;
    this.llTitle = llTitle;
    this.rlHomeBg = rlHomeBg;
    this.rlMainFragRoot = rlMainFragRoot;
    this.tvMainFragNewsTitleAreaName = tvMainFragNewsTitleAreaName;
    this.tvMainFragNewsTitleBack = tvMainFragNewsTitleBack;
    this.tvMainFragNewsTitleTemp = tvMainFragNewsTitleTemp;
    this.tvMainFragPageState = tvMainFragPageState;
    this.tvMainFragTitle = tvMainFragTitle;
    this.vgTitle = vgTitle;
    this.viewStatusBar = viewStatusBar;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater cannot build layout params for the root, and nothing is attached.
   */
  @NonNull
  public static NewMainFragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMainFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false so the inflater returns the inflated root, not the parent;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.new_main_frag, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already attached to the
    // parent.
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree under the root, so a child is found at any nesting
   * depth. If an id is duplicated, the first match in traversal order is bound. Because id is
   * assigned before each lookup, the exception names the first gap. For example, if
   * cv_home_title_ad and divider_main_frag_title resolve but fl_ad does not, id still holds
   * R.id.fl_ad at the break, the message names fl_ad, and no later lookups run.
   */
  @NonNull
  public static NewMainFragBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each successful lookup falls through to the next. Only the final return leaves the block
    // normally, so the code after the block runs solely on failure.
    missingId: {
      id = R.id.cv_home_title_ad;
      HomeTitleAdView cvHomeTitleAd = rootView.findViewById(id);
      if (cvHomeTitleAd == null) {
        break missingId;
      }

      id = R.id.divider_main_frag_title;
      View dividerMainFragTitle = rootView.findViewById(id);
      if (dividerMainFragTitle == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.group_main_frag_news_title;
      Group groupMainFragNewsTitle = rootView.findViewById(id);
      if (groupMainFragNewsTitle == null) {
        break missingId;
      }

      id = R.id.guideline_main_frag_title;
      Guideline guidelineMainFragTitle = rootView.findViewById(id);
      if (guidelineMainFragTitle == null) {
        break missingId;
      }

      id = R.id.indicator_main_frag_title;
      CirclePageIndicator indicatorMainFragTitle = rootView.findViewById(id);
      if (indicatorMainFragTitle == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_add;
      PressedImageView ivMainFragAdd = rootView.findViewById(id);
      if (ivMainFragAdd == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_lottie_mask_layer;
      ImageView ivMainFragLottieMaskLayer = rootView.findViewById(id);
      if (ivMainFragLottieMaskLayer == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_news_title_weather;
      ImageView ivMainFragNewsTitleWeather = rootView.findViewById(id);
      if (ivMainFragNewsTitleWeather == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_page_state;
      ImageView ivMainFragPageState = rootView.findViewById(id);
      if (ivMainFragPageState == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_share;
      PressedImageView ivMainFragShare = rootView.findViewById(id);
      if (ivMainFragShare == null) {
        break missingId;
      }

      id = R.id.iv_main_frag_title_location;
      ImageView ivMainFragTitleLocation = rootView.findViewById(id);
      if (ivMainFragTitleLocation == null) {
        break missingId;
      }

      id = R.id.iv_top_loft_image;
      ImageView ivTopLoftImage = rootView.findViewById(id);
      if (ivTopLoftImage == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_main_merge_page_state;
      LinearLayout llMainMergePageState = rootView.findViewById(id);
      if (llMainMergePageState == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_home_bg;
      HomeBgLayout rlHomeBg = rootView.findViewById(id);
      if (rlHomeBg == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Another root type throws ClassCastException here, after
      // every earlier lookup has already succeeded.
      RelativeLayout rlMainFragRoot = (RelativeLayout) rootView;

      id = R.id.tv_main_frag_news_title_area_name;
      TextView tvMainFragNewsTitleAreaName = rootView.findViewById(id);
      if (tvMainFragNewsTitleAreaName == null) {
        break missingId;
      }

      id = R.id.tv_main_frag_news_title_back;
      PressedTextView tvMainFragNewsTitleBack = rootView.findViewById(id);
      if (tvMainFragNewsTitleBack == null) {
        break missingId;
      }

      id = R.id.tv_main_frag_news_title_temp;
      TextView tvMainFragNewsTitleTemp = rootView.findViewById(id);
      if (tvMainFragNewsTitleTemp == null) {
        break missingId;
      }

      id = R.id.tv_main_frag_page_state;
      TextView tvMainFragPageState = rootView.findViewById(id);
      if (tvMainFragPageState == null) {
        break missingId;
      }

      id = R.id.tv_main_frag_title;
      TextView tvMainFragTitle = rootView.findViewById(id);
      if (tvMainFragTitle == null) {
        break missingId;
      }

      id = R.id.vg_title;
      LinearLayout vgTitle = rootView.findViewById(id);
      if (vgTitle == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = rootView.findViewById(id);
      if (viewStatusBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      CanForbiddenScrollViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as rlMainFragRoot, so getRoot() and
      // rlMainFragRoot are the same instance.
      return new NewMainFragBinding((RelativeLayout) rootView, cvHomeTitleAd, dividerMainFragTitle,
          flAd, groupMainFragNewsTitle, guidelineMainFragTitle, indicatorMainFragTitle,
          ivMainFragAdd, ivMainFragLottieMaskLayer, ivMainFragNewsTitleWeather, ivMainFragPageState,
          ivMainFragShare, ivMainFragTitleLocation, ivTopLoftImage, layoutTitle,
          llMainMergePageState, llTitle, rlHomeBg, rlMainFragRoot, tvMainFragNewsTitleAreaName,
          tvMainFragNewsTitleBack, tvMainFragNewsTitleTemp, tvMainFragPageState, tvMainFragTitle,
          vgTitle, viewStatusBar, viewpager);
    }
    // getResourceName expands the numeric id into its full package:type/entry name, so the message
    // identifies the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

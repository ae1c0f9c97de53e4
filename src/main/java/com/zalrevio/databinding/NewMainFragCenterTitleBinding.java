/*
 * Binds the new_main_frag_center_title layout to typed, non-null fields, one per required view.
 * Either inflate overload builds the view tree and passes its root to bind, and bind can also be
 * called directly on a tree inflated elsewhere. bind looks up every required ID in a fixed order
 * and then hands the results to the private constructor. If any view is absent, no binding is
 * built and bind throws instead. Apart from these final references the class holds no state.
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

/**
 * Every field is public, final and set once in the constructor, so one binding stays tied to the
 * tree it was built from.
 */
public final class NewMainFragCenterTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object in again as mainFragRoot.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final HomeTitleAdView homeTitleAd;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references, and
   * those references are set in the layout, not in this class.
   */
  @NonNull
  public final Group newsTitleGroup;

  /**
   * A ConstraintLayout Guideline draws nothing; it only serves as an anchor that other views are
   * constrained to.
   */
  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final CirclePageIndicator titleIndicator;

  @NonNull
  public final PressedImageView addButton;

  @NonNull
  public final ImageView lottieMaskLayer;

  @NonNull
  public final ImageView newsTitleWeather;

  @NonNull
  public final ImageView pageStateIcon;

  @NonNull
  public final PressedImageView shareButton;

  @NonNull
  public final ImageView titleLocation;

  @NonNull
  public final ImageView topLoftImage;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final LinearLayout pageStateContainer;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final HomeBgLayout homeBg;

  /**
   * Same instance as root: bind takes it from the root view itself rather than from an ID lookup.
   */
  @NonNull
  public final RelativeLayout mainFragRoot;

  @NonNull
  public final TextView newsTitleAreaName;

  @NonNull
  public final PressedTextView newsTitleBack;

  @NonNull
  public final TextView newsTitleTemp;

  @NonNull
  public final TextView pageStateText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout titleWrapper;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final CanForbiddenScrollViewPager viewPager;

  /**
   * Private, so bind is the only way to build an instance; it relies on bind having null-checked
   * every argument and only copies them into fields.
   */
  private NewMainFragCenterTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull HomeTitleAdView cvHomeTitleAd, @NonNull View dividerMainFragTitle,
      @NonNull FrameLayout flAd, @NonNull Group groupMainFragNewsTitle,
      @NonNull Guideline guidelineMainFragTitle, @NonNull CirclePageIndicator indicatorMainFragTitle,
      @NonNull PressedImageView ivMainFragAdd, @NonNull ImageView ivMainFragLottieMaskLayer,
      @NonNull ImageView ivMainFragNewsTitleWeather, @NonNull ImageView ivMainFragPageState,
      @NonNull PressedImageView ivMainFragShare, @NonNull ImageView ivMainFragTitleLocation,
      @NonNull ImageView ivTopLoftImage, @NonNull ConstraintLayout layoutTitle,
      @NonNull LinearLayout llMainMergePageState, @NonNull LinearLayout llTitle,
      @NonNull HomeBgLayout rlHomeBg, @NonNull RelativeLayout rlMainFragRoot,
      @NonNull TextView tvMainFragNewsTitleAreaName, @NonNull PressedTextView tvMainFragNewsTitleBack,
      @NonNull TextView tvMainFragNewsTitleTemp, @NonNull TextView tvMainFragPageState,
      @NonNull TextView tvMainFragTitle, @NonNull LinearLayout vgTitle,
      @NonNull View viewStatusBar, @NonNull CanForbiddenScrollViewPager viewpager) {
    this.root = rootView;
    this.homeTitleAd = cvHomeTitleAd;
    this.titleDivider = dividerMainFragTitle;
    this.adContainer = flAd;
    this.newsTitleGroup = groupMainFragNewsTitle;
    this.titleGuideline = guidelineMainFragTitle;
    this.titleIndicator = indicatorMainFragTitle;
    this.addButton = ivMainFragAdd;
    this.lottieMaskLayer = ivMainFragLottieMaskLayer;
    this.newsTitleWeather = ivMainFragNewsTitleWeather;
    this.pageStateIcon = ivMainFragPageState;
    this.shareButton = ivMainFragShare;
    this.titleLocation = ivMainFragTitleLocation;
    this.topLoftImage = ivTopLoftImage;
    this.titleLayout = layoutTitle;
    this.pageStateContainer = llMainMergePageState;
    this.titleContainer = llTitle;
    this.homeBg = rlHomeBg;
    this.mainFragRoot = rlMainFragRoot;
    this.newsTitleAreaName = tvMainFragNewsTitleAreaName;
    this.newsTitleBack = tvMainFragNewsTitleBack;
    this.newsTitleTemp = tvMainFragNewsTitleTemp;
    this.pageStateText = tvMainFragPageState;
    this.titleText = tvMainFragTitle;
    this.titleWrapper = vgTitle;
    this.statusBarView = viewStatusBar;
    this.viewPager = viewpager;
  }

  /**
   * Returns the same RelativeLayout on every call, the view callers attach or display.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the inflater has no container to derive the root's layout parameters from, and
   * the root is left unattached for the caller to place.
   */
  @NonNull
  public static NewMainFragCenterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMainFragCenterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout parameters that fit
    // the parent without adding the view yet.
    View root = inflater.inflate(R.layout.new_main_frag_center_title, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is raised while the root
    // is already inside parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout containing every listed ID. Lookups stop at the first one
   * missing, so when several are absent only the earliest in this order is reported, starting with
   * cv_home_title_ad.
   */
  @NonNull
  public static NewMainFragCenterTitleBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block gives one exit for failures: any null result breaks out to the throw
    // below, and only a full pass reaches the return.
    missingId: {
      id = R.id.cv_home_title_ad;
      // findViewById searches rootView and its descendants. A view that has this ID but another
      // class fails with ClassCastException on assignment, not with the NullPointerException
      // below.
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

      // No lookup here, because the root itself is used. If rootView is not a RelativeLayout, this
      // cast throws ClassCastException before the remaining IDs are checked.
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

      // Reaching this return means every lookup succeeded, so all fields of the new binding are
      // non-null, as annotated.
      return new NewMainFragCenterTitleBinding((RelativeLayout) rootView, cvHomeTitleAd,
          dividerMainFragTitle, flAd, groupMainFragNewsTitle, guidelineMainFragTitle,
          indicatorMainFragTitle, ivMainFragAdd, ivMainFragLottieMaskLayer,
          ivMainFragNewsTitleWeather, ivMainFragPageState, ivMainFragShare,
          ivMainFragTitleLocation, ivTopLoftImage, layoutTitle, llMainMergePageState, llTitle,
          rlHomeBg, rlMainFragRoot, tvMainFragNewsTitleAreaName, tvMainFragNewsTitleBack,
          tvMainFragNewsTitleTemp, tvMainFragPageState, tvMainFragTitle, vgTitle, viewStatusBar,
          viewpager);
    }
    // id still holds the ID whose lookup failed. For example, if only fl_ad is missing, the checks
    // before it pass, id was set to R.id.fl_ad just before its null check, and getResourceName
    // turns that into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // The fixed prefix and the resource name are joined, so the message says exactly which
    // required view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

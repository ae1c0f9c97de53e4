/*
 * Inflates or wraps the activity_starry layout and exposes its root plus eighteen views. Three of
 * them, the error, international and loading areas, are nested bindings; the rest keep their own
 * view types. Every path to an instance goes through bind. It searches the root for each id in a
 * fixed order, builds each nested binding as soon as its view is found, and calls the private
 * constructor only after all eighteen lookups succeed. The first id that finds nothing ends the
 * search and becomes the exception message, so the order of the checks decides which missing view
 * gets reported.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.starry.view.StarrHourlyView;
import com.zalrevio.module.member.starry.view.StarryDailyView;
import com.zalrevio.module.member.starry.view.StarryGuideView;
import com.zalrevio.module.member.starry.view.StarryHeaderView;
import com.zalrevio.module.member.starry.view.StarryMapView;

/**
 * Binds R.layout.activity_starry: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityStarryBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is bind's argument cast to LinearLayout, so a root of another type
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaNameView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  /**
   * Nested binding over the view with id international_layout; the view itself is not kept in a
   * field here.
   */
  @NonNull
  public final LayoutStarryInternationalBinding internationalLayout;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final View memberMaskView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final View shareFooterView;

  @NonNull
  public final View shareHeaderView;

  @NonNull
  public final StarrHourlyView starryCardView;

  @NonNull
  public final StarryGuideView starryDetailView;

  @NonNull
  public final StarryDailyView starryListView;

  @NonNull
  public final StarryMapView starryMapView;

  @NonNull
  public final StarryHeaderView starrySummaryView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final View titleBackground;

  @NonNull
  public final LinearLayout titleLayout;

  private ActivityStarryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaNameView,
      @NonNull TextView backButton,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull LayoutStarryInternationalBinding internationalLayout,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull View memberMaskView,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView shareButton,
      @NonNull View shareFooterView,
      @NonNull View shareHeaderView,
      @NonNull StarrHourlyView starryCardView,
      @NonNull StarryGuideView starryDetailView,
      @NonNull StarryDailyView starryListView,
      @NonNull StarryMapView starryMapView,
      @NonNull StarryHeaderView starrySummaryView,
      @NonNull View statusBarView,
      @NonNull View titleBackground,
      @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.areaNameView = areaNameView;
    this.backButton = backButton;
    this.errorLayout = errorLayout;
    this.internationalLayout = internationalLayout;
    this.loadingLayout = loadingLayout;
    this.memberMaskView = memberMaskView;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.shareFooterView = shareFooterView;
    this.shareHeaderView = shareHeaderView;
    this.starryCardView = starryCardView;
    this.starryDetailView = starryDetailView;
    this.starryListView = starryListView;
    this.starryMapView = starryMapView;
    this.starrySummaryView = starrySummaryView;
    this.statusBarView = statusBarView;
    this.titleBackground = titleBackground;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarryBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so it gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view. Adding is done below, once, and only when asked, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_starry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.area_name_view;
      // findViewById's generic result is cast to the declared type at this assignment, so a view
      // of another class under this id fails with ClassCastException rather than reaching the null
      // check; the same holds for every typed lookup below.
      TextView areaNameView = rootView.findViewById(id);
      if (areaNameView == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Looked up as a plain View and then wrapped, because the field holds a binding.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Bound before international_layout is searched, so anything that bind requires of its own
      // children is checked at this point in the order.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.international_layout;
      View internationalLayout = rootView.findViewById(id);
      if (internationalLayout == null) {
        break missingId;
      }
      // Its children are reached through this nested binding, not through lookups on rootView
      // here.
      LayoutStarryInternationalBinding binding_internationalLayout = LayoutStarryInternationalBinding.bind(internationalLayout);

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Third and last nested binding; from here on, each lookup is stored as its own view type.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.member_mask_view;
      View memberMaskView = rootView.findViewById(id);
      if (memberMaskView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_footer_view;
      View shareFooterView = rootView.findViewById(id);
      if (shareFooterView == null) {
        break missingId;
      }

      id = R.id.share_header_view;
      View shareHeaderView = rootView.findViewById(id);
      if (shareHeaderView == null) {
        break missingId;
      }

      id = R.id.starry_card_view;
      StarrHourlyView starryCardView = rootView.findViewById(id);
      if (starryCardView == null) {
        break missingId;
      }

      id = R.id.starry_detail_view;
      StarryGuideView starryDetailView = rootView.findViewById(id);
      if (starryDetailView == null) {
        break missingId;
      }

      id = R.id.starry_list_view;
      StarryDailyView starryListView = rootView.findViewById(id);
      if (starryListView == null) {
        break missingId;
      }

      id = R.id.starry_map_view;
      StarryMapView starryMapView = rootView.findViewById(id);
      if (starryMapView == null) {
        break missingId;
      }

      id = R.id.starry_summary_view;
      StarryHeaderView starrySummaryView = rootView.findViewById(id);
      if (starrySummaryView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title_background;
      View titleBackground = rootView.findViewById(id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups passed. Several parameters share a type: five plain
      // Views, three TextViews, and titleLayout plus the cast rootView as LinearLayout. The
      // argument order must therefore follow the constructor's, because a swap among same-typed
      // ones would still compile and bind the wrong view.
      return new ActivityStarryBinding((LinearLayout) rootView, areaNameView, backButton, binding_errorLayout, binding_internationalLayout, binding_loadingLayout, memberMaskView, scrollView, shareButton, shareFooterView, shareHeaderView, starryCardView, starryDetailView, starryListView, starryMapView, starrySummaryView, statusBarView, titleBackground, titleLayout);
    }
    // Example: if share_button is missing after the first seven ids were found, id holds
    // R.id.share_button. getResourceName turns it into its package:type/entry name ending in
    // id/share_button, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

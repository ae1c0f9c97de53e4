/*
 * Wraps the frag_aqi_detail view tree and exposes typed references to its 23 named views,
 * including a custom gauge, a loading view, a recycler and a nested binding for the day-trend
 * section. Both inflate overloads end in bind, which resolves the ids in alphabetical order of
 * name and builds the instance only when all of them are found. The day-trend section is the one
 * field that is not a view itself but another binding, built from the section's view in the middle
 * of the lookup chain.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.widget2345.ui.widget.UILoadingView;
import com.zalrevio.R;
import com.zalrevio.homepage.adapter.airquality.AirQualityDashboardView;

/**
 * Binds R.layout.frag_aqi_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragAqiDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aqiDetailText;

  /**
   * A project view class; the lookup in bind assigns its result to this type, so a view with this
   * id of any other class fails with ClassCastException there.
   */
  @NonNull
  public final AirQualityDashboardView aqiGauge;

  @NonNull
  public final TextView aqiSummaryText;

  @NonNull
  public final TextView areaNameText;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds a binding rather than a view, built in bind from the view with id day_trend_section;
   * this class keeps no direct reference to that view.
   */
  @NonNull
  public final LayoutAqiDayTrendBinding dayTrendSection;

  @NonNull
  public final LinearLayout errorLayout;

  /**
   * headerView, progressView, shareFooter and topView are typed only as View, so any
   * subtype-specific call needs a cast by the caller.
   */
  @NonNull
  public final View headerView;

  @NonNull
  public final LinearLayout indexDetailLayout;

  @NonNull
  public final RecyclerView indexRecycler;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final UILoadingView loadingLayout;

  @NonNull
  public final LinearLayout mapLayout;

  @NonNull
  public final View progressView;

  @NonNull
  public final TextView publishTimeText;

  @NonNull
  public final TextView rankButton;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final View shareFooter;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final View topView;

  @NonNull
  public final TextView valueText;

  /**
   * The 23 parameters are positional and several share a type, so the call at the end of bind must
   * list arguments in exactly this order; swapping two TextViews would compile and bind the wrong
   * views.
   */
  private FragAqiDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aqiDetailText,
      @NonNull AirQualityDashboardView aqiGauge,
      @NonNull TextView aqiSummaryText,
      @NonNull TextView areaNameText,
      @NonNull TextView backButton,
      @NonNull LinearLayout contentLayout,
      @NonNull LayoutAqiDayTrendBinding dayTrendSection,
      @NonNull LinearLayout errorLayout,
      @NonNull View headerView,
      @NonNull LinearLayout indexDetailLayout,
      @NonNull RecyclerView indexRecycler,
      @NonNull TextView levelText,
      @NonNull UILoadingView loadingLayout,
      @NonNull LinearLayout mapLayout,
      @NonNull View progressView,
      @NonNull TextView publishTimeText,
      @NonNull TextView rankButton,
      @NonNull TextView refreshButton,
      @NonNull TextView shareButton,
      @NonNull View shareFooter,
      @NonNull TextView tipsText,
      @NonNull View topView,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.aqiDetailText = aqiDetailText;
    this.aqiGauge = aqiGauge;
    this.aqiSummaryText = aqiSummaryText;
    this.areaNameText = areaNameText;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.dayTrendSection = dayTrendSection;
    this.errorLayout = errorLayout;
    this.headerView = headerView;
    this.indexDetailLayout = indexDetailLayout;
    this.indexRecycler = indexRecycler;
    this.levelText = levelText;
    this.loadingLayout = loadingLayout;
    this.mapLayout = mapLayout;
    this.progressView = progressView;
    this.publishTimeText = publishTimeText;
    this.rankButton = rankButton;
    this.refreshButton = refreshButton;
    this.shareButton = shareButton;
    this.shareFooter = shareFooter;
    this.tipsText = tipsText;
    this.topView = topView;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAqiDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the tree is created detached, and the caller
    // must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAqiDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; the parent, when present, only shapes the
    // root's LayoutParams, and attaching is left to addView so the returned binding always wraps
    // the inflated root.
    View root = inflater.inflate(R.layout.frag_aqi_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAqiDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first match, so
      // each field gets the earliest view in the tree carrying that id.
      id = R.id.aqi_detail_text;
      TextView aqiDetailText = rootView.findViewById(id);
      if (aqiDetailText == null) {
        break missingId;
      }

      id = R.id.aqi_gauge;
      AirQualityDashboardView aqiGauge = rootView.findViewById(id);
      if (aqiGauge == null) {
        break missingId;
      }

      id = R.id.aqi_summary_text;
      TextView aqiSummaryText = rootView.findViewById(id);
      if (aqiSummaryText == null) {
        break missingId;
      }

      id = R.id.area_name_text;
      TextView areaNameText = rootView.findViewById(id);
      if (areaNameText == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.day_trend_section;
      // The section is fetched as a plain View and checked like the others before being wrapped,
      // so a missing section reports day_trend_section by name.
      View dayTrendSection = rootView.findViewById(id);
      if (dayTrendSection == null) {
        break missingId;
      }
      // Wrapping happens inside the chain, so the section's own bind runs before error_layout and
      // every later id are looked up.
      LayoutAqiDayTrendBinding binding_dayTrendSection = LayoutAqiDayTrendBinding.bind(dayTrendSection);

      id = R.id.error_layout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.header_view;
      View headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.index_detail_layout;
      LinearLayout indexDetailLayout = rootView.findViewById(id);
      if (indexDetailLayout == null) {
        break missingId;
      }

      id = R.id.index_recycler;
      RecyclerView indexRecycler = rootView.findViewById(id);
      if (indexRecycler == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      // UILoadingView is an imported custom view; the assignment casts the found view to it, as
      // with the gauge.
      UILoadingView loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.map_layout;
      LinearLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.progress_view;
      View progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.publish_time_text;
      TextView publishTimeText = rootView.findViewById(id);
      if (publishTimeText == null) {
        break missingId;
      }

      id = R.id.rank_button;
      TextView rankButton = rootView.findViewById(id);
      if (rankButton == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      TextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      TextView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.share_footer;
      View shareFooter = rootView.findViewById(id);
      if (shareFooter == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = rootView.findViewById(id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      // binding_dayTrendSection, not the raw section view, fills the dayTrendSection slot; the
      // root cast requires the layout's root element to be a LinearLayout.
      return new FragAqiDetailBinding((LinearLayout) rootView, aqiDetailText, aqiGauge, aqiSummaryText, areaNameText, backButton, contentLayout, binding_dayTrendSection, errorLayout, headerView, indexDetailLayout, indexRecycler, levelText, loadingLayout, mapLayout, progressView, publishTimeText, rankButton, refreshButton, shareButton, shareFooter, tipsText, topView, valueText);
    }
    // getResourceName turns the int id back into its package:type/entry form, so a missing
    // share_footer gives a message ending in id/share_footer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fish weather layout to typed fields: custom views for daily hours, fishing points, six
 * elements and tides, plus the date tabs, scroll view, title texts, and two included layouts for
 * the error and loading states. inflate builds the tree unattached, attaches it on request and
 * calls bind. bind checks the ids in order and throws, naming the first one missing. The two
 * included layouts are found as plain views and then wrapped by their own bindings.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.fish.view.FishDailyHourView;
import com.zalrevio.module.member.fish.view.FishPointsView;
import com.zalrevio.module.member.fish.view.FishSixElementView;
import com.zalrevio.module.member.fish.view.TidalView;

/**
 * Binds R.layout.activity_fish_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityFishWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FishDailyHourView dailyHourView;

  @NonNull
  public final LinearLayout dateTabLayout;

  /**
   * A nested binding for the included error layout rather than a view; its contents are reached
   * through that binding's own fields.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final FishPointsView pointsView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FishSixElementView sixElementView;

  @NonNull
  public final TidalView tidalView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvFishDesc;

  @NonNull
  public final TextView tvFishLevel;

  /**
   * Private; bind is the only caller, and it passes the nested bindings built from the included
   * layouts.
   */
  private ActivityFishWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull FishDailyHourView dailyHourView,
      @NonNull LinearLayout dateTabLayout,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull ImageView ivBack,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull FishPointsView pointsView,
      @NonNull NestedScrollView scrollView,
      @NonNull FishSixElementView sixElementView,
      @NonNull TidalView tidalView,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvAreaName,
      @NonNull TextView tvFishDesc,
      @NonNull TextView tvFishLevel) {
    this.rootView = rootView;
    this.dailyHourView = dailyHourView;
    this.dateTabLayout = dateTabLayout;
    this.errorLayout = errorLayout;
    this.ivBack = ivBack;
    this.loadingLayout = loadingLayout;
    this.pointsView = pointsView;
    this.scrollView = scrollView;
    this.sixElementView = sixElementView;
    this.tidalView = tidalView;
    this.titleBar = titleBar;
    this.tvAreaName = tvAreaName;
    this.tvFishDesc = tvFishDesc;
    this.tvFishLevel = tvFishLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFishWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFishWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets its layout parameters apply to the root; adding the
    // root is a separate step.
    View root = inflater.inflate(R.layout.activity_fish_weather, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFishWeatherBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.daily_hour_view;
      FishDailyHourView dailyHourView = rootView.findViewById(id);
      if (dailyHourView == null) {
        break missingId;
      }

      id = R.id.date_tab_layout;
      LinearLayout dateTabLayout = rootView.findViewById(id);
      if (dateTabLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      // Looked up as a plain View because only its presence is checked here; its inner views are
      // handled by the nested bind below.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Any exception from LayoutCommonErrorBinding.bind propagates out of this bind unchanged,
      // since nothing here catches it.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Same two steps as the error layout: the id is checked first, then the nested binding is
      // built from the view found.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.points_view;
      FishPointsView pointsView = rootView.findViewById(id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.six_element_view;
      FishSixElementView sixElementView = rootView.findViewById(id);
      if (sixElementView == null) {
        break missingId;
      }

      id = R.id.tidal_view;
      TidalView tidalView = rootView.findViewById(id);
      if (tidalView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_fish_desc;
      TextView tvFishDesc = rootView.findViewById(id);
      if (tvFishDesc == null) {
        break missingId;
      }

      id = R.id.tv_fish_level;
      TextView tvFishLevel = rootView.findViewById(id);
      if (tvFishLevel == null) {
        break missingId;
      }

      // The nested bindings, not the raw included views, go to the constructor; the root cast
      // throws a ClassCastException if the root is not a LinearLayout.
      return new ActivityFishWeatherBinding((LinearLayout) rootView, dailyHourView, dateTabLayout, binding_errorLayout, ivBack, binding_loadingLayout, pointsView, scrollView, sixElementView, tidalView, titleBar, tvAreaName, tvFishDesc, tvFishLevel);
    }
    // id still holds the lookup that returned null, turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message names that id, so the missing view can be found in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

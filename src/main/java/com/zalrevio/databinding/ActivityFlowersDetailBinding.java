/*
 * Maps the views of the activity_flowers_detail layout onto typed final fields, so callers reach
 * them without doing their own lookups. Either inflate overload builds the view tree and passes
 * its root to bind, or a caller that already has a tree calls bind directly. bind resolves fifteen
 * ids in a fixed order and wraps the error and loading includes in their own binding objects. Only
 * when every lookup succeeds does it call the private constructor. All references are set once
 * there and never re-pointed, so an instance always describes the one tree it was bound from.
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
import com.zalrevio.module.weather.flowers.detail.view.CommonDetailMapView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailHeaderView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailIntroduceView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailStateView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailSurroundingsView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailTrafficView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailTypeView;
import com.zalrevio.module.weather.flowers.detail.view.FlowersDetailWeatherView;

/**
 * Binds R.layout.activity_flowers_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityFlowersDetailBinding implements ViewBinding {
  /**
   * This is the root of the bound tree, reached only through getRoot. bind casts it to
   * LinearLayout after all lookups, so a layout whose top element is another type fails there with
   * a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a binding for the included error layout rather than the raw view, so the
   * include's children are reached through this object's own fields. loadingLayout follows the
   * same pattern.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final FlowersDetailHeaderView headerView;

  @NonNull
  public final FlowersDetailIntroduceView introduceView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTitleBg;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final CommonDetailMapView mapView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final FlowersDetailStateView stateView;

  @NonNull
  public final FlowersDetailSurroundingsView surroundingsView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final FlowersDetailTrafficView trafficView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FlowersDetailTypeView typeView;

  @NonNull
  public final FlowersDetailWeatherView weatherView;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no field of a live instance
   * is null. Argument order in bind's return must match this parameter list. ivBack and ivTitleBg
   * are both ImageView, so swapping them would still compile and silently misbind.
   */
  private ActivityFlowersDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull FlowersDetailHeaderView headerView,
      @NonNull FlowersDetailIntroduceView introduceView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivTitleBg,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull CommonDetailMapView mapView,
      @NonNull NestedScrollView scrollView,
      @NonNull FlowersDetailStateView stateView,
      @NonNull FlowersDetailSurroundingsView surroundingsView,
      @NonNull LinearLayout titleBar,
      @NonNull FlowersDetailTrafficView trafficView,
      @NonNull TextView tvTitle,
      @NonNull FlowersDetailTypeView typeView,
      @NonNull FlowersDetailWeatherView weatherView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.headerView = headerView;
    this.introduceView = introduceView;
    this.ivBack = ivBack;
    this.ivTitleBg = ivTitleBg;
    this.loadingLayout = loadingLayout;
    this.mapView = mapView;
    this.scrollView = scrollView;
    this.stateView = stateView;
    this.surroundingsView = surroundingsView;
    this.titleBar = titleBar;
    this.trafficView = trafficView;
    this.tvTitle = tvTitle;
    this.typeView = typeView;
    this.weatherView = weatherView;
  }

  /**
   * Returns the exact LinearLayout that bind received, which is the view to hand to setContentView
   * or to add to a container. The narrower return type saves callers a cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater does not resolve the root element's layout_* attributes against
   * any container. Those params are left for whoever later adds the root.
   */
  @NonNull
  public static ActivityFlowersDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFlowersDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params for the
    // root. It also makes inflate return the layout's own root instead of the parent, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_flowers_detail, parent, false);
    // Attaching is done by hand here. parent must be non-null whenever attachToParent is true,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFlowersDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Lookups run in alphabetical order of id name, so when several views are absent only the
    // first is reported. For example, if iv_back and tv_title are both missing, the block breaks
    // at iv_back and tv_title is never checked.
    missingId: {
      id = R.id.error_layout;
      // findViewById checks rootView itself and then its whole subtree, so a match inside any
      // nested container counts.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is built from the found view right away, before any later id is looked
      // up.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.header_view;
      // The generic findViewById result is cast to the declared type on assignment. If a view with
      // this id exists but is of another class, a ClassCastException is thrown instead of taking
      // the missing-id path.
      FlowersDetailHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.introduce_view;
      FlowersDetailIntroduceView introduceView = rootView.findViewById(id);
      if (introduceView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_title_bg;
      ImageView ivTitleBg = rootView.findViewById(id);
      if (ivTitleBg == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.map_view;
      CommonDetailMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.state_view;
      FlowersDetailStateView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.surroundings_view;
      FlowersDetailSurroundingsView surroundingsView = rootView.findViewById(id);
      if (surroundingsView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.traffic_view;
      FlowersDetailTrafficView trafficView = rootView.findViewById(id);
      if (trafficView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.type_view;
      FlowersDetailTypeView typeView = rootView.findViewById(id);
      if (typeView == null) {
        break missingId;
      }

      id = R.id.weather_view;
      FlowersDetailWeatherView weatherView = rootView.findViewById(id);
      if (weatherView == null) {
        break missingId;
      }

      // This line is reached only when all fifteen lookups succeeded; the cast is the last check
      // that can fail.
      return new ActivityFlowersDetailBinding((LinearLayout) rootView, binding_errorLayout, headerView, introduceView, ivBack, ivTitleBg, binding_loadingLayout, mapView, scrollView, stateView, surroundingsView, titleBar, trafficView, tvTitle, typeView, weatherView);
    }
    // id still holds the last value assigned, which is the one whose lookup returned null.
    // getResourceName renders it as package:type/entry, so a missing tv_title yields a message
    // ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means neither bind nor inflate ever returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the views of the activity_red_leaf_detail layout to typed fields. It uses the same map view
 * type as the flowers detail binding, next to its own red-leaf section views. Either inflate
 * overload builds the tree and passes its root to bind, which looks up sixteen ids alphabetically.
 * bind stops with an exception at the first id absent. Otherwise it wraps the error and loading
 * includes in nested bindings and passes all the views to the private constructor. The references
 * are final, so an instance stays bound to the single tree given to bind.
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
import com.zalrevio.module.weather.redleaf.detail.view.RedLeafDetailIntroduceView;
import com.zalrevio.module.weather.redleaf.detail.view.RedLeafDetailPlantView;
import com.zalrevio.module.weather.redleaf.detail.view.RedLeafDetailTrafficView;
import com.zalrevio.module.weather.redleaf.detail.view.RedLeafDetailWeatherView;

/**
 * Binds R.layout.activity_red_leaf_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityRedLeafDetailBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. It must be a LinearLayout, because bind casts it only
   * after all lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the error include's own binding, so its child views are reached through it.
   * loadingLayout follows the same pattern.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final RedLeafDetailIntroduceView introduceView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  /**
   * CommonDetailMapView here is the same class the flowers detail binding uses for its map_view.
   */
  @NonNull
  public final CommonDetailMapView mapView;

  @NonNull
  public final RedLeafDetailPlantView plantView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final RedLeafDetailTrafficView trafficView;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvBestView;

  @NonNull
  public final TextView tvLeafDate;

  @NonNull
  public final TextView tvLeafState;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RedLeafDetailWeatherView weatherView;

  /**
   * Only bind constructs instances, after all sixteen lookups succeeded, so no field is null.
   * tvArea through tvTitle are six consecutive TextView parameters. Any reordering in bind's call
   * would compile and put text into the wrong view.
   */
  private ActivityRedLeafDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull RedLeafDetailIntroduceView introduceView,
      @NonNull ImageView ivBack,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull CommonDetailMapView mapView,
      @NonNull RedLeafDetailPlantView plantView,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout titleBar,
      @NonNull RedLeafDetailTrafficView trafficView,
      @NonNull TextView tvArea,
      @NonNull TextView tvBestView,
      @NonNull TextView tvLeafDate,
      @NonNull TextView tvLeafState,
      @NonNull TextView tvName,
      @NonNull TextView tvTitle,
      @NonNull RedLeafDetailWeatherView weatherView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.introduceView = introduceView;
    this.ivBack = ivBack;
    this.loadingLayout = loadingLayout;
    this.mapView = mapView;
    this.plantView = plantView;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.trafficView = trafficView;
    this.tvArea = tvArea;
    this.tvBestView = tvBestView;
    this.tvLeafDate = tvLeafDate;
    this.tvLeafState = tvLeafState;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.weatherView = weatherView;
  }

  /**
   * Returns the LinearLayout that bind received, the view for setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedLeafDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedLeafDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params. It also
    // makes inflate return the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_red_leaf_detail, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedLeafDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Ids are checked in alphabetical order. If tv_leaf_date and weather_view are both missing,
    // the message names tv_leaf_date and weather_view is not looked up.
    missingId: {
      id = R.id.error_layout;
      // findViewById searches rootView and all of its descendants, so a match at any depth counts.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The nested binding is created from the found view before introduce_view is checked.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.introduce_view;
      // A view found under this id but of a different class throws a ClassCastException on
      // assignment, not the missing-id exception.
      RedLeafDetailIntroduceView introduceView = rootView.findViewById(id);
      if (introduceView == null) {
        break missingId;
      }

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
      // The loading include is wrapped at once, like the error include, before map_view is looked
      // up.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.map_view;
      CommonDetailMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.plant_view;
      RedLeafDetailPlantView plantView = rootView.findViewById(id);
      if (plantView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.traffic_view;
      RedLeafDetailTrafficView trafficView = rootView.findViewById(id);
      if (trafficView == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_best_view;
      TextView tvBestView = rootView.findViewById(id);
      if (tvBestView == null) {
        break missingId;
      }

      id = R.id.tv_leaf_date;
      TextView tvLeafDate = rootView.findViewById(id);
      if (tvLeafDate == null) {
        break missingId;
      }

      id = R.id.tv_leaf_state;
      TextView tvLeafState = rootView.findViewById(id);
      if (tvLeafState == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.weather_view;
      RedLeafDetailWeatherView weatherView = rootView.findViewById(id);
      if (weatherView == null) {
        break missingId;
      }

      // This line is reached only when every lookup returned a view; the LinearLayout cast is the
      // last check.
      return new ActivityRedLeafDetailBinding((LinearLayout) rootView, binding_errorLayout, introduceView, ivBack, binding_loadingLayout, mapView, plantView, scrollView, titleBar, trafficView, tvArea, tvBestView, tvLeafDate, tvLeafState, tvName, tvTitle, weatherView);
    }
    // id still holds the value whose lookup failed. getResourceName gives its package:type/entry
    // name, so a missing tv_name yields a message ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means callers never receive a binding with any field left unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

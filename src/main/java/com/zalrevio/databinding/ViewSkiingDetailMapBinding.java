/*
 * Binds a layout with a LinearLayout root that holds a CommonDetailMapView and two LinearLayouts.
 * bind resolves map_view, traffic_container and traffic_layout in that order, and builds the
 * binding only when all three are present. The inflate overloads inflate the layout, attach it on
 * request and end in bind.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.view.CommonDetailMapView;

/**
 * Binds R.layout.view_skiing_detail_map: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSkiingDetailMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The map type comes from a different feature package. The view under map_view must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CommonDetailMapView mapView;

  @NonNull
  public final LinearLayout trafficContainer;

  @NonNull
  public final LinearLayout trafficLayout;

  private ViewSkiingDetailMapBinding(@NonNull LinearLayout rootView,
      @NonNull CommonDetailMapView mapView,
      @NonNull LinearLayout trafficContainer,
      @NonNull LinearLayout trafficLayout) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.trafficContainer = trafficContainer;
    this.trafficLayout = trafficLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkiingDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkiingDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the root take the parent's layout
    // params. Attaching is the separate step below.
    View root = inflater.inflate(R.layout.view_skiing_detail_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkiingDetailMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.map_view;
      CommonDetailMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // ViewRedLeafDetailTrafficBinding binds the same id for its own layout. Here it is found
      // only within this root.
      id = R.id.traffic_container;
      LinearLayout trafficContainer = rootView.findViewById(id);
      if (trafficContainer == null) {
        break missingId;
      }

      id = R.id.traffic_layout;
      LinearLayout trafficLayout = rootView.findViewById(id);
      if (trafficLayout == null) {
        break missingId;
      }

      return new ViewSkiingDetailMapBinding((LinearLayout) rootView, mapView, trafficContainer, trafficLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

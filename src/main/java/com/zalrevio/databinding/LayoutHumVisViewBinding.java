/*
 * Gives callers typed access to a coordinate view and a path view inside one FrameLayout-rooted
 * layout, so neither has to be looked up again. Both inflate overloads end in bind, which resolves
 * the two ids and builds a binding whose fields never change. getRoot hands back the top-level
 * view so the caller can add it to a hierarchy or set it as content.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisCoordinateView;
import com.zalrevio.module.weather.fifteendays.view.humidityvisibility.HumVisPathView;

/**
 * Binds R.layout.layout_hum_vis_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutHumVisViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HumVisCoordinateView coordinateView;

  @NonNull
  public final HumVisPathView pathView;

  private LayoutHumVisViewBinding(@NonNull FrameLayout rootView,
      @NonNull HumVisCoordinateView coordinateView,
      @NonNull HumVisPathView pathView) {
    this.rootView = rootView;
    this.coordinateView = coordinateView;
    this.pathView = pathView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHumVisViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHumVisViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout params here. When
    // attachToParent is true the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_hum_vis_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHumVisViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.coordinate_view;
      HumVisCoordinateView coordinateView = rootView.findViewById(id);
      if (coordinateView == null) {
        break missingId;
      }

      id = R.id.path_view;
      HumVisPathView pathView = rootView.findViewById(id);
      if (pathView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new LayoutHumVisViewBinding((FrameLayout) rootView, coordinateView, pathView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

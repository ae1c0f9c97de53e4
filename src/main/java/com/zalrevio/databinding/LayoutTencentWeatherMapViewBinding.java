/*
 * Binds a layout that stacks a TextureMapView and a WeatherMapBubbleInfoView under a
 * NoResizeFrameLayout root. inflate creates the tree, and bind finds the map view first and the
 * bubble second. It throws a NullPointerException with the resource name of whichever is missing
 * first. Only lookups and casts happen here; no map methods are called.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBubbleInfoView;
import com.zalrevio.view.NoResizeFrameLayout;

public final class LayoutTencentWeatherMapViewBinding implements ViewBinding {
  @NonNull
  private final NoResizeFrameLayout root;

  @NonNull
  public final TextureMapView mapView;

  @NonNull
  public final WeatherMapBubbleInfoView mapInfoBubble;

  private LayoutTencentWeatherMapViewBinding(@NonNull NoResizeFrameLayout rootView,
      @NonNull TextureMapView viewTextureMapView,
      @NonNull WeatherMapBubbleInfoView viewWeatherMapInfoBubble) {
    this.root = rootView;
    this.mapView = viewTextureMapView;
    this.mapInfoBubble = viewWeatherMapInfoBubble;
  }

  @Override
  @NonNull
  public NoResizeFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTencentWeatherMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTencentWeatherMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches below only when asked. A true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.layout_tencent_weather_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTencentWeatherMapViewBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The map view is checked first, so a layout lacking both views reports
      // view_texture_map_view.
      id = R.id.view_texture_map_view;
      TextureMapView viewTextureMapView = (TextureMapView) rootView.findViewById(id);
      if (viewTextureMapView == null) {
        break missingId;
      }

      id = R.id.view_weather_map_info_bubble;
      // The cast throws ClassCastException if the view with this ID is of another type.
      WeatherMapBubbleInfoView viewWeatherMapInfoBubble = (WeatherMapBubbleInfoView) rootView.findViewById(id);
      if (viewWeatherMapInfoBubble == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so it fails with ClassCastException only when the
      // layout's root is not a NoResizeFrameLayout.
      return new LayoutTencentWeatherMapViewBinding((NoResizeFrameLayout) rootView,
          viewTextureMapView, viewWeatherMapInfoBubble);
    }
    // Reached only through a break, with id naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

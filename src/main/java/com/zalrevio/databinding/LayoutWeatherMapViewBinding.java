/*
 * Holds typed references to the map screen layout: a NoResizeFrameLayout root containing a
 * TextureMapView and a WeatherMapBubbleInfoView. inflate inflates the layout and passes its root
 * to bind. bind finds the map view first and the bubble view second, then throws with the first
 * missing id rather than returning a partial binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBubbleInfoView;
import com.zalrevio.view.NoResizeFrameLayout;

public final class LayoutWeatherMapViewBinding implements ViewBinding {
  @NonNull
  private final NoResizeFrameLayout rootView;

  @NonNull
  public final TextureMapView viewTextureMapView;

  @NonNull
  public final WeatherMapBubbleInfoView viewWeatherMapInfoBubble;

  /**
   * Only bind calls this, once both lookups have returned non-null views.
   */
  private LayoutWeatherMapViewBinding(@NonNull NoResizeFrameLayout rootView,
      @NonNull TextureMapView viewTextureMapView,
      @NonNull WeatherMapBubbleInfoView viewWeatherMapInfoBubble) {
    this.rootView = rootView;
    this.viewTextureMapView = viewTextureMapView;
    this.viewWeatherMapInfoBubble = viewWeatherMapInfoBubble;
  }

  @Override
  @NonNull
  public NoResizeFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the inflated root is returned; a parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.layout_weather_map_view, parent, false);
    // A non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.view_texture_map_view;
      TextureMapView viewTextureMapView = rootView.findViewById(id);
      if (viewTextureMapView == null) {
        break missingId;
      }

      id = R.id.view_weather_map_info_bubble;
      WeatherMapBubbleInfoView viewWeatherMapInfoBubble = rootView.findViewById(id);
      if (viewWeatherMapInfoBubble == null) {
        break missingId;
      }

      // The root must be a NoResizeFrameLayout. Any other root type throws ClassCastException
      // here, even though both children were found.
      return new LayoutWeatherMapViewBinding((NoResizeFrameLayout) rootView, viewTextureMapView,
          viewWeatherMapInfoBubble);
    }
    // This is reached only through a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Collects five views of a rain trend layout under a LinearLayout root into final fields: two
 * trend views from the homepage.header.rain package, a Lottie animation view and two containers.
 * Both inflate paths end in bind. bind searches the tree once per id in a fixed order and either
 * builds the binding or throws, naming the first id it could not find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;

/**
 * Binds R.layout.layout_weather_map_rain_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutWeatherMapRainTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TrendCoordinateView, so the view under R.id.coordinate_view must be that class or a
   * subclass.
   */
  @NonNull
  public final TrendCoordinateView coordinateView;

  @NonNull
  public final TrendLineAreaView lineAreaView;

  /**
   * LottieAnimationView comes from the Lottie library; the layout must place one under
   * R.id.lottie_view.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final FrameLayout trendContainer;

  @NonNull
  public final LinearLayout yAxisLabelLayout;

  private LayoutWeatherMapRainTrendBinding(@NonNull LinearLayout rootView,
      @NonNull TrendCoordinateView coordinateView,
      @NonNull TrendLineAreaView lineAreaView,
      @NonNull LottieAnimationView lottieView,
      @NonNull FrameLayout trendContainer,
      @NonNull LinearLayout yAxisLabelLayout) {
    this.rootView = rootView;
    this.coordinateView = coordinateView;
    this.lineAreaView = lineAreaView;
    this.lottieView = lottieView;
    this.trendContainer = trendContainer;
    this.yAxisLabelLayout = yAxisLabelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_weather_map_rain_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapRainTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.coordinate_view;
      // Each lookup searches the whole tree below rootView. The listed order therefore decides
      // only which missing id is reported, not where the views sit.
      TrendCoordinateView coordinateView = rootView.findViewById(id);
      if (coordinateView == null) {
        break missingId;
      }

      id = R.id.line_area_view;
      TrendLineAreaView lineAreaView = rootView.findViewById(id);
      if (lineAreaView == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.trend_container;
      FrameLayout trendContainer = rootView.findViewById(id);
      if (trendContainer == null) {
        break missingId;
      }

      id = R.id.y_axis_label_layout;
      // This check is last, so its id is reported only when the four earlier views were all found.
      LinearLayout yAxisLabelLayout = rootView.findViewById(id);
      if (yAxisLabelLayout == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. It is not checked for null here, since
      // findViewById on a null root would already have thrown.
      return new LayoutWeatherMapRainTrendBinding((LinearLayout) rootView, coordinateView, lineAreaView, lottieView, trendContainer, yAxisLabelLayout);
    }
    // Example: if only lottie_view is missing, id was set to R.id.lottie_view just before the
    // break, and getResourceName turns it into the package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

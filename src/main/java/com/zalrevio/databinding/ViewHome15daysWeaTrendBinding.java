/*
 * Wraps the view_home_15days_wea_trend layout: a LinearLayout root holding a FifteenDaysCurveView
 * and a RecyclerView. inflate produces the tree, and bind checks both ids before building the
 * object, so both fields are always present.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysCurveView;

/**
 * Binds R.layout.view_home_15days_wea_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewHome15daysWeaTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FifteenDaysCurveView ctvWeather;

  @NonNull
  public final RecyclerView rvWeatherTrend;

  private ViewHome15daysWeaTrendBinding(@NonNull LinearLayout rootView,
      @NonNull FifteenDaysCurveView ctvWeather,
      @NonNull RecyclerView rvWeatherTrend) {
    this.rootView = rootView;
    this.ctvWeather = ctvWeather;
    this.rvWeatherTrend = rvWeatherTrend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHome15daysWeaTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller adds getRoot to its
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHome15daysWeaTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching happens separately below so root stays the
    // inflated view.
    View root = inflater.inflate(R.layout.view_home_15days_wea_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHome15daysWeaTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // ctv_weather is checked before rv_weather_trend. If both are missing, the message names
      // ctv_weather only.
      id = R.id.ctv_weather;
      FifteenDaysCurveView ctvWeather = rootView.findViewById(id);
      if (ctvWeather == null) {
        break missingId;
      }

      id = R.id.rv_weather_trend;
      RecyclerView rvWeatherTrend = rootView.findViewById(id);
      if (rvWeatherTrend == null) {
        break missingId;
      }

      // The constructor is reached only with both views found. A root that is not a LinearLayout
      // fails the cast with ClassCastException.
      return new ViewHome15daysWeaTrendBinding((LinearLayout) rootView, ctvWeather, rvWeatherTrend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

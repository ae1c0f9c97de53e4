/*
 * Wraps daily_top_weather_tqyb: two image views, three text views, a DailySixElementLayout and a
 * LinearLayout container, all as final fields over a LinearLayout root. inflate creates the tree
 * and calls bind, which looks up the seven ids in declaration order. The binding is built only
 * when every lookup returns a view. Otherwise bind throws a NullPointerException naming the first
 * id that was absent.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailySixElementLayout;

/**
 * Binds R.layout.daily_top_weather_tqyb: a field per view that its users reach, looked up by id once in bind.
 */
public final class DailyTopWeatherTqybBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDegree;

  @NonNull
  public final ImageView ivWeather;

  /**
   * Typed as the custom DailySixElementLayout. A view of another class under six_element_layout
   * makes bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final DailySixElementLayout sixElementLayout;

  @NonNull
  public final TextView tvAqi;

  @NonNull
  public final TextView tvTemp;

  @NonNull
  public final TextView tvWeather;

  /**
   * weatherContainer is a LinearLayout child found by id, distinct from the root returned by
   * getRoot.
   */
  @NonNull
  public final LinearLayout weatherContainer;

  private DailyTopWeatherTqybBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDegree,
      @NonNull ImageView ivWeather,
      @NonNull DailySixElementLayout sixElementLayout,
      @NonNull TextView tvAqi,
      @NonNull TextView tvTemp,
      @NonNull TextView tvWeather,
      @NonNull LinearLayout weatherContainer) {
    this.rootView = rootView;
    this.ivDegree = ivDegree;
    this.ivWeather = ivWeather;
    this.sixElementLayout = sixElementLayout;
    this.tvAqi = tvAqi;
    this.tvTemp = tvTemp;
    this.tvWeather = tvWeather;
    this.weatherContainer = weatherContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyTopWeatherTqybBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyTopWeatherTqybBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate so that bind always receives the inflated layout root
    // itself. Adding to the parent afterwards gives the same tree either way.
    View root = inflater.inflate(R.layout.daily_top_weather_tqyb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyTopWeatherTqybBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_degree;
      // Lookups run iv_degree, iv_weather, six_element_layout, tv_aqi, tv_temp, tv_weather,
      // weather_container. The earliest absent one decides the message.
      ImageView ivDegree = rootView.findViewById(id);
      if (ivDegree == null) {
        break missingId;
      }

      id = R.id.iv_weather;
      ImageView ivWeather = rootView.findViewById(id);
      if (ivWeather == null) {
        break missingId;
      }

      id = R.id.six_element_layout;
      DailySixElementLayout sixElementLayout = rootView.findViewById(id);
      if (sixElementLayout == null) {
        break missingId;
      }

      id = R.id.tv_aqi;
      // Example: if tv_aqi and weather_container are both absent, the first three lookups pass,
      // the break happens here, and the message names tv_aqi alone.
      TextView tvAqi = rootView.findViewById(id);
      if (tvAqi == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      TextView tvTemp = rootView.findViewById(id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_weather;
      TextView tvWeather = rootView.findViewById(id);
      if (tvWeather == null) {
        break missingId;
      }

      id = R.id.weather_container;
      LinearLayout weatherContainer = rootView.findViewById(id);
      if (weatherContainer == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout. The cast is checked only after all seven children
      // are found.
      return new DailyTopWeatherTqybBinding((LinearLayout) rootView, ivDegree, ivWeather, sixElementLayout, tvAqi, tvTemp, tvWeather, weatherContainer);
    }
    // The entry name is resolved from the resources at failure time, so the message reads as a
    // resource name rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

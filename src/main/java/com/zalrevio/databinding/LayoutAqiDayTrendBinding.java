/*
 * Holds typed references to the four named views of a daily air-quality trend layout: a container,
 * a list, a title and a chart. inflate builds the view tree and passes it to bind. bind finds each
 * view by id in a set order and builds the holder only when all four exist; otherwise it throws
 * with the first absent id. The references are final and set once.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.aqi.view.AqiTrendChartView;

/**
 * Binds R.layout.layout_aqi_day_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutAqiDayTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dayContainer;

  @NonNull
  public final RecyclerView dayRecycler;

  @NonNull
  public final TextView dayTitle;

  @NonNull
  public final AqiTrendChartView trendChart;

  private LayoutAqiDayTrendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dayContainer,
      @NonNull RecyclerView dayRecycler,
      @NonNull TextView dayTitle,
      @NonNull AqiTrendChartView trendChart) {
    this.rootView = rootView;
    this.dayContainer = dayContainer;
    this.dayRecycler = dayRecycler;
    this.dayTitle = dayTitle;
    this.trendChart = trendChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAqiDayTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAqiDayTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params and returns the layout's own root because
    // attachment is off; addView below does the attaching.
    View root = inflater.inflate(R.layout.layout_aqi_day_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAqiDayTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order matters only for the error: if day_container and day_title were both missing, the
      // message names day_container, the first one tried.
      id = R.id.day_container;
      LinearLayout dayContainer = rootView.findViewById(id);
      if (dayContainer == null) {
        break missingId;
      }

      id = R.id.day_recycler;
      RecyclerView dayRecycler = rootView.findViewById(id);
      if (dayRecycler == null) {
        break missingId;
      }

      id = R.id.day_title;
      TextView dayTitle = rootView.findViewById(id);
      if (dayTitle == null) {
        break missingId;
      }

      id = R.id.trend_chart;
      AqiTrendChartView trendChart = rootView.findViewById(id);
      if (trendChart == null) {
        break missingId;
      }

      // The cast takes the given view as the root; a root of another type fails here with
      // ClassCastException even when every id was found.
      return new LayoutAqiDayTrendBinding((LinearLayout) rootView, dayContainer, dayRecycler, dayTitle, trendChart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

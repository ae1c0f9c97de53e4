/*
 * Wraps the view_history_trend_avg layout: a LinearLayout root holding a
 * HistoryTrendAvgPieChartView and six TextViews, exposed as final fields. bind is where every
 * instance starts. It checks the seven ids one after another and stops at the first one it cannot
 * find. It builds the object only when all seven are present, so callers can use each field
 * without a null check.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgPieChartView;

/**
 * Binds R.layout.view_history_trend_avg: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewHistoryTrendAvgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HistoryTrendAvgPieChartView pieChart;

  @NonNull
  public final TextView tvDayTemp;

  @NonNull
  public final TextView tvMainRain;

  @NonNull
  public final TextView tvNightTemp;

  @NonNull
  public final TextView tvRainDays;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check.
   */
  private ViewHistoryTrendAvgBinding(@NonNull LinearLayout rootView,
      @NonNull HistoryTrendAvgPieChartView pieChart,
      @NonNull TextView tvDayTemp,
      @NonNull TextView tvMainRain,
      @NonNull TextView tvNightTemp,
      @NonNull TextView tvRainDays,
      @NonNull TextView tvSummary,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.pieChart = pieChart;
    this.tvDayTemp = tvDayTemp;
    this.tvMainRain = tvMainRain;
    this.tvNightTemp = tvNightTemp;
    this.tvRainDays = tvRainDays;
    this.tvSummary = tvSummary;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument overload with no parent and no attach. The result is a
    // detached root that the caller must add to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here. The root is added to it just below
    // and only on request, so a non-null parent with attachToParent false leaves the root
    // detached.
    View root = inflater.inflate(R.layout.view_history_trend_avg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryTrendAvgBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.pie_chart;
      // findViewById searches rootView and all its descendants. If two views in the tree share
      // pie_chart as their id, only one of them is bound.
      HistoryTrendAvgPieChartView pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.tv_day_temp;
      TextView tvDayTemp = rootView.findViewById(id);
      if (tvDayTemp == null) {
        break missingId;
      }

      id = R.id.tv_main_rain;
      TextView tvMainRain = rootView.findViewById(id);
      if (tvMainRain == null) {
        break missingId;
      }

      id = R.id.tv_night_temp;
      TextView tvNightTemp = rootView.findViewById(id);
      if (tvNightTemp == null) {
        break missingId;
      }

      id = R.id.tv_rain_days;
      TextView tvRainDays = rootView.findViewById(id);
      if (tvRainDays == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // All seven lookups succeeded at this point. The cast still throws ClassCastException if
      // bind was given a view that is not a LinearLayout.
      return new ViewHistoryTrendAvgBinding((LinearLayout) rootView, pieChart, tvDayTemp, tvMainRain, tvNightTemp, tvRainDays, tvSummary, tvTips);
    }
    // id still holds the value set just before the failed lookup. For a missing tv_summary the
    // message names that id, even though the six ids before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

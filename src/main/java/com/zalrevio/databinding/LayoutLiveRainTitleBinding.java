/*
 * Gives typed access to six views of one LinearLayout-rooted layout: a LiveRainChartView, a plain
 * View, two TextViews and two LinearLayouts. Either inflate overload produces the view tree and
 * passes it to bind. bind looks up all six ids in a fixed order and stops at the first one that is
 * absent. Every public field is final and set once, so a binding reflects the tree it was bound to
 * and is not refreshed if views are later replaced.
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
import com.zalrevio.module.weather.live.view.LiveRainChartView;

/**
 * Binds R.layout.layout_live_rain_title: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutLiveRainTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LiveRainChartView rainChart;

  /**
   * Typed only as View, so callers get no widget-specific methods on it without a cast.
   */
  @NonNull
  public final View rainChartBg;

  @NonNull
  public final TextView rainDescText;

  @NonNull
  public final LinearLayout rainEntry;

  @NonNull
  public final LinearLayout rainHeader;

  @NonNull
  public final TextView rainSubtitle;

  private LayoutLiveRainTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LiveRainChartView rainChart,
      @NonNull View rainChartBg,
      @NonNull TextView rainDescText,
      @NonNull LinearLayout rainEntry,
      @NonNull LinearLayout rainHeader,
      @NonNull TextView rainSubtitle) {
    this.rootView = rootView;
    this.rainChart = rainChart;
    this.rainChartBg = rainChartBg;
    this.rainDescText = rainDescText;
    this.rainEntry = rainEntry;
    this.rainHeader = rainHeader;
    this.rainSubtitle = rainSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRainTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRainTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it supplies layout params for the root. The view is added to the
    // parent only by the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_rain_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRainTitleBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in field order, so if several ids are absent the exception names the earliest
      // one, here rain_chart before rain_chart_bg.
      id = R.id.rain_chart;
      LiveRainChartView rainChart = rootView.findViewById(id);
      if (rainChart == null) {
        break missingId;
      }

      id = R.id.rain_chart_bg;
      View rainChartBg = rootView.findViewById(id);
      if (rainChartBg == null) {
        break missingId;
      }

      id = R.id.rain_desc_text;
      TextView rainDescText = rootView.findViewById(id);
      if (rainDescText == null) {
        break missingId;
      }

      id = R.id.rain_entry;
      LinearLayout rainEntry = rootView.findViewById(id);
      if (rainEntry == null) {
        break missingId;
      }

      id = R.id.rain_header;
      LinearLayout rainHeader = rootView.findViewById(id);
      if (rainHeader == null) {
        break missingId;
      }

      id = R.id.rain_subtitle;
      TextView rainSubtitle = rootView.findViewById(id);
      if (rainSubtitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout fails with ClassCastException if the layout's top-level
      // view is another type.
      return new LayoutLiveRainTitleBinding((LinearLayout) rootView, rainChart, rainChartBg, rainDescText, rainEntry, rainHeader, rainSubtitle);
    }
    // Example: if rain_desc_text is missing, the two earlier lookups succeed and the message is
    // built from that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

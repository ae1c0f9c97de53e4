/*
 * Wraps the view_history_trend_avg_compare layout: a LinearLayout root with four labelling and
 * text views, two ImageViews and a HistoryTrendAvgCompareGraphView. inflate builds the tree and
 * then bind looks the six ids up in turn. A missing id stops bind with a NullPointerException;
 * otherwise the fields are set once and never change.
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
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgCompareGraphView;

/**
 * Binds R.layout.view_history_trend_avg_compare: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewHistoryTrendAvgCompareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgLabel;

  @NonNull
  public final TextView compareText;

  @NonNull
  public final HistoryTrendAvgCompareGraphView graphView;

  /**
   * findViewById casts the found view to ImageView on assignment in bind. An ImageView subclass
   * under history_icon is fine, but any other class fails bind with ClassCastException.
   */
  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final TextView historyLabel;

  @NonNull
  public final ImageView thisYearIcon;

  private ViewHistoryTrendAvgCompareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView avgLabel,
      @NonNull TextView compareText,
      @NonNull HistoryTrendAvgCompareGraphView graphView,
      @NonNull ImageView historyIcon,
      @NonNull TextView historyLabel,
      @NonNull ImageView thisYearIcon) {
    this.rootView = rootView;
    this.avgLabel = avgLabel;
    this.compareText = compareText;
    this.graphView = graphView;
    this.historyIcon = historyIcon;
    this.historyLabel = historyLabel;
    this.thisYearIcon = thisYearIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach. The caller owns adding getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToParent straight to inflate would make it return parent instead of the layout
    // root. Inflating with false and calling addView keeps root as the LinearLayout that bind
    // casts.
    View root = inflater.inflate(R.layout.view_history_trend_avg_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHistoryTrendAvgCompareBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The six ids are tried in the order avg_label, compare_text, graph_view, history_icon,
      // history_label, this_year_icon. Which missing id gets reported depends on this order, since
      // only the first gap is named.
      id = R.id.avg_label;
      TextView avgLabel = rootView.findViewById(id);
      if (avgLabel == null) {
        break missingId;
      }

      id = R.id.compare_text;
      TextView compareText = rootView.findViewById(id);
      if (compareText == null) {
        break missingId;
      }

      id = R.id.graph_view;
      HistoryTrendAvgCompareGraphView graphView = rootView.findViewById(id);
      if (graphView == null) {
        break missingId;
      }

      id = R.id.history_icon;
      ImageView historyIcon = rootView.findViewById(id);
      if (historyIcon == null) {
        break missingId;
      }

      id = R.id.history_label;
      TextView historyLabel = rootView.findViewById(id);
      if (historyLabel == null) {
        break missingId;
      }

      id = R.id.this_year_icon;
      ImageView thisYearIcon = rootView.findViewById(id);
      if (thisYearIcon == null) {
        break missingId;
      }

      return new ViewHistoryTrendAvgCompareBinding((LinearLayout) rootView, avgLabel, compareText, graphView, historyIcon, historyLabel, thisYearIcon);
    }
    // Only the failure path calls getResources, so a successful bind does no resource-name lookup
    // at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

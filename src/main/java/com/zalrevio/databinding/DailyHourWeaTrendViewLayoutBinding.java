/*
 * Wraps daily_hour_wea_trend_view_layout: an HourCurveView and a RecyclerView under a LinearLayout
 * root, exposed as final fields. The inflate overloads create the tree and pass it to bind. bind
 * checks curve_view and then recycler_view, and builds the binding only when both are present.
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
import com.zalrevio.module.weather.fifteendays.view.hoursweather.HourCurveView;

/**
 * Binds R.layout.daily_hour_wea_trend_view_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class DailyHourWeaTrendViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the custom HourCurveView, so the layout must use that class for curve_view. Any
   * other type fails at the assignment in bind.
   */
  @NonNull
  public final HourCurveView curveView;

  @NonNull
  public final RecyclerView recyclerView;

  private DailyHourWeaTrendViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull HourCurveView curveView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.curveView = curveView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyHourWeaTrendViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller owns adding the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyHourWeaTrendViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is done separately below, and only
    // when requested.
    View root = inflater.inflate(R.layout.daily_hour_wea_trend_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyHourWeaTrendViewLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.curve_view;
      // curve_view is looked up first, so a layout missing both views reports curve_view.
      HourCurveView curveView = rootView.findViewById(id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast happens last. A root that is not a LinearLayout throws ClassCastException
      // only after both children have been found.
      return new DailyHourWeaTrendViewLayoutBinding((LinearLayout) rootView, curveView, recyclerView);
    }
    // id holds whichever lookup broke out. If only recycler_view is missing, curve_view passed
    // first and the message names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

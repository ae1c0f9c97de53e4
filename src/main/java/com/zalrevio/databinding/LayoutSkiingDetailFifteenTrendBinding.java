/*
 * Binds a RelativeLayout-rooted layout holding a SkiingFifteenCurveView and a RecyclerView, giving
 * callers both as typed fields. inflate builds the tree, and bind resolves curve_view and then
 * recycler_view, failing on the first absent id. The binding sets no adapter or data, so callers
 * wire both views themselves.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.skiing.detail.view.SkiingFifteenCurveView;

/**
 * Binds R.layout.layout_skiing_detail_fifteen_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutSkiingDetailFifteenTrendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SkiingFifteenCurveView curveView;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutSkiingDetailFifteenTrendBinding(@NonNull RelativeLayout rootView,
      @NonNull SkiingFifteenCurveView curveView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.curveView = curveView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkiingDetailFifteenTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkiingDetailFifteenTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards lets bind run on the layout root itself.
    // Attaching during inflate would return the parent instead.
    View root = inflater.inflate(R.layout.layout_skiing_detail_fifteen_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkiingDetailFifteenTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // curve_view is checked first, so if both ids are absent the exception names curve_view.
      id = R.id.curve_view;
      SkiingFifteenCurveView curveView = rootView.findViewById(id);
      if (curveView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Both views are present when this runs. The root must be a RelativeLayout, or the cast
      // throws ClassCastException.
      return new LayoutSkiingDetailFifteenTrendBinding((RelativeLayout) rootView, curveView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

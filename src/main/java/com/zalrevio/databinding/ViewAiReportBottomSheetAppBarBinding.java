/*
 * Inflates or wraps the bottom sheet's app bar and exposes its back text view, location icon and
 * area name text under a LinearLayout root. Every instance comes from bind, which resolves
 * btn_back, iv_location and tv_area_name in that order. bind throws for the first of them that is
 * absent. The fields are final and are set once in the private constructor.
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

/**
 * Binds R.layout.view_ai_report_bottom_sheet_app_bar: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiReportBottomSheetAppBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TextView, so bind fails with ClassCastException if the layout gives btn_back a
   * class that does not derive from TextView.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final TextView tvAreaName;

  private ViewAiReportBottomSheetAppBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBack,
      @NonNull ImageView ivLocation,
      @NonNull TextView tvAreaName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivLocation = ivLocation;
    this.tvAreaName = tvAreaName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportBottomSheetAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is detached, and its XML layout params have
    // no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportBottomSheetAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the call returns the inflated root and not parent.
    // attachToParent then decides whether the root is added below.
    View root = inflater.inflate(R.layout.view_ai_report_bottom_sheet_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportBottomSheetAppBarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_back;
      TextView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      // Reached only after btn_back was found. With a null rootView, the first findViewById above
      // would already have thrown.
      id = R.id.iv_location;
      ImageView ivLocation = rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      // Arguments follow the lookup order. btnBack and tvAreaName are both TextView, so swapping
      // them would compile but bind the wrong views.
      return new ViewAiReportBottomSheetAppBarBinding((LinearLayout) rootView, btnBack, ivLocation, tvAreaName);
    }
    // id holds the last id tried, which is the one whose lookup returned null, because the block
    // is left at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

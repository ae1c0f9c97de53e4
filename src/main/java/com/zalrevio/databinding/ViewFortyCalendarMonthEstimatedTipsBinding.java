/*
 * Wraps a LinearLayout root that holds one TextView, tvTips. bind looks it up under the root and
 * builds the binding only if it is found; otherwise it throws with the id's resource name.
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

/**
 * Binds R.layout.view_forty_calendar_month_estimated_tips: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFortyCalendarMonthEstimatedTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null in any returned binding, since bind throws before construction when tv_tips is
   * absent.
   */
  @NonNull
  public final TextView tvTips;

  private ViewFortyCalendarMonthEstimatedTipsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyCalendarMonthEstimatedTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root stays detached, and its layout_ attributes
    // take effect only once a caller adds it with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyCalendarMonthEstimatedTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_forty_calendar_month_estimated_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyCalendarMonthEstimatedTipsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // A ClassCastException here means the layout's root is not a LinearLayout; this check comes
      // after the tv_tips check.
      return new ViewFortyCalendarMonthEstimatedTipsBinding((LinearLayout) rootView, tvTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

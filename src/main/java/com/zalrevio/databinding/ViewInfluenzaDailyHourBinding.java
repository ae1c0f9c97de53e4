/*
 * Wraps the view_influenza_daily_hour layout: a LinearLayout root with a RecyclerView, a
 * DailyHourSwitchView and a plain View stored as viewMask. inflate feeds a new root to bind, which
 * checks the three ids in turn and either builds the object or throws a NullPointerException
 * naming the first missing id.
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
import com.zalrevio.module.member.influenza.view.DailyHourSwitchView;

/**
 * Binds R.layout.view_influenza_daily_hour: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewInfluenzaDailyHourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvDailyHour;

  @NonNull
  public final DailyHourSwitchView switchView;

  /**
   * Declared only as View, so bind checks that the id exists and nothing about the view's class.
   */
  @NonNull
  public final View viewMask;

  private ViewInfluenzaDailyHourBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcvDailyHour,
      @NonNull DailyHourSwitchView switchView,
      @NonNull View viewMask) {
    this.rootView = rootView;
    this.rcvDailyHour = rcvDailyHour;
    this.switchView = switchView;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfluenzaDailyHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfluenzaDailyHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the return value the inflated root. When attachToParent is
    // true, addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.view_influenza_daily_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfluenzaDailyHourBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // rcv_daily_hour is looked up first, so it is the id reported when it and any later id are
      // both missing.
      id = R.id.rcv_daily_hour;
      RecyclerView rcvDailyHour = rootView.findViewById(id);
      if (rcvDailyHour == null) {
        break missingId;
      }

      id = R.id.switch_view;
      DailyHourSwitchView switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.view_mask;
      View viewMask = rootView.findViewById(id);
      if (viewMask == null) {
        break missingId;
      }

      // All three lookups succeeded. The cast assumes the view given to bind is this layout's
      // LinearLayout root.
      return new ViewInfluenzaDailyHourBinding((LinearLayout) rootView, rcvDailyHour, switchView, viewMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

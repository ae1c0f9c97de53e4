/*
 * Wraps the view_starry_daily layout: a LinearLayout root holding one RecyclerView, which bind
 * looks up and requires before building the instance. Both inflate overloads end in bind, so every
 * instance carries a non-null rvDaily.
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

/**
 * Binds R.layout.view_starry_daily: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewStarryDailyBinding implements ViewBinding {
  /**
   * Returned as is by getRoot; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDaily;

  private ViewStarryDailyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDaily) {
    this.rootView = rootView;
    this.rvDaily = rvDaily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarryDailyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryDailyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; the root is added to parent only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_starry_daily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryDailyBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.rv_daily;
      RecyclerView rvDaily = rootView.findViewById(id);
      // A missing rv_daily is the only way out of the block, so the exception can only name that
      // id.
      if (rvDaily == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed in is not a LinearLayout.
      return new ViewStarryDailyBinding((LinearLayout) rootView, rvDaily);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

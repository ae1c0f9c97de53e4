/*
 * Wraps the view_starry_hourly layout: a LinearLayout root holding a RecyclerView and a
 * FocusMarqueeTextView, both required by bind. The inflate overloads create the tree, optionally
 * attach it, then call bind; an instance is built only after both lookups succeed.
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
import com.zalrevio.view.FocusMarqueeTextView;

/**
 * Binds R.layout.view_starry_hourly: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewStarryHourlyBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvHourly;

  /**
   * bind assigns tv_summary straight to FocusMarqueeTextView, so the layout must hold that class
   * or a subclass under this id.
   */
  @NonNull
  public final FocusMarqueeTextView tvSummary;

  private ViewStarryHourlyBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvHourly,
      @NonNull FocusMarqueeTextView tvSummary) {
    this.rootView = rootView;
    this.rvHourly = rvHourly;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarryHourlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryHourlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params without attaching; attaching happens
    // only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_starry_hourly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryHourlyBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // rv_hourly is checked before tv_summary, so with both absent the message names rv_hourly.
    missingId: {
      id = R.id.rv_hourly;
      RecyclerView rvHourly = rootView.findViewById(id);
      if (rvHourly == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      FocusMarqueeTextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      // Reached only with both views found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewStarryHourlyBinding((LinearLayout) rootView, rvHourly, tvSummary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

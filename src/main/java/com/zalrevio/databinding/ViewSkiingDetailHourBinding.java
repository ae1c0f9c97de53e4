/*
 * Binds a layout with a LinearLayout root that holds a RecyclerView and a plain View. bind finds
 * recycler_view and then vip_mask, and returns a binding only when both exist. The inflate
 * overloads inflate the layout and pass its root to bind, attaching it to the parent only on
 * request.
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
 * Binds R.layout.view_skiing_detail_hour: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSkiingDetailHourBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vipMask;

  private ViewSkiingDetailHourBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull View vipMask) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.vipMask = vipMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkiingDetailHourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkiingDetailHourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // At this point the parent is used for layout params alone. When attachToParent is true the
    // root is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.view_skiing_detail_hour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkiingDetailHourBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // ViewSkiingDetailFifteenBinding uses the same id, but this search covers only this root's
      // tree.
      id = R.id.vip_mask;
      View vipMask = rootView.findViewById(id);
      if (vipMask == null) {
        break missingId;
      }

      return new ViewSkiingDetailHourBinding((LinearLayout) rootView, recyclerView, vipMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

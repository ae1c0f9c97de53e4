/*
 * Holds a small layout with a LinearLayout container and a TextView, both found by id. inflate
 * creates the tree and passes it to bind, which checks the two ids in turn and throws on the first
 * absent one. A holder therefore always carries both views.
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
 * Binds R.layout.layout_forty_back_today: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutFortyBackTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBackToday;

  @NonNull
  public final TextView tvBackToday;

  private LayoutFortyBackTodayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBackToday,
      @NonNull TextView tvBackToday) {
    this.rootView = rootView;
    this.layoutBackToday = layoutBackToday;
    this.tvBackToday = tvBackToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyBackTodayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyBackTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's root, which bind receives;
    // parent, when given, only shapes its layout params until the addView below.
    View root = inflater.inflate(R.layout.layout_forty_back_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyBackTodayBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Checked first: if both views are absent, the message names layout_back_today.
      id = R.id.layout_back_today;
      LinearLayout layoutBackToday = rootView.findViewById(id);
      if (layoutBackToday == null) {
        break missingId;
      }

      id = R.id.tv_back_today;
      TextView tvBackToday = rootView.findViewById(id);
      if (tvBackToday == null) {
        break missingId;
      }

      // Both lookups passed; the given view must be a LinearLayout for this cast to succeed.
      return new LayoutFortyBackTodayBinding((LinearLayout) rootView, layoutBackToday, tvBackToday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

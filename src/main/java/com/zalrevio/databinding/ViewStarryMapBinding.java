/*
 * Wraps the view_starry_map layout: a LinearLayout root holding one ImageView under iv_map. Both
 * inflate overloads end in bind, which builds the instance only when that view is present, so
 * ivMap is never null.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_starry_map: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewStarryMapBinding implements ViewBinding {
  /**
   * Handed out by getRoot; the cast in bind requires a LinearLayout at the top of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMap;

  private ViewStarryMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMap) {
    this.rootView = rootView;
    this.ivMap = ivMap;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStarryMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the root joins parent only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_starry_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_map;
      ImageView ivMap = rootView.findViewById(id);
      // iv_map is the only required view, so it is the only id the exception can name.
      if (ivMap == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ViewStarryMapBinding((LinearLayout) rootView, ivMap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

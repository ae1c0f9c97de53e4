/*
 * Wraps the view_sun_rise_set layout, exposing only its FrameLayout root; no child view has a
 * field, so bind performs no lookups and just checks and casts the root.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_sun_rise_set: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSunRiseSetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewSunRiseSetBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSunRiseSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSunRiseSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Even with no children to find, inflation still goes through bind, so the root is
    // null-checked and cast the same way as a tree passed in directly.
    View root = inflater.inflate(R.layout.view_sun_rise_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSunRiseSetBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is this explicit null test, whose message is the word
    // rootView rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException unless the layout's top element is a FrameLayout.
    return new ViewSunRiseSetBinding((FrameLayout) rootView);
  }
}

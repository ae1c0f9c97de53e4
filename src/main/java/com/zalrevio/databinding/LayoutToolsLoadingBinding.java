/*
 * Wraps a view tree whose root is a DailyLoadingView and gives typed access to that root. inflate
 * builds the tree and hands it to bind, which only checks the root for null and casts it.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;

/**
 * Binds R.layout.layout_tools_loading: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutToolsLoadingBinding implements ViewBinding {
  @NonNull
  private final DailyLoadingView rootView;

  private LayoutToolsLoadingBinding(@NonNull DailyLoadingView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DailyLoadingView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step.
    View root = inflater.inflate(R.layout.layout_tools_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolsLoadingBinding bind(@NonNull View rootView) {
    // The layout exposes no child views, so a null root is the only failure checked here. A root
    // of another type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutToolsLoadingBinding((DailyLoadingView) rootView);
  }
}

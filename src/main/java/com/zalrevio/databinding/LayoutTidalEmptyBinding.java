/*
 * Binds a layout with no child lookups, keeping only its LinearLayout root. bind does a null check
 * and a cast instead of any id search.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.layout_tidal_empty: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutTidalEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutTidalEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTidalEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTidalEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tidal_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTidalEmptyBinding bind(@NonNull View rootView) {
    // Casting null succeeds silently, so without this check a null root would be stored and
    // returned by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A non-null root that is not a LinearLayout throws ClassCastException here.
    return new LayoutTidalEmptyBinding((LinearLayout) rootView);
  }
}

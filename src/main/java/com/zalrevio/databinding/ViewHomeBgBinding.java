/*
 * Wraps the home background layout, whose FrameLayout root is the only bound view. bind performs
 * no child lookups, so it never reports a missing ID. backgroundContainer and the root are the
 * same object.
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

import java.util.Objects;

public final class ViewHomeBgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout backgroundContainer;

  private ViewHomeBgBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rlBgContainer) {
    this.root = rootView;
    this.backgroundContainer = rlBgContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewHomeBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeBgBinding bind(@NonNull View rootView) {
    // A null view throws NullPointerException with the message "rootView". Without this check,
    // casting null succeeds and the binding would hold null fields despite their @NonNull marks.
    Objects.requireNonNull(rootView, "rootView");

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout rlBgContainer = (FrameLayout) rootView;

    return new ViewHomeBgBinding((FrameLayout) rootView, rlBgContainer);
  }
}

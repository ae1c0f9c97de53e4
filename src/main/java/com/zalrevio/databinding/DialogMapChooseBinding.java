/*
 * Gives typed access to the dialog_map_choose layout: a LinearLayout root, a LinearLayout
 * container found by id, and a cancel TextView. inflate builds the tree, and bind checks
 * map_app_container then tv_cancel before building the binding.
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
 * Binds R.layout.dialog_map_choose: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogMapChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LinearLayout, so callers can add child views to it or read its children and
   * orientation without casting.
   */
  @NonNull
  public final LinearLayout mapAppContainer;

  @NonNull
  public final TextView tvCancel;

  private DialogMapChooseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mapAppContainer,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.mapAppContainer = mapAppContainer;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMapChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMapChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams for that parent. The real attach is
    // the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_map_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMapChooseBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.map_app_container;
      LinearLayout mapAppContainer = rootView.findViewById(id);
      if (mapAppContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // Both lookups succeeded; rootView is cast to LinearLayout for the root field, which holds
      // only if the layout's top element is one.
      return new DialogMapChooseBinding((LinearLayout) rootView, mapAppContainer, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the introduce section of the flower detail screen and exposes one inner LinearLayout named
 * container. The two inflate overloads differ only in how they treat the parent; both end in bind,
 * which requires the root to be a LinearLayout and the container id to resolve somewhere in its
 * tree.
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
 * Binds R.layout.view_flowers_detail_introduce: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findViewById matches the root itself before its children, so if the root carried
   * R.id.container, this field would be the root.
   */
  @NonNull
  public final LinearLayout container;

  private ViewFlowersDetailIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_flowers_detail_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailIntroduceBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // Reached only with container non-null; the cast of rootView throws ClassCastException if
      // the layout's root is some other ViewGroup.
      return new ViewFlowersDetailIntroduceBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

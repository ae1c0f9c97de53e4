/*
 * Holds a selection layout with a FrameLayout root and one plain View found by id. inflate builds
 * the tree and hands it to bind, which returns the holder when that id is present and otherwise
 * throws naming it.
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
 * Binds R.layout.layout_forty_day_selected: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutFortyDaySelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class under view_selected_background; callers
   * that need a subtype must cast.
   */
  @NonNull
  public final View viewSelectedBackground;

  private LayoutFortyDaySelectedBinding(@NonNull FrameLayout rootView,
      @NonNull View viewSelectedBackground) {
    this.rootView = rootView;
    this.viewSelectedBackground = viewSelectedBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFortyDaySelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFortyDaySelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_forty_day_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFortyDaySelectedBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.view_selected_background;
      View viewSelectedBackground = rootView.findViewById(id);
      if (viewSelectedBackground == null) {
        break missingId;
      }

      // The given root must be a FrameLayout; otherwise this cast throws ClassCastException after
      // the lookup has already succeeded.
      return new LayoutFortyDaySelectedBinding((FrameLayout) rootView, viewSelectedBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

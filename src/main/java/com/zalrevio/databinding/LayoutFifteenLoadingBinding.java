/*
 * Holds a loading layout with a FrameLayout root and one custom loading view. inflate builds the
 * tree and bind finds that view by id, returning the holder or throwing with the id's resource
 * name when it is absent.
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
import com.zalrevio.module.weather.fifteendays.view.DailyLoadingView;

/**
 * Binds R.layout.layout_fifteen_loading: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutFifteenLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under the same id name, loading_view, as in the common loading layout, but typed as
   * DailyLoadingView; the assignment in bind casts to this type, so a view of another type under
   * that id fails with ClassCastException.
   */
  @NonNull
  public final DailyLoadingView loadingView;

  private LayoutFifteenLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull DailyLoadingView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFifteenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFifteenLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fifteen_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFifteenLoadingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.loading_view;
      DailyLoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // Reached only after the lookup succeeded; the cast requires the given root to be a
      // FrameLayout.
      return new LayoutFifteenLoadingBinding((FrameLayout) rootView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a LinearLayout root that holds a plain view and a RecyclerView. The inflate
 * overloads inflate the layout, attach it if asked, and hand the root to bind. bind looks up
 * cancel_view and then recycler_view, and builds the binding only when both exist.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_share_webview_img_bottom: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewShareWebviewImgBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cancelView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewShareWebviewImgBottomBinding(@NonNull LinearLayout rootView,
      @NonNull View cancelView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareWebviewImgBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareWebviewImgBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // addView below attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_share_webview_img_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareWebviewImgBottomBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cancel_view;
      View cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      // Reached only when cancel_view exists. A tree missing both views is reported as missing
      // cancel_view, because that id is checked first.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewShareWebviewImgBottomBinding((LinearLayout) rootView, cancelView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a LinearLayout root and four named children: a plain view, a text view, a
 * LinearLayout row and a RecyclerView. The inflate overloads inflate the layout and pass its root
 * to bind. bind finds each child by id in the fixed order cancel_view, des_text, platform_layout,
 * share_recycler_view, and builds the binding only when all four are present.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_share_bottom: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewShareBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods from this field without a cast.
   */
  @NonNull
  public final View cancelView;

  @NonNull
  public final TextView desText;

  @NonNull
  public final LinearLayout platformLayout;

  @NonNull
  public final RecyclerView shareRecyclerView;

  private ViewShareBottomBinding(@NonNull LinearLayout rootView,
      @NonNull View cancelView,
      @NonNull TextView desText,
      @NonNull LinearLayout platformLayout,
      @NonNull RecyclerView shareRecyclerView) {
    this.rootView = rootView;
    this.cancelView = cancelView;
    this.desText = desText;
    this.platformLayout = platformLayout;
    this.shareRecyclerView = shareRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShareBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewShareBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation only. addView below attaches the root
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_share_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewShareBottomBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.cancel_view;
      View cancelView = rootView.findViewById(id);
      if (cancelView == null) {
        break missingId;
      }

      // If cancel_view was found but des_text is not, id now holds R.id.des_text. The exception
      // then names des_text, in the form package:id/des_text, and the last two lookups never run.
      id = R.id.des_text;
      TextView desText = rootView.findViewById(id);
      if (desText == null) {
        break missingId;
      }

      id = R.id.platform_layout;
      LinearLayout platformLayout = rootView.findViewById(id);
      if (platformLayout == null) {
        break missingId;
      }

      id = R.id.share_recycler_view;
      RecyclerView shareRecyclerView = rootView.findViewById(id);
      if (shareRecyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here. A root of another type passes every lookup and then
      // throws ClassCastException.
      return new ViewShareBottomBinding((LinearLayout) rootView, cancelView, desText, platformLayout, shareRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

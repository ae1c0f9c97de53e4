/*
 * Binds a RelativeLayout-rooted layout that exposes one TextView, found under tv_retry, as
 * tvRetry. inflate creates the tree, and bind resolves that single id. If it is absent, bind
 * throws NullPointerException with the id's resource name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.layout_tools_error: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutToolsErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRetry;

  private LayoutToolsErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRetry) {
    this.rootView = rootView;
    this.tvRetry = tvRetry;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolsErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; the caller attaches getRoot() later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolsErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root rather than the parent. The attach step
    // below requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_tools_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolsErrorBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.tv_retry;
      // The view under tv_retry must be a TextView or a subclass, or this assignment throws
      // ClassCastException.
      TextView tvRetry = rootView.findViewById(id);
      if (tvRetry == null) {
        break missingId;
      }

      // Reached only when tv_retry exists. A root that is not a RelativeLayout throws
      // ClassCastException.
      return new LayoutToolsErrorBinding((RelativeLayout) rootView, tvRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

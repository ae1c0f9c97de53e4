/*
 * Binds a LinearLayout-rooted layout whose only looked-up child is a TextView with id
 * retry_button, exposed as retryButton. inflate creates the tree, and bind checks for that one id
 * before the binding exists.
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
 * Binds R.layout.layout_live_retry: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutLiveRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found under retry_button must be a TextView or a subclass, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView retryButton;

  private LayoutLiveRetryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed here only shapes layout params. With attachToParent true and a null
    // parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_live_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRetryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.retry_button;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      // With a single lookup, this is reached whenever retry_button exists under the root.
      return new LayoutLiveRetryBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

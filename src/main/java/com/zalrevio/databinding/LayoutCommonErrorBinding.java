/*
 * Wraps an error layout with four named views: a container, a text, an image and a retry control.
 * Inflation passes the new tree to bind, which looks the views up by id one after another. If one
 * is absent, bind throws with that id's name before any holder exists. Callers then reach the
 * views through the final public fields.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.layout_common_error: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutCommonErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout errorContainer;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView errorView;

  @NonNull
  public final TextView retryButton;

  /**
   * Private, so a holder exists only through bind and only with all four views found.
   */
  private LayoutCommonErrorBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout errorContainer,
      @NonNull TextView errorText,
      @NonNull ImageView errorView,
      @NonNull TextView retryButton) {
    this.rootView = rootView;
    this.errorContainer = errorContainer;
    this.errorText = errorText;
    this.errorView = errorView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_common_error, parent, false);
    // Adding after inflation, rather than through the inflater, keeps root pointing at the
    // layout's own top view, which bind needs; a null parent with the flag set fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonErrorBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.error_container;
      LinearLayout errorContainer = rootView.findViewById(id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.error_view;
      ImageView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // Last lookup: if only retry_button is absent, the three earlier checks pass and the
      // exception names retry_button.
      id = R.id.retry_button;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      return new LayoutCommonErrorBinding((LinearLayout) rootView, errorContainer, errorText, errorView, retryButton);
    }
    // Reached only by a break, with id still set to the absent view's id; getResourceName renders
    // it as its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

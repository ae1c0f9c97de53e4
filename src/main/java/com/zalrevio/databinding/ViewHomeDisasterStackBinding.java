/*
 * Binds the disaster stack layout, a FrameLayout root that holds one CardStackView. inflate builds
 * the tree and defers to bind. bind requires the card stack view by ID and throws a
 * NullPointerException naming that ID when it is absent; otherwise it returns an immutable holder.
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
import com.zalrevio.homepage.header.disaster.stackview.CardStackView;

public final class ViewHomeDisasterStackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CardStackView cardStackView;

  private ViewHomeDisasterStackBinding(@NonNull FrameLayout rootView,
      @NonNull CardStackView cardStackViewLayout) {
    this.root = rootView;
    this.cardStackView = cardStackViewLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewHomeDisasterStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeDisasterStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed over only for layout params, and attachment happens below. Asking to
    // attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_home_disaster_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeDisasterStackBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only be card_stack_view_layout when the block is left early.
    missingId: {
      id = R.id.card_stack_view_layout;
      CardStackView cardStackViewLayout = (CardStackView) rootView.findViewById(id);
      if (cardStackViewLayout == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a wrong root type shows up as
      // ClassCastException after a successful lookup.
      return new ViewHomeDisasterStackBinding((FrameLayout) rootView, cardStackViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

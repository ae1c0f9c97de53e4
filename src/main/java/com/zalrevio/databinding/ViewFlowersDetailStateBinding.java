/*
 * Binds the flower detail state section: a container, a mask view, a RecyclerView and two
 * TextViews for state and time. bind resolves them in the order container, mask_view,
 * recycler_view, state_text, time_text. It builds the binding only when all five exist, casting
 * the root to LinearLayout last.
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
 * Binds R.layout.view_flowers_detail_state: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  /**
   * Kept as a plain View, so the layout may use any view class for the mask without a
   * ClassCastException in bind.
   */
  @NonNull
  public final View maskView;

  /**
   * Shares the id R.id.recycler_view with the fish daily hour layout; this is allowed because each
   * bind searches only its own root's tree.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView stateText;

  @NonNull
  public final TextView timeText;

  private ViewFlowersDetailStateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container,
      @NonNull View maskView,
      @NonNull RecyclerView recyclerView,
      @NonNull TextView stateText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.container = container;
    this.maskView = maskView;
    this.recyclerView = recyclerView;
    this.stateText = stateText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView, after
    // inflation has already run.
    View root = inflater.inflate(R.layout.view_flowers_detail_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailStateBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = rootView.findViewById(id);
      if (maskView == null) {
        break missingId;
      }

      // If several views are missing, for example recycler_view and time_text, the break at this
      // step fires first and the message names recycler_view; time_text is never checked.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      return new ViewFlowersDetailStateBinding((LinearLayout) rootView, container, maskView, recyclerView, stateText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the assistant's thinking-state message layout and exposes a dot view and a
 * status text view under a LinearLayout root. Both inflate overloads end in bind. bind searches
 * dot_view and then tv_status, and either returns the holder or throws with the first absent id.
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
import com.zalrevio.aiassist.view.AIAssistThinkingDotView;

/**
 * Binds R.layout.view_assist_message_thinking_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAssistMessageThinkingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound by its custom class. A view with this id of another class makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AIAssistThinkingDotView dotView;

  @NonNull
  public final TextView tvStatus;

  private ViewAssistMessageThinkingLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AIAssistThinkingDotView dotView,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.dotView = dotView;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAssistMessageThinkingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent: nothing is attached, and the root's XML layout params are not
    // resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAssistMessageThinkingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate's result as the layout root, which bind must cast to LinearLayout.
    // Returning parent instead would make that cast fail.
    View root = inflater.inflate(R.layout.view_assist_message_thinking_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAssistMessageThinkingLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.dot_view;
      AIAssistThinkingDotView dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      // Searched only after dot_view was found. When both are missing, the exception names
      // dot_view.
      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // Instances exist only through this line, after both lookups returned non-null.
      return new ViewAssistMessageThinkingLayoutBinding((LinearLayout) rootView, dotView, tvStatus);
    }
    // id is whichever lookup last ran, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

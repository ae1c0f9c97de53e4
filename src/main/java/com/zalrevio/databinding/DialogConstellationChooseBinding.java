/*
 * Gives typed access to the close TextView and the RecyclerView inside the
 * dialog_constellation_choose layout, whose root must be a LinearLayout. inflate creates the tree
 * and passes it to bind. bind looks up close_button and then recycler_view, and builds the binding
 * only when both exist.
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
 * Binds R.layout.dialog_constellation_choose: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogConstellationChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogConstellationChooseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConstellationChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConstellationChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still gives the root LayoutParams that match that
    // parent. The explicit addView below attaches it only on request, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_constellation_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConstellationChooseBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // findViewById searches rootView and all its descendants, so this RecyclerView can sit at
      // any depth in the layout.
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; rootView itself is cast, so a root that
      // is not a LinearLayout fails here.
      return new DialogConstellationChooseBinding((LinearLayout) rootView, closeButton, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

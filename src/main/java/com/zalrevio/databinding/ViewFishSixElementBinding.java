/*
 * Holds the inflated six-element layout and its inner element container, a LinearLayout found
 * under the root. inflate builds the view tree and hands it to bind; bind can also take a tree
 * inflated elsewhere, and it throws rather than return a partial binding.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_fish_six_element: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFishSixElementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout elementContainer;

  private ViewFishSixElementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout elementContainer) {
    this.rootView = rootView;
    this.elementContainer = elementContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFishSixElementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are dropped until the view is added to a container with params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFishSixElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_fish_six_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFishSixElementBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.element_container;
      LinearLayout elementContainer = rootView.findViewById(id);
      if (elementContainer == null) {
        break missingId;
      }

      return new ViewFishSixElementBinding((LinearLayout) rootView, elementContainer);
    }
    // Reached only through the break; getResourceName turns the int id into a name of the form
    // package:id/element_container for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps a layout whose root is a LinearLayout and hands out the one container view inside it. Both
 * inflate overloads end in bind, and bind can also be called directly on a tree that is already
 * inflated. bind looks up traffic_container once and keeps it in a final field, so a binding
 * always refers to the views it found then, and a new tree needs a new binding.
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
 * Binds R.layout.view_red_leaf_detail_traffic: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewRedLeafDetailTrafficBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout trafficContainer;

  private ViewRedLeafDetailTrafficBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout trafficContainer) {
    this.rootView = rootView;
    this.trafficContainer = trafficContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedLeafDetailTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedLeafDetailTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the root take the parent's layout params
    // while being attached at most once.
    View root = inflater.inflate(R.layout.view_red_leaf_detail_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRedLeafDetailTrafficBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.traffic_container;
      LinearLayout trafficContainer = rootView.findViewById(id);
      if (trafficContainer == null) {
        break missingId;
      }

      return new ViewRedLeafDetailTrafficBinding((LinearLayout) rootView, trafficContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

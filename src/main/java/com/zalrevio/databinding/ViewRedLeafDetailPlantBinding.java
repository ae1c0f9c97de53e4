/*
 * Binds R.layout.view_red_leaf_detail_plant, a LinearLayout root with one TextView exposed as
 * tvPlant. inflate inflates the layout, optionally attaches it and calls bind. bind either finds
 * tv_plant and builds the binding or throws with the id's resource name.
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
 * Binds R.layout.view_red_leaf_detail_plant: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewRedLeafDetailPlantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set on every built binding, because bind throws instead of constructing when it is missing.
   */
  @NonNull
  public final TextView tvPlant;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ViewRedLeafDetailPlantBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPlant) {
    this.rootView = rootView;
    this.tvPlant = tvPlant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedLeafDetailPlantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedLeafDetailPlantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the layout root; attaching later needs a non-null parent.
    View root = inflater.inflate(R.layout.view_red_leaf_detail_plant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRedLeafDetailPlantBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The single lookup, so any failure message names tv_plant.
      id = R.id.tv_plant;
      TextView tvPlant = rootView.findViewById(id);
      if (tvPlant == null) {
        break missingId;
      }

      // Casting requires the root to be a LinearLayout; another type throws ClassCastException.
      return new ViewRedLeafDetailPlantBinding((LinearLayout) rootView, tvPlant);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after the break, carrying tv_plant's resource name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

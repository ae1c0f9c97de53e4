/*
 * Gives typed access to the weather container of a layout whose root is a LinearLayout. A binding
 * comes only from bind, called either directly on an existing tree or through the inflate
 * overloads, which inflate and then bind. The view is found by id once and held in a final field,
 * so later changes to the tree do not show in the binding.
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
 * Binds R.layout.view_red_leaf_detail_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewRedLeafDetailWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout weatherContainer;

  private ViewRedLeafDetailWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout weatherContainer) {
    this.rootView = rootView;
    this.weatherContainer = weatherContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedLeafDetailWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRedLeafDetailWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build the root's layout params. Attaching happens in the
    // next step, and only when asked for.
    View root = inflater.inflate(R.layout.view_red_leaf_detail_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRedLeafDetailWeatherBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.weather_container;
      LinearLayout weatherContainer = rootView.findViewById(id);
      if (weatherContainer == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds. A root that is not a LinearLayout therefore
      // fails here with a ClassCastException, not with the missing-view message.
      return new ViewRedLeafDetailWeatherBinding((LinearLayout) rootView, weatherContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the flower detail weather section and exposes its RecyclerView under the id
 * weather_recycler_view. Both inflate overloads end in bind, which finds the list, casts the root
 * to LinearLayout and returns a binding whose two references never change, as both fields are
 * final.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_flowers_detail_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set once in the constructor; the binding configures nothing on the list.
   */
  @NonNull
  public final RecyclerView weatherRecyclerView;

  private ViewFlowersDetailWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView weatherRecyclerView) {
    this.rootView = rootView;
    this.weatherRecyclerView = weatherRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here, whatever attachToParent says. inflate therefore
    // returns the layout's root, which bind needs, instead of parent.
    View root = inflater.inflate(R.layout.view_flowers_detail_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailWeatherBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.weather_recycler_view;
      RecyclerView weatherRecyclerView = rootView.findViewById(id);
      if (weatherRecyclerView == null) {
        break missingId;
      }

      return new ViewFlowersDetailWeatherBinding((LinearLayout) rootView, weatherRecyclerView);
    }
    // getResourceName maps the int id back to a name such as package:id/weather_recycler_view, so
    // the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

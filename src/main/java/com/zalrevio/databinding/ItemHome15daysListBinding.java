/*
 * Binds one list-item layout, item_home_15days_list. inflate creates the tree and passes its root
 * to bind, which finds six required children in order and builds the holder only when all exist.
 * The holder keeps final references, so a caller can set the views repeatedly without more
 * lookups.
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
 * Binds R.layout.item_home_15days_list: a field per view that its users reach, looked up by id once in bind.
 */
public final class ItemHome15daysListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout innerLayout;

  /**
   * itemContainer and innerLayout are separate lookups typed LinearLayout. Either could be the
   * root itself if it carries that id, since findViewById also checks the view it is called on.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView weatherText;

  private ItemHome15daysListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout innerLayout,
      @NonNull LinearLayout itemContainer,
      @NonNull View overlayView,
      @NonNull TextView tempText,
      @NonNull TextView timeText,
      @NonNull TextView weatherText) {
    this.rootView = rootView;
    this.innerLayout = innerLayout;
    this.itemContainer = itemContainer;
    this.overlayView = overlayView;
    this.tempText = tempText;
    this.timeText = timeText;
    this.weatherText = weatherText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHome15daysListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHome15daysListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With no parent, as from the one-argument overload, the root gets no parent-generated layout
    // params. Passing a parent supplies them without attaching.
    View root = inflater.inflate(R.layout.item_home_15days_list, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHome15daysListBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this order, so if both inner_layout and weather_text are missing,
      // inner_layout is the one reported.
      id = R.id.inner_layout;
      LinearLayout innerLayout = rootView.findViewById(id);
      if (innerLayout == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.temp_text;
      TextView tempText = rootView.findViewById(id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.weather_text;
      TextView weatherText = rootView.findViewById(id);
      if (weatherText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all six children are found.
      return new ItemHome15daysListBinding((LinearLayout) rootView, innerLayout, itemContainer, overlayView, tempText, timeText, weatherText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the four views of a seek bar layout under a LinearLayout root: two FrameLayout containers,
 * a platform SeekBar and a LinearLayout, found by id once and kept in final fields. inflate hands
 * the new tree to bind. bind may also be called on a tree inflated elsewhere, as long as it
 * contains the same ids.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.layout_weather_map_seekbar: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutWeatherMapSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dateIndicatorContainer;

  @NonNull
  public final FrameLayout dateLabelContainer;

  /**
   * A SeekBar subclass under R.id.seek_bar also satisfies this field.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout tickLabelLayout;

  private LayoutWeatherMapSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dateIndicatorContainer,
      @NonNull FrameLayout dateLabelContainer,
      @NonNull SeekBar seekBar,
      @NonNull LinearLayout tickLabelLayout) {
    this.rootView = rootView;
    this.dateIndicatorContainer = dateIndicatorContainer;
    this.dateLabelContainer = dateLabelContainer;
    this.seekBar = seekBar;
    this.tickLabelLayout = tickLabelLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides only whether addView runs. The parent is always given to the inflater
    // so the layout params match its type, and a null parent is allowed only when attachToParent
    // is false.
    View root = inflater.inflate(R.layout.layout_weather_map_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWeatherMapSeekbarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.date_indicator_container;
      // Duplicate ids in the tree are not detected; findViewById returns whichever match it
      // reaches first.
      FrameLayout dateIndicatorContainer = rootView.findViewById(id);
      if (dateIndicatorContainer == null) {
        break missingId;
      }

      id = R.id.date_label_container;
      FrameLayout dateLabelContainer = rootView.findViewById(id);
      if (dateLabelContainer == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tick_label_layout;
      LinearLayout tickLabelLayout = rootView.findViewById(id);
      if (tickLabelLayout == null) {
        break missingId;
      }

      return new LayoutWeatherMapSeekbarBinding((LinearLayout) rootView, dateIndicatorContainer, dateLabelContainer, seekBar, tickLabelLayout);
    }
    // Example: with date_label_container absent, the exception names it even if seek_bar or
    // tick_label_layout is missing too, because the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

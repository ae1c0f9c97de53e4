/*
 * Binds R.layout.view_manual_select_weather, a LinearLayout root that holds four inner
 * LinearLayout rows. inflate inflates the layout, optionally adds it to a parent and hands the
 * root to bind. bind looks up the four row ids in a fixed order and throws with the first missing
 * one's name, so a returned binding has all four rows set. The binding only keeps final references
 * and has no other state.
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
 * Binds R.layout.view_manual_select_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewManualSelectWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four rows are typed LinearLayout, so each id in the layout must belong to a LinearLayout
   * or subclass.
   */
  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final LinearLayout subBottomRow;

  @NonNull
  public final LinearLayout subTopRow;

  @NonNull
  public final LinearLayout topRow;

  /**
   * Private, so every binding comes from bind with non-null rows.
   */
  private ViewManualSelectWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomRow,
      @NonNull LinearLayout subBottomRow,
      @NonNull LinearLayout subTopRow,
      @NonNull LinearLayout topRow) {
    this.rootView = rootView;
    this.bottomRow = bottomRow;
    this.subBottomRow = subBottomRow;
    this.subTopRow = subTopRow;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManualSelectWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewManualSelectWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below through addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.view_manual_select_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewManualSelectWeatherBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order sets which id is reported: with both sub_top_row and top_row absent, the break
      // happens at sub_top_row, which the message then names.
      id = R.id.bottom_row;
      LinearLayout bottomRow = rootView.findViewById(id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.sub_bottom_row;
      LinearLayout subBottomRow = rootView.findViewById(id);
      if (subBottomRow == null) {
        break missingId;
      }

      id = R.id.sub_top_row;
      LinearLayout subTopRow = rootView.findViewById(id);
      if (subTopRow == null) {
        break missingId;
      }

      id = R.id.top_row;
      LinearLayout topRow = rootView.findViewById(id);
      if (topRow == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; another root type throws
      // ClassCastException.
      return new ViewManualSelectWeatherBinding((LinearLayout) rootView, bottomRow, subBottomRow, subTopRow, topRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message names the missing view, not a null field
    // later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps all_day_life_index_layout: a RecyclerView plus a sun info block with sunrise and sunset
 * texts, each in a final field beside the LinearLayout root. Both inflate overloads funnel into
 * bind, which checks four ids in a fixed order. It builds the binding only once all four are
 * found, so callers may use every field without null checks.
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
 * Binds R.layout.all_day_life_index_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class AllDayLifeIndexLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout sunInfoLayout;

  @NonNull
  public final TextView sunriseText;

  @NonNull
  public final TextView sunsetText;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private AllDayLifeIndexLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout sunInfoLayout,
      @NonNull TextView sunriseText,
      @NonNull TextView sunsetText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sunInfoLayout = sunInfoLayout;
    this.sunriseText = sunriseText;
    this.sunsetText = sunsetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllDayLifeIndexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AllDayLifeIndexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but unattached, then adding explicitly, keeps layout params
    // from the parent whether or not attachToParent is set.
    View root = inflater.inflate(R.layout.all_day_life_index_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AllDayLifeIndexLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.recycler_view;
      // recycler_view is checked first, so when several ids are missing the exception always names
      // this one ahead of the sun views.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sun_info_layout;
      LinearLayout sunInfoLayout = rootView.findViewById(id);
      if (sunInfoLayout == null) {
        break missingId;
      }

      id = R.id.sunrise_text;
      // sunrise_text and sunset_text are separate required lookups, not children read through
      // sunInfoLayout. Both must exist somewhere under the root, and a missing one throws even
      // when sun_info_layout was found.
      TextView sunriseText = rootView.findViewById(id);
      if (sunriseText == null) {
        break missingId;
      }

      id = R.id.sunset_text;
      TextView sunsetText = rootView.findViewById(id);
      if (sunsetText == null) {
        break missingId;
      }

      return new AllDayLifeIndexLayoutBinding((LinearLayout) rootView, recyclerView, sunInfoLayout, sunriseText, sunsetText);
    }
    // Example: when sunset_text is the only absent id, the three earlier lookups pass, id is left
    // holding R.id.sunset_text, and the message names sunset_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds R.layout.view_influenza_week, whose LinearLayout root holds a TextView, a LinearLayout and
 * a RecyclerView that callers reach as fields. inflate inflates without attaching, optionally adds
 * the root to a parent, and then calls bind. bind looks the three ids up in turn, stops at the
 * first one that is absent and throws with its resource name. A binding that returns has all three
 * fields set.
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
 * Binds R.layout.view_influenza_week: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewInfluenzaWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dataUpdateTime;

  @NonNull
  public final LinearLayout sourceContainer;

  /**
   * Held as a RecyclerView, so callers can set an adapter or layout manager on it without a cast.
   */
  @NonNull
  public final RecyclerView weekRecycler;

  /**
   * Only bind calls this, after all three views were found.
   */
  private ViewInfluenzaWeekBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dataUpdateTime,
      @NonNull LinearLayout sourceContainer,
      @NonNull RecyclerView weekRecycler) {
    this.rootView = rootView;
    this.dataUpdateTime = dataUpdateTime;
    this.sourceContainer = sourceContainer;
    this.weekRecycler = weekRecycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfluenzaWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfluenzaWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root itself is returned; a true attachToParent then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.view_influenza_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfluenzaWeekBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // With data_update_time present and source_container absent, the block exits holding
      // source_container's id, and week_recycler is never looked up.
      id = R.id.data_update_time;
      TextView dataUpdateTime = rootView.findViewById(id);
      if (dataUpdateTime == null) {
        break missingId;
      }

      id = R.id.source_container;
      LinearLayout sourceContainer = rootView.findViewById(id);
      if (sourceContainer == null) {
        break missingId;
      }

      id = R.id.week_recycler;
      RecyclerView weekRecycler = rootView.findViewById(id);
      if (weekRecycler == null) {
        break missingId;
      }

      // Casting the root requires the layout's root to be a LinearLayout, otherwise this throws
      // ClassCastException.
      return new ViewInfluenzaWeekBinding((LinearLayout) rootView, dataUpdateTime, sourceContainer, weekRecycler);
    }
    // Reached only through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

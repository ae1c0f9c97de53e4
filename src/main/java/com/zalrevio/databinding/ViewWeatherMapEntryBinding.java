/*
 * Holds typed references to the view_weather_map_entry views: a RecyclerView of tabs, three
 * numbered tab text views, an indicator image, a map image, a tips text view and a generic entry
 * view. Inflate builds the tree and calls bind. Bind resolves the eight ids in order and throws
 * for the first absent one, so only a complete set reaches the private constructor.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_weather_map_entry: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewWeatherMapEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTabIndicator;

  @NonNull
  public final ImageView ivWeatherMap;

  /**
   * A plain View, so callers get no subtype-specific methods without a cast of their own.
   */
  @NonNull
  public final View layoutEntry;

  @NonNull
  public final RecyclerView rvTabs;

  @NonNull
  public final TextView tvTab0;

  @NonNull
  public final TextView tvTab1;

  @NonNull
  public final TextView tvTab2;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so every instance comes through bind with all fields already checked non-null.
   */
  private ViewWeatherMapEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTabIndicator,
      @NonNull ImageView ivWeatherMap,
      @NonNull View layoutEntry,
      @NonNull RecyclerView rvTabs,
      @NonNull TextView tvTab0,
      @NonNull TextView tvTab1,
      @NonNull TextView tvTab2,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.ivTabIndicator = ivTabIndicator;
    this.ivWeatherMap = ivWeatherMap;
    this.layoutEntry = layoutEntry;
    this.rvTabs = rvTabs;
    this.tvTab0 = tvTab0;
    this.tvTab1 = tvTab1;
    this.tvTab2 = tvTab2;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root has no layout params from a container.
   */
  @NonNull
  public static ViewWeatherMapEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens separately below, which
    // keeps the inflated root, not the parent, as the value passed to bind.
    View root = inflater.inflate(R.layout.view_weather_map_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapEntryBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Order matters only for the message: with iv_tab_indicator and tv_tips both absent,
    // iv_tab_indicator is reported.
    missingId: {
      id = R.id.iv_tab_indicator;
      ImageView ivTabIndicator = rootView.findViewById(id);
      if (ivTabIndicator == null) {
        break missingId;
      }

      id = R.id.iv_weather_map;
      ImageView ivWeatherMap = rootView.findViewById(id);
      if (ivWeatherMap == null) {
        break missingId;
      }

      id = R.id.layout_entry;
      View layoutEntry = rootView.findViewById(id);
      if (layoutEntry == null) {
        break missingId;
      }

      id = R.id.rv_tabs;
      RecyclerView rvTabs = rootView.findViewById(id);
      if (rvTabs == null) {
        break missingId;
      }

      id = R.id.tv_tab0;
      TextView tvTab0 = rootView.findViewById(id);
      if (tvTab0 == null) {
        break missingId;
      }

      id = R.id.tv_tab1;
      TextView tvTab1 = rootView.findViewById(id);
      if (tvTab1 == null) {
        break missingId;
      }

      id = R.id.tv_tab2;
      TextView tvTab2 = rootView.findViewById(id);
      if (tvTab2 == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for a layout with any other root type.
      return new ViewWeatherMapEntryBinding((LinearLayout) rootView, ivTabIndicator, ivWeatherMap, layoutEntry, rvTabs, tvTab0, tvTab1, tvTab2, tvTips);
    }
    // The id variable still holds the constant set before the failing break, and it is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the LinearLayout tree inflated from R.layout.view_influenza_map and holds direct
 * references to ten views inside it, so callers skip repeated lookups. Control runs from the
 * one-argument inflate to the three-argument inflate and then to bind; bind can also be called
 * alone on a tree that already exists. bind resolves every id in a fixed order and hands the
 * results to the private constructor. If any view is absent it throws instead, so a returned
 * binding never holds a null field. The instance keeps no state beyond these final references.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_influenza_map: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewInfluenzaMapBinding implements ViewBinding {
  /**
   * The same view handed to bind, cast to LinearLayout; kept private and reached only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTodayMap;

  @NonNull
  public final ImageView ivTomorrowMap;

  @NonNull
  public final FrameLayout layoutMap;

  @NonNull
  public final LinearLayout layoutToday;

  @NonNull
  public final LinearLayout layoutTomorrow;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTomorrow;

  /**
   * Typed as plain View, so only View methods are reachable on it without a cast.
   */
  @NonNull
  public final View viewLockMask;

  @NonNull
  public final View viewTodayIndicator;

  @NonNull
  public final View viewTomorrowIndicator;

  /**
   * Private, so bind is the only way to build a binding, and each argument has passed bind's null
   * check first.
   */
  private ViewInfluenzaMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTodayMap,
      @NonNull ImageView ivTomorrowMap,
      @NonNull FrameLayout layoutMap,
      @NonNull LinearLayout layoutToday,
      @NonNull LinearLayout layoutTomorrow,
      @NonNull TextView tvToday,
      @NonNull TextView tvTomorrow,
      @NonNull View viewLockMask,
      @NonNull View viewTodayIndicator,
      @NonNull View viewTomorrowIndicator) {
    this.rootView = rootView;
    this.ivTodayMap = ivTodayMap;
    this.ivTomorrowMap = ivTomorrowMap;
    this.layoutMap = layoutMap;
    this.layoutToday = layoutToday;
    this.layoutTomorrow = layoutTomorrow;
    this.tvToday = tvToday;
    this.tvTomorrow = tvTomorrow;
    this.viewLockMask = viewLockMask;
    this.viewTodayIndicator = viewTodayIndicator;
    this.viewTomorrowIndicator = viewTomorrowIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to be resolved
   * against and the view is attached nowhere.
   */
  @NonNull
  public static ViewInfluenzaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfluenzaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false still lets the parent supply layout params, and it makes inflate
    // return the layout root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.view_influenza_map, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree whose root is a LinearLayout, since the root is cast when the binding is built;
   * findViewById searches the root and its descendants.
   */
  @NonNull
  public static ViewInfluenzaMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Say iv_today_map is found but iv_tomorrow_map is not: id holds iv_tomorrow_map's id at the
      // break, and none of the eight later ids are looked up.
      id = R.id.iv_today_map;
      ImageView ivTodayMap = rootView.findViewById(id);
      if (ivTodayMap == null) {
        break missingId;
      }

      id = R.id.iv_tomorrow_map;
      ImageView ivTomorrowMap = rootView.findViewById(id);
      if (ivTomorrowMap == null) {
        break missingId;
      }

      id = R.id.layout_map;
      FrameLayout layoutMap = rootView.findViewById(id);
      if (layoutMap == null) {
        break missingId;
      }

      id = R.id.layout_today;
      LinearLayout layoutToday = rootView.findViewById(id);
      if (layoutToday == null) {
        break missingId;
      }

      id = R.id.layout_tomorrow;
      LinearLayout layoutTomorrow = rootView.findViewById(id);
      if (layoutTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_today;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow;
      TextView tvTomorrow = rootView.findViewById(id);
      if (tvTomorrow == null) {
        break missingId;
      }

      id = R.id.view_lock_mask;
      View viewLockMask = rootView.findViewById(id);
      if (viewLockMask == null) {
        break missingId;
      }

      id = R.id.view_today_indicator;
      View viewTodayIndicator = rootView.findViewById(id);
      if (viewTodayIndicator == null) {
        break missingId;
      }

      id = R.id.view_tomorrow_indicator;
      View viewTomorrowIndicator = rootView.findViewById(id);
      if (viewTomorrowIndicator == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new ViewInfluenzaMapBinding((LinearLayout) rootView, ivTodayMap, ivTomorrowMap, layoutMap, layoutToday, layoutTomorrow, tvToday, tvTomorrow, viewLockMask, viewTodayIndicator, viewTomorrowIndicator);
    }
    // getResourceName turns the int id into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the flower detail map section: a scrolling wrapper, a map view, two text buttons and two
 * LinearLayouts. bind checks six ids in sequence and stops at the first one that is absent, so the
 * exception names exactly one id even when several are missing. Callers get the map view and its
 * custom scroller as typed fields. The binding only stores references and calls no methods on
 * them.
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

import com.amap.api.maps.TextureMapView;
import com.zalrevio.R;
import com.zalrevio.module.weather.flowers.detail.view.MapScrollerLayout;

/**
 * Binds R.layout.view_flowers_detail_map: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView locateButton;

  @NonNull
  public final TextView mapChooseButton;

  /**
   * Typed as the app's own MapScrollerLayout; the view with this id must be that class or a
   * subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final MapScrollerLayout mapScroller;

  /**
   * The map library's TextureMapView, stored as found; nothing here forwards lifecycle calls to
   * it.
   */
  @NonNull
  public final TextureMapView mapView;

  private ViewFlowersDetailMapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout infoContainer,
      @NonNull TextView locateButton,
      @NonNull TextView mapChooseButton,
      @NonNull MapScrollerLayout mapScroller,
      @NonNull TextureMapView mapView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.infoContainer = infoContainer;
    this.locateButton = locateButton;
    this.mapChooseButton = mapChooseButton;
    this.mapScroller = mapScroller;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_flowers_detail_map, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.locate_button;
      TextView locateButton = rootView.findViewById(id);
      if (locateButton == null) {
        break missingId;
      }

      id = R.id.map_choose_button;
      TextView mapChooseButton = rootView.findViewById(id);
      if (mapChooseButton == null) {
        break missingId;
      }

      id = R.id.map_scroller;
      // findViewById is generic and infers its target type. A view with this id but of another
      // class therefore fails with ClassCastException at this assignment, not with the
      // missing-view exception.
      MapScrollerLayout mapScroller = rootView.findViewById(id);
      if (mapScroller == null) {
        break missingId;
      }

      id = R.id.map_view;
      TextureMapView mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, which matches the lookup order. All six are
      // non-null here, because any missing one would have left the block.
      return new ViewFlowersDetailMapBinding((LinearLayout) rootView, contentLayout, infoContainer, locateButton, mapChooseButton, mapScroller, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

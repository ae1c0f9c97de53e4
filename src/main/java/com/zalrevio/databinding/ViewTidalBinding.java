/*
 * Holds typed references to the views of the view_tidal layout, so callers skip repeated id
 * searches. Either inflate overload builds the view tree and hands it to bind. Bind looks up each
 * required id in a fixed order and stops at the first one that is absent; otherwise it passes
 * every view to the private constructor. The root must be a LinearLayout, and the included
 * empty-state layout is wrapped in its own binding rather than kept as a plain view.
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
import com.zalrevio.module.member.fish.view.TidalTrendView;
import com.zalrevio.module.member.fish.view.TideEventView;

/**
 * Binds R.layout.view_tidal: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewTidalBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; it is the same view that bind was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivExpandArrow;

  @NonNull
  public final ImageView ivPortArrow;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Holds the binding of the included empty-state layout, not the view itself, so that layout's
   * own views are reached through this object.
   */
  @NonNull
  public final LayoutTidalEmptyBinding layoutEmpty;

  @NonNull
  public final LinearLayout layoutExpand;

  @NonNull
  public final LinearLayout layoutTidalTrend;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutTrendContent;

  @NonNull
  public final RecyclerView rvSeaport;

  @NonNull
  public final TidalTrendView tidalTrendView;

  @NonNull
  public final TideEventView tideEventView;

  @NonNull
  public final TextView tvExpand;

  /**
   * Private so that bind is the only way to create an instance, which means every field is already
   * checked non-null once an instance exists.
   */
  private ViewTidalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivExpandArrow,
      @NonNull ImageView ivPortArrow,
      @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutContent,
      @NonNull LayoutTidalEmptyBinding layoutEmpty,
      @NonNull LinearLayout layoutExpand,
      @NonNull LinearLayout layoutTidalTrend,
      @NonNull LinearLayout layoutTop,
      @NonNull LinearLayout layoutTrendContent,
      @NonNull RecyclerView rvSeaport,
      @NonNull TidalTrendView tidalTrendView,
      @NonNull TideEventView tideEventView,
      @NonNull TextView tvExpand) {
    this.rootView = rootView;
    this.ivExpandArrow = ivExpandArrow;
    this.ivPortArrow = ivPortArrow;
    this.layoutBottom = layoutBottom;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.layoutExpand = layoutExpand;
    this.layoutTidalTrend = layoutTidalTrend;
    this.layoutTop = layoutTop;
    this.layoutTrendContent = layoutTrendContent;
    this.rvSeaport = rvSeaport;
    this.tidalTrendView = tidalTrendView;
    this.tideEventView = tideEventView;
    this.tvExpand = tvExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ViewTidalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because the parent is dereferenced
   * to add the root.
   */
  @NonNull
  public static ViewTidalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching is requested, so the parent still supplies
    // layout params while the value returned here stays the inflated root rather than the parent;
    // adding it afterwards gives the same tree.
    View root = inflater.inflate(R.layout.view_tidal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTidalBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Lookups run in this order, so when several views are missing only the earliest one in the
    // list is reported; for example, with both iv_port_arrow and tv_expand absent, the message
    // names iv_port_arrow.
    missingId: {
      id = R.id.iv_expand_arrow;
      ImageView ivExpandArrow = rootView.findViewById(id);
      if (ivExpandArrow == null) {
        break missingId;
      }

      id = R.id.iv_port_arrow;
      ImageView ivPortArrow = rootView.findViewById(id);
      if (ivPortArrow == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = rootView.findViewById(id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      // The include is first found as a plain View; LayoutTidalEmptyBinding.bind then resolves its
      // inner views before the next id here is tried.
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      LayoutTidalEmptyBinding binding_layoutEmpty = LayoutTidalEmptyBinding.bind(layoutEmpty);

      id = R.id.layout_expand;
      LinearLayout layoutExpand = rootView.findViewById(id);
      if (layoutExpand == null) {
        break missingId;
      }

      id = R.id.layout_tidal_trend;
      LinearLayout layoutTidalTrend = rootView.findViewById(id);
      if (layoutTidalTrend == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = rootView.findViewById(id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.layout_trend_content;
      LinearLayout layoutTrendContent = rootView.findViewById(id);
      if (layoutTrendContent == null) {
        break missingId;
      }

      id = R.id.rv_seaport;
      RecyclerView rvSeaport = rootView.findViewById(id);
      if (rvSeaport == null) {
        break missingId;
      }

      id = R.id.tidal_trend_view;
      TidalTrendView tidalTrendView = rootView.findViewById(id);
      if (tidalTrendView == null) {
        break missingId;
      }

      id = R.id.tide_event_view;
      TideEventView tideEventView = rootView.findViewById(id);
      if (tideEventView == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView tvExpand = rootView.findViewById(id);
      if (tvExpand == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new ViewTidalBinding((LinearLayout) rootView, ivExpandArrow, ivPortArrow, layoutBottom, layoutContent, binding_layoutEmpty, layoutExpand, layoutTidalTrend, layoutTop, layoutTrendContent, rvSeaport, tidalTrendView, tideEventView, tvExpand);
    }
    // The id variable still holds the constant set just before the failing break, and
    // getResourceName turns it into the package:type/entry form, such as a name ending in
    // id/tv_expand, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of view_tidal_trend, among them the TidalTrendScrollView and the
 * text views for height, time and three scale labels. The inflate overloads build the tree and
 * delegate to bind. Bind resolves eight ids in a fixed order and throws for the first one that is
 * absent. Only then does the private constructor run, so each field is non-null.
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
import com.zalrevio.module.member.fish.view.TidalTrendScrollView;

/**
 * Binds R.layout.view_tidal_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewTidalTrendBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bubbleLayout;

  /**
   * Typed as a plain View, because only the base View type is required of dot_view here.
   */
  @NonNull
  public final View dotView;

  @NonNull
  public final TidalTrendScrollView trendScrollView;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvScaleBottom;

  @NonNull
  public final TextView tvScaleMiddle;

  @NonNull
  public final TextView tvScaleTop;

  @NonNull
  public final TextView tvTime;

  private ViewTidalTrendBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bubbleLayout,
      @NonNull View dotView,
      @NonNull TidalTrendScrollView trendScrollView,
      @NonNull TextView tvHeight,
      @NonNull TextView tvScaleBottom,
      @NonNull TextView tvScaleMiddle,
      @NonNull TextView tvScaleTop,
      @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.dotView = dotView;
    this.trendScrollView = trendScrollView;
    this.tvHeight = tvHeight;
    this.tvScaleBottom = tvScaleBottom;
    this.tvScaleMiddle = tvScaleMiddle;
    this.tvScaleTop = tvScaleTop;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTidalTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the parent must be non-null, since it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ViewTidalTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still giving the parent lets the parent's layout params apply and keeps
    // the inflated root as the return value; the addView below then attaches it when asked.
    View root = inflater.inflate(R.layout.view_tidal_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTidalTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // The first failing id in this sequence wins: if bubble_layout is absent, none of the later
    // ids is even looked up.
    missingId: {
      id = R.id.bubble_layout;
      LinearLayout bubbleLayout = rootView.findViewById(id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.dot_view;
      View dotView = rootView.findViewById(id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.trend_scroll_view;
      TidalTrendScrollView trendScrollView = rootView.findViewById(id);
      if (trendScrollView == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = rootView.findViewById(id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_scale_bottom;
      TextView tvScaleBottom = rootView.findViewById(id);
      if (tvScaleBottom == null) {
        break missingId;
      }

      id = R.id.tv_scale_middle;
      TextView tvScaleMiddle = rootView.findViewById(id);
      if (tvScaleMiddle == null) {
        break missingId;
      }

      id = R.id.tv_scale_top;
      TextView tvScaleTop = rootView.findViewById(id);
      if (tvScaleTop == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ViewTidalTrendBinding((LinearLayout) rootView, bubbleLayout, dotView, trendScrollView, tvHeight, tvScaleBottom, tvScaleMiddle, tvScaleTop, tvTime);
    }
    // Reached only through a break, with the id variable holding the missing view's constant,
    // which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

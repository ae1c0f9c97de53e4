/*
 * Wraps compare_trend_view: a bubble with its own nested binding, a bubble line, two point
 * markers, a CompareTrendScrollView, a title and five y-axis labels, all held over a LinearLayout
 * root. inflate builds the tree and calls bind, which resolves eleven ids in a fixed order. Only
 * the bubble goes through a second binding class. Its children are bound from the found bubble
 * view, and that nested bind runs before any later id here is checked.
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
import com.zalrevio.module.member.compare.view.CompareTrendScrollView;

/**
 * Binds R.layout.compare_trend_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class CompareTrendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a LayoutCompareTrendBubbleBinding, not a raw view. Callers reach the bubble's own
   * children through this object rather than through fields on this class.
   */
  @NonNull
  public final LayoutCompareTrendBubbleBinding bubbleLayout;

  @NonNull
  public final View bubbleLine;

  @NonNull
  public final View firstPointView;

  @NonNull
  public final View secondPointView;

  /**
   * Typed as the custom CompareTrendScrollView, so the view inflated for trend_scroll_view must be
   * that class or a subclass of it.
   */
  @NonNull
  public final CompareTrendScrollView trendScrollView;

  @NonNull
  public final TextView tvTitle;

  /**
   * Five separate label fields, one for each of the ids tv_y_label1 to tv_y_label5. All five must
   * exist for bind to succeed.
   */
  @NonNull
  public final TextView tvYLabel1;

  @NonNull
  public final TextView tvYLabel2;

  @NonNull
  public final TextView tvYLabel3;

  @NonNull
  public final TextView tvYLabel4;

  @NonNull
  public final TextView tvYLabel5;

  private CompareTrendViewBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCompareTrendBubbleBinding bubbleLayout,
      @NonNull View bubbleLine,
      @NonNull View firstPointView,
      @NonNull View secondPointView,
      @NonNull CompareTrendScrollView trendScrollView,
      @NonNull TextView tvTitle,
      @NonNull TextView tvYLabel1,
      @NonNull TextView tvYLabel2,
      @NonNull TextView tvYLabel3,
      @NonNull TextView tvYLabel4,
      @NonNull TextView tvYLabel5) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.bubbleLine = bubbleLine;
    this.firstPointView = firstPointView;
    this.secondPointView = secondPointView;
    this.trendScrollView = trendScrollView;
    this.tvTitle = tvTitle;
    this.tvYLabel1 = tvYLabel1;
    this.tvYLabel2 = tvYLabel2;
    this.tvYLabel3 = tvYLabel3;
    this.tvYLabel4 = tvYLabel4;
    this.tvYLabel5 = tvYLabel5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompareTrendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompareTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, inflation itself succeeds but parent.addView
    // then throws, so a parent is needed whenever attaching.
    View root = inflater.inflate(R.layout.compare_trend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompareTrendViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.bubble_layout;
      View bubbleLayout = rootView.findViewById(id);
      if (bubbleLayout == null) {
        break missingId;
      }
      // The nested bind runs as soon as the bubble is found, before bubble_line and the rest are
      // looked up. Any exception it throws therefore surfaces ahead of this method's own
      // missing-id check for the later views.
      LayoutCompareTrendBubbleBinding binding_bubbleLayout = LayoutCompareTrendBubbleBinding.bind(bubbleLayout);

      id = R.id.bubble_line;
      View bubbleLine = rootView.findViewById(id);
      if (bubbleLine == null) {
        break missingId;
      }

      id = R.id.first_point_view;
      View firstPointView = rootView.findViewById(id);
      if (firstPointView == null) {
        break missingId;
      }

      id = R.id.second_point_view;
      View secondPointView = rootView.findViewById(id);
      if (secondPointView == null) {
        break missingId;
      }

      id = R.id.trend_scroll_view;
      // The assignment casts the found view to CompareTrendScrollView. A different view type under
      // this id throws ClassCastException, not the missing-id NullPointerException.
      CompareTrendScrollView trendScrollView = rootView.findViewById(id);
      if (trendScrollView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The labels are checked in ascending order. If tv_y_label3 and tv_y_label5 are both absent,
      // id stops at R.id.tv_y_label3 and only that name reaches the message.
      id = R.id.tv_y_label1;
      TextView tvYLabel1 = rootView.findViewById(id);
      if (tvYLabel1 == null) {
        break missingId;
      }

      id = R.id.tv_y_label2;
      TextView tvYLabel2 = rootView.findViewById(id);
      if (tvYLabel2 == null) {
        break missingId;
      }

      id = R.id.tv_y_label3;
      TextView tvYLabel3 = rootView.findViewById(id);
      if (tvYLabel3 == null) {
        break missingId;
      }

      id = R.id.tv_y_label4;
      TextView tvYLabel4 = rootView.findViewById(id);
      if (tvYLabel4 == null) {
        break missingId;
      }

      id = R.id.tv_y_label5;
      TextView tvYLabel5 = rootView.findViewById(id);
      if (tvYLabel5 == null) {
        break missingId;
      }

      // The nested binding object is stored here, not the raw bubble view that was found under
      // bubble_layout.
      return new CompareTrendViewBinding((LinearLayout) rootView, binding_bubbleLayout, bubbleLine, firstPointView, secondPointView, trendScrollView, tvTitle, tvYLabel1, tvYLabel2, tvYLabel3, tvYLabel4, tvYLabel5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

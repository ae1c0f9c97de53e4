/*
 * Wraps a bubble layout that shows a date and, for each of two areas, a name, a description and an
 * icon. It keeps a typed reference to each of its seven named views. inflate builds the tree and
 * passes it to bind, which looks up the ids in a fixed order and stops at the first one missing.
 * Only when all seven are found does bind build the holder, whose fields are final and never
 * reassigned.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.layout_compare_trend_bubble: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutCompareTrendBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFirstIcon;

  @NonNull
  public final ImageView ivSecondIcon;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFirstAreaName;

  @NonNull
  public final TextView tvFirstDesc;

  @NonNull
  public final TextView tvSecondAreaName;

  @NonNull
  public final TextView tvSecondDesc;

  /**
   * Arguments come in bind's lookup order; swapping two of the same type, such as two of the
   * TextViews, would still compile but wire the fields to the wrong views.
   */
  private LayoutCompareTrendBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFirstIcon,
      @NonNull ImageView ivSecondIcon,
      @NonNull TextView tvDate,
      @NonNull TextView tvFirstAreaName,
      @NonNull TextView tvFirstDesc,
      @NonNull TextView tvSecondAreaName,
      @NonNull TextView tvSecondDesc) {
    this.rootView = rootView;
    this.ivFirstIcon = ivFirstIcon;
    this.ivSecondIcon = ivSecondIcon;
    this.tvDate = tvDate;
    this.tvFirstAreaName = tvFirstAreaName;
    this.tvFirstDesc = tvFirstDesc;
    this.tvSecondAreaName = tvSecondAreaName;
    this.tvSecondDesc = tvSecondDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCompareTrendBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCompareTrendBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout's top view and uses parent only to
    // set layout params; the addView below attaches the view when asked.
    View root = inflater.inflate(R.layout.layout_compare_trend_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCompareTrendBubbleBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // For example, if tv_date is the only absent view, the two icon lookups pass, id is left at
      // R.id.tv_date, and the exception names it.
      id = R.id.iv_first_icon;
      ImageView ivFirstIcon = rootView.findViewById(id);
      if (ivFirstIcon == null) {
        break missingId;
      }

      id = R.id.iv_second_icon;
      ImageView ivSecondIcon = rootView.findViewById(id);
      if (ivSecondIcon == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_first_area_name;
      TextView tvFirstAreaName = rootView.findViewById(id);
      if (tvFirstAreaName == null) {
        break missingId;
      }

      id = R.id.tv_first_desc;
      TextView tvFirstDesc = rootView.findViewById(id);
      if (tvFirstDesc == null) {
        break missingId;
      }

      id = R.id.tv_second_area_name;
      TextView tvSecondAreaName = rootView.findViewById(id);
      if (tvSecondAreaName == null) {
        break missingId;
      }

      id = R.id.tv_second_desc;
      TextView tvSecondDesc = rootView.findViewById(id);
      if (tvSecondDesc == null) {
        break missingId;
      }

      // The root is the argument itself, cast to LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutCompareTrendBubbleBinding((LinearLayout) rootView, ivFirstIcon, ivSecondIcon, tvDate, tvFirstAreaName, tvFirstDesc, tvSecondAreaName, tvSecondDesc);
    }
    // id still holds the first absent view's id, since each step sets id before its lookup and
    // breaks right after a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

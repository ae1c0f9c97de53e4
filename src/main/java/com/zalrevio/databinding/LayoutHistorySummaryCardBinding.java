/*
 * Binds the history summary card, a ConstraintLayout root with an icon and three text views for
 * data, date and title. inflate builds the tree and calls bind, which checks the four children in
 * that order and throws a NullPointerException naming the first one missing. Otherwise it casts
 * the root and stores all five views.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class LayoutHistorySummaryCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView icon;

  /**
   * dataText and dateText are separate views with their own IDs, tv_data and tv_date, and bind
   * checks tv_data first.
   */
  @NonNull
  public final TextView dataText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView titleText;

  private LayoutHistorySummaryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvData, @NonNull TextView tvDate,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.icon = ivIcon;
    this.dataText = tvData;
    this.dateText = tvDate;
    this.titleText = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutHistorySummaryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout_* attributes on the root are dropped and the view is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistorySummaryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the view by hand only when attachToParent is true. That case
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_history_summary_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistorySummaryCardBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = (TextView) rootView.findViewById(id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // This is the last check, so reaching the constructor means all four lookups returned
      // non-null views.
      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutHistorySummaryCardBinding((ConstraintLayout) rootView, ivIcon, tvData,
          tvDate, tvTitle);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

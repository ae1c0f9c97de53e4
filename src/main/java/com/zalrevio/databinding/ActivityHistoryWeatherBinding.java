/*
 * Gives typed access to the views of the history-weather screen layout, so callers don't have to
 * look each one up by id. Both inflate overloads build the layout, attach it to a parent if asked,
 * and hand its root to bind. bind resolves every required id under that root in a fixed order. It
 * then either builds the binding or throws an error naming the first id it could not find. The
 * list-head entry becomes a nested binding rather than a plain view, and all fields are set once
 * in the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.history.view.HistorySummaryCard;
import com.zalrevio.view.PressedImageView;
import com.zalrevio.view.PressedTextView;
import com.widget2345.ui.widget.UILoadingView;

/**
 * Implements ViewBinding, so generic code can reach the layout root through getRoot, while the
 * child views are public final fields.
 */
public final class ActivityHistoryWeatherBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it by casting the given root to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PressedImageView ivBack;

  @NonNull
  public final ImageView ivErrorIcon;

  @NonNull
  public final PressedImageView ivMonthBackward;

  @NonNull
  public final PressedImageView ivMonthForward;

  @NonNull
  public final LinearLayout llArea;

  @NonNull
  public final LinearLayout llNoDataView;

  @NonNull
  public final LinearLayout llYearMonth;

  @NonNull
  public final RecyclerView rvHistoryWeather;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvDetailsLabel;

  @NonNull
  public final TextView tvErrorDesc;

  @NonNull
  public final PressedTextView tvErrorRetry;

  @NonNull
  public final TextView tvYearMonth;

  @NonNull
  public final HistorySummaryCard vDayAvgTemp;

  /**
   * A nested binding rather than a bare view, so the list head's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final LayoutHistoryWeatherListHeadBinding vListHead;

  @NonNull
  public final UILoadingView vLoading;

  @NonNull
  public final HistorySummaryCard vMonthHighTemp;

  @NonNull
  public final HistorySummaryCard vMonthLowTemp;

  @NonNull
  public final HistorySummaryCard vNightAvgTemp;

  @NonNull
  public final FrameLayout vStatusBar;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * against null.
   */
  private ActivityHistoryWeatherBinding(@NonNull ConstraintLayout rootView,
      @NonNull PressedImageView ivBack, @NonNull ImageView ivErrorIcon,
      @NonNull PressedImageView ivMonthBackward, @NonNull PressedImageView ivMonthForward,
      @NonNull LinearLayout llArea, @NonNull LinearLayout llNoDataView,
      @NonNull LinearLayout llYearMonth, @NonNull RecyclerView rvHistoryWeather,
      @NonNull TextView tvArea, @NonNull TextView tvDetailsLabel, @NonNull TextView tvErrorDesc,
      @NonNull PressedTextView tvErrorRetry, @NonNull TextView tvYearMonth,
      @NonNull HistorySummaryCard vDayAvgTemp,
      @NonNull LayoutHistoryWeatherListHeadBinding vListHead, @NonNull UILoadingView vLoading,
      @NonNull HistorySummaryCard vMonthHighTemp, @NonNull HistorySummaryCard vMonthLowTemp,
      @NonNull HistorySummaryCard vNightAvgTemp, @NonNull FrameLayout vStatusBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivErrorIcon = ivErrorIcon;
    this.ivMonthBackward = ivMonthBackward;
    this.ivMonthForward = ivMonthForward;
    this.llArea = llArea;
    this.llNoDataView = llNoDataView;
    this.llYearMonth = llYearMonth;
    this.rvHistoryWeather = rvHistoryWeather;
    this.tvArea = tvArea;
    this.tvDetailsLabel = tvDetailsLabel;
    this.tvErrorDesc = tvErrorDesc;
    this.tvErrorRetry = tvErrorRetry;
    this.tvYearMonth = tvYearMonth;
    this.vDayAvgTemp = vDayAvgTemp;
    this.vListHead = vListHead;
    this.vLoading = vLoading;
    this.vMonthHighTemp = vMonthHighTemp;
    this.vMonthLowTemp = vMonthLowTemp;
    this.vNightAvgTemp = vNightAvgTemp;
    this.vStatusBar = vStatusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no container to build the
   * root's layout parameters from.
   */
  @NonNull
  public static ActivityHistoryWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with attachment would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_history_weather, parent, false);
    // A true flag needs a non-null parent, since the view is added to it directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after any attachment, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryWeatherBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Control reaches the code after this block only through a break, so id then holds the id that
    // was missing. For example, if iv_back and iv_error_icon resolve but iv_month_backward does
    // not, id is R.id.iv_month_backward and no later id is searched.
    missingId: {
      id = R.id.iv_back;
      // Each cast assumes the layout declares this id with this view type; a view of another type
      // under the same id throws ClassCastException here rather than the missing-view error.
      PressedImageView ivBack = (PressedImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView ivErrorIcon = (ImageView) rootView.findViewById(id);
      if (ivErrorIcon == null) {
        break missingId;
      }

      id = R.id.iv_month_backward;
      PressedImageView ivMonthBackward = (PressedImageView) rootView.findViewById(id);
      if (ivMonthBackward == null) {
        break missingId;
      }

      id = R.id.iv_month_forward;
      PressedImageView ivMonthForward = (PressedImageView) rootView.findViewById(id);
      if (ivMonthForward == null) {
        break missingId;
      }

      id = R.id.ll_area;
      LinearLayout llArea = (LinearLayout) rootView.findViewById(id);
      if (llArea == null) {
        break missingId;
      }

      id = R.id.ll_no_data_view;
      LinearLayout llNoDataView = (LinearLayout) rootView.findViewById(id);
      if (llNoDataView == null) {
        break missingId;
      }

      id = R.id.ll_year_month;
      LinearLayout llYearMonth = (LinearLayout) rootView.findViewById(id);
      if (llYearMonth == null) {
        break missingId;
      }

      id = R.id.rv_history_weather;
      RecyclerView rvHistoryWeather = (RecyclerView) rootView.findViewById(id);
      if (rvHistoryWeather == null) {
        break missingId;
      }

      id = R.id.tv_area;
      TextView tvArea = (TextView) rootView.findViewById(id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tv_details_label;
      TextView tvDetailsLabel = (TextView) rootView.findViewById(id);
      if (tvDetailsLabel == null) {
        break missingId;
      }

      id = R.id.tv_error_desc;
      TextView tvErrorDesc = (TextView) rootView.findViewById(id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.tv_error_retry;
      PressedTextView tvErrorRetry = (PressedTextView) rootView.findViewById(id);
      if (tvErrorRetry == null) {
        break missingId;
      }

      id = R.id.tv_year_month;
      TextView tvYearMonth = (TextView) rootView.findViewById(id);
      if (tvYearMonth == null) {
        break missingId;
      }

      id = R.id.v_day_avg_temp;
      HistorySummaryCard vDayAvgTemp = (HistorySummaryCard) rootView.findViewById(id);
      if (vDayAvgTemp == null) {
        break missingId;
      }

      id = R.id.v_list_head;
      // Found as a plain View because it is handed to the nested binding's bind, which does its
      // own lookups and can throw its own error for a view missing inside the list head.
      View vListHead = rootView.findViewById(id);
      if (vListHead == null) {
        break missingId;
      }
      LayoutHistoryWeatherListHeadBinding binding_vListHead = LayoutHistoryWeatherListHeadBinding.bind(vListHead);

      id = R.id.v_loading;
      UILoadingView vLoading = (UILoadingView) rootView.findViewById(id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.v_month_high_temp;
      HistorySummaryCard vMonthHighTemp = (HistorySummaryCard) rootView.findViewById(id);
      if (vMonthHighTemp == null) {
        break missingId;
      }

      id = R.id.v_month_low_temp;
      HistorySummaryCard vMonthLowTemp = (HistorySummaryCard) rootView.findViewById(id);
      if (vMonthLowTemp == null) {
        break missingId;
      }

      id = R.id.v_night_avg_temp;
      HistorySummaryCard vNightAvgTemp = (HistorySummaryCard) rootView.findViewById(id);
      if (vNightAvgTemp == null) {
        break missingId;
      }

      id = R.id.v_status_bar;
      FrameLayout vStatusBar = (FrameLayout) rootView.findViewById(id);
      if (vStatusBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityHistoryWeatherBinding((ConstraintLayout) rootView, ivBack, ivErrorIcon,
          ivMonthBackward, ivMonthForward, llArea, llNoDataView, llYearMonth, rvHistoryWeather,
          tvArea, tvDetailsLabel, tvErrorDesc, tvErrorRetry, tvYearMonth, vDayAvgTemp,
          binding_vListHead, vLoading, vMonthHighTemp, vMonthLowTemp, vNightAvgTemp, vStatusBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

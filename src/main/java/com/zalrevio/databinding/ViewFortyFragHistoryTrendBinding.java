/*
 * Holds the view_forty_frag_history_trend layout's LinearLayout root together with thirteen of its
 * descendants, each found by id once and fixed for the life of the instance. Callers get an
 * instance from either inflate overload, which inflates the layout and then delegates to bind, or
 * from bind on a root they already hold. No field can be reassigned, so a new root needs a new
 * binding. backMonthView, calendarHintView and emptyView are typed only as View, so callers get
 * nothing beyond View methods on them without a cast.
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

import com.widget2345.ui.widget.UILoadingView;
import com.zalrevio.R;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgCompareView;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendAvgView;
import com.zalrevio.module.weather.fortydaysnew.view.HistoryTrendMonthWeatherView;

/**
 * Binds R.layout.view_forty_frag_history_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFortyFragHistoryTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backMonthView;

  @NonNull
  public final View calendarHintView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView lastMonthButton;

  @NonNull
  public final UILoadingView loadingView;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final HistoryTrendMonthWeatherView monthWeatherView;

  @NonNull
  public final TextView nextMonthButton;

  @NonNull
  public final HistoryTrendAvgCompareView rainCompareView;

  @NonNull
  public final TextView retryButton;

  @NonNull
  public final HistoryTrendAvgView sameMonthView;

  @NonNull
  public final HistoryTrendAvgCompareView tempCompareView;

  private ViewFortyFragHistoryTrendBinding(@NonNull LinearLayout rootView,
      @NonNull View backMonthView,
      @NonNull View calendarHintView,
      @NonNull LinearLayout contentLayout,
      @NonNull View emptyView,
      @NonNull TextView lastMonthButton,
      @NonNull UILoadingView loadingView,
      @NonNull TextView monthText,
      @NonNull HistoryTrendMonthWeatherView monthWeatherView,
      @NonNull TextView nextMonthButton,
      @NonNull HistoryTrendAvgCompareView rainCompareView,
      @NonNull TextView retryButton,
      @NonNull HistoryTrendAvgView sameMonthView,
      @NonNull HistoryTrendAvgCompareView tempCompareView) {
    this.rootView = rootView;
    this.backMonthView = backMonthView;
    this.calendarHintView = calendarHintView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.lastMonthButton = lastMonthButton;
    this.loadingView = loadingView;
    this.monthText = monthText;
    this.monthWeatherView = monthWeatherView;
    this.nextMonthButton = nextMonthButton;
    this.rainCompareView = rainCompareView;
    this.retryButton = retryButton;
    this.sameMonthView = sameMonthView;
    this.tempCompareView = tempCompareView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyFragHistoryTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no LayoutParams are built for the inflated root, so the layout_width and
    // layout_height set on it take no effect until a parent supplies params when the root is
    // added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyFragHistoryTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to inflate. Attachment, if asked for, is a separate
    // addView step, so root is always the inflated LinearLayout.
    View root = inflater.inflate(R.layout.view_forty_frag_history_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyFragHistoryTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups follow the order of the fields. With retry_button as the only missing id, the ten
      // earlier lookups succeed, id is left at R.id.retry_button, and the message names it.
      id = R.id.back_month_view;
      View backMonthView = rootView.findViewById(id);
      if (backMonthView == null) {
        break missingId;
      }

      id = R.id.calendar_hint_view;
      View calendarHintView = rootView.findViewById(id);
      if (calendarHintView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      View emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.last_month_button;
      // findViewById is generic, so this assignment casts the found view to TextView. If
      // last_month_button in the layout is of an unrelated class, bind throws ClassCastException
      // here rather than the NullPointerException below.
      TextView lastMonthButton = rootView.findViewById(id);
      if (lastMonthButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      UILoadingView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.month_text;
      TextView monthText = rootView.findViewById(id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.month_weather_view;
      HistoryTrendMonthWeatherView monthWeatherView = rootView.findViewById(id);
      if (monthWeatherView == null) {
        break missingId;
      }

      id = R.id.next_month_button;
      TextView nextMonthButton = rootView.findViewById(id);
      if (nextMonthButton == null) {
        break missingId;
      }

      id = R.id.rain_compare_view;
      HistoryTrendAvgCompareView rainCompareView = rootView.findViewById(id);
      if (rainCompareView == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.same_month_view;
      HistoryTrendAvgView sameMonthView = rootView.findViewById(id);
      if (sameMonthView == null) {
        break missingId;
      }

      id = R.id.temp_compare_view;
      HistoryTrendAvgCompareView tempCompareView = rootView.findViewById(id);
      if (tempCompareView == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the private constructor has no other caller
      // here.
      return new ViewFortyFragHistoryTrendBinding((LinearLayout) rootView, backMonthView, calendarHintView, contentLayout, emptyView, lastMonthButton, loadingView, monthText, monthWeatherView, nextMonthButton, rainCompareView, retryButton, sameMonthView, tempCompareView);
    }
    // getResourceName returns the package:type/entry form, so the message ends in a name like
    // id/retry_button. It runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

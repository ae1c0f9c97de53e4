/*
 * Turns the view_forty_frag_calendar layout into one object that holds its LinearLayout root and
 * five descendants as public final fields. Both inflate overloads inflate without attaching and
 * then pass the new root to bind. bind resolves every id under that root before the constructor
 * runs, so a built instance never holds a null field.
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
import com.zalrevio.module.weather.fortydays.ui.FortyWeekHeaderView;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarInfiniteView;

/**
 * Binds R.layout.view_forty_frag_calendar: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFortyFragCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutFortyBackTodayBinding backTodayBar;

  @NonNull
  public final FortyCalendarInfiniteView calendarInfiniteView;

  @NonNull
  public final LinearLayout layoutMore;

  @NonNull
  public final TextView tvMonthTitle;

  @NonNull
  public final FortyWeekHeaderView weekHeaderView;

  private ViewFortyFragCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutFortyBackTodayBinding backTodayBar,
      @NonNull FortyCalendarInfiniteView calendarInfiniteView,
      @NonNull LinearLayout layoutMore,
      @NonNull TextView tvMonthTitle,
      @NonNull FortyWeekHeaderView weekHeaderView) {
    this.rootView = rootView;
    this.backTodayBar = backTodayBar;
    this.calendarInfiniteView = calendarInfiniteView;
    this.layoutMore = layoutMore;
    this.tvMonthTitle = tvMonthTitle;
    this.weekHeaderView = weekHeaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFortyFragCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFortyFragCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams built for that parent's class.
    // Attaching is done by hand below because inflate with attach true returns the parent, not the
    // inflated LinearLayout that bind needs.
    View root = inflater.inflate(R.layout.view_forty_frag_calendar, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, after inflation
      // has already happened.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFortyFragCalendarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // The ids are checked in a fixed order: back_today_bar, calendar_infinite_view, layout_more,
    // tv_month_title, week_header_view. If layout_more and week_header_view are both absent, the
    // block is left at layout_more, so only that id appears in the message.
    missingId: {
      id = R.id.back_today_bar;
      View backTodayBar = rootView.findViewById(id);
      if (backTodayBar == null) {
        break missingId;
      }
      LayoutFortyBackTodayBinding binding_backTodayBar = LayoutFortyBackTodayBinding.bind(backTodayBar);

      id = R.id.calendar_infinite_view;
      FortyCalendarInfiniteView calendarInfiniteView = rootView.findViewById(id);
      if (calendarInfiniteView == null) {
        break missingId;
      }

      id = R.id.layout_more;
      LinearLayout layoutMore = rootView.findViewById(id);
      if (layoutMore == null) {
        break missingId;
      }

      id = R.id.tv_month_title;
      TextView tvMonthTitle = rootView.findViewById(id);
      if (tvMonthTitle == null) {
        break missingId;
      }

      id = R.id.week_header_view;
      FortyWeekHeaderView weekHeaderView = rootView.findViewById(id);
      if (weekHeaderView == null) {
        break missingId;
      }

      // The cast requires rootView to be the layout's LinearLayout root. A view of any other class
      // throws ClassCastException even when every id was found.
      return new ViewFortyFragCalendarBinding((LinearLayout) rootView, binding_backTodayBar, calendarInfiniteView, layoutMore, tvMonthTitle, weekHeaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

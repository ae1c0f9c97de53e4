/*
 * Inflates or wraps the daily/hourly switch layout and exposes seven children under a LinearLayout
 * root. They are a background image, plus a RelativeLayout, a TextView and a plain indicator View
 * for each of the daily and hourly sides. bind resolves all seven in a fixed order and throws
 * naming the first one missing. Every field is final and set once by the private constructor that
 * bind calls.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_daily_hour_switch: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewDailyHourSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only ImageView among the fields. The daily and hourly children come in pairs of the same
   * type.
   */
  @NonNull
  public final ImageView ivSwitchBg;

  @NonNull
  public final RelativeLayout layoutDaily;

  @NonNull
  public final RelativeLayout layoutHourly;

  @NonNull
  public final TextView tvDaily;

  @NonNull
  public final TextView tvHourly;

  /**
   * A plain View, so only View members apply without a cast. The same holds for
   * viewHourlyIndicator.
   */
  @NonNull
  public final View viewDailyIndicator;

  @NonNull
  public final View viewHourlyIndicator;

  /**
   * Parameters follow bind's lookup order. Three same-typed pairs (RelativeLayout, TextView, View)
   * mean a swapped daily/hourly argument compiles but binds the wrong side.
   */
  private ViewDailyHourSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSwitchBg,
      @NonNull RelativeLayout layoutDaily,
      @NonNull RelativeLayout layoutHourly,
      @NonNull TextView tvDaily,
      @NonNull TextView tvHourly,
      @NonNull View viewDailyIndicator,
      @NonNull View viewHourlyIndicator) {
    this.rootView = rootView;
    this.ivSwitchBg = ivSwitchBg;
    this.layoutDaily = layoutDaily;
    this.layoutHourly = layoutHourly;
    this.tvDaily = tvDaily;
    this.tvHourly = tvHourly;
    this.viewDailyIndicator = viewDailyIndicator;
    this.viewHourlyIndicator = viewHourlyIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyHourSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyHourSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false. Otherwise the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_daily_hour_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyHourSwitchBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Seven searches at most, in this order. For example, if tv_daily and view_hourly_indicator
      // are both absent, iv_switch_bg, layout_daily and layout_hourly resolve, the fourth lookup
      // returns null, and the exception names tv_daily without the last three being searched.
      id = R.id.iv_switch_bg;
      ImageView ivSwitchBg = rootView.findViewById(id);
      if (ivSwitchBg == null) {
        break missingId;
      }

      id = R.id.layout_daily;
      RelativeLayout layoutDaily = rootView.findViewById(id);
      if (layoutDaily == null) {
        break missingId;
      }

      id = R.id.layout_hourly;
      RelativeLayout layoutHourly = rootView.findViewById(id);
      if (layoutHourly == null) {
        break missingId;
      }

      id = R.id.tv_daily;
      TextView tvDaily = rootView.findViewById(id);
      if (tvDaily == null) {
        break missingId;
      }

      id = R.id.tv_hourly;
      TextView tvHourly = rootView.findViewById(id);
      if (tvHourly == null) {
        break missingId;
      }

      id = R.id.view_daily_indicator;
      View viewDailyIndicator = rootView.findViewById(id);
      if (viewDailyIndicator == null) {
        break missingId;
      }

      id = R.id.view_hourly_indicator;
      View viewHourlyIndicator = rootView.findViewById(id);
      if (viewHourlyIndicator == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all seven children resolve, so a wrong root
      // class surfaces as ClassCastException, not as a missing id.
      return new ViewDailyHourSwitchBinding((LinearLayout) rootView, ivSwitchBg, layoutDaily, layoutHourly, tvDaily, tvHourly, viewDailyIndicator, viewHourlyIndicator);
    }
    // After a break, id still holds the failing lookup's id, which getResourceName turns into its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Finds five views of a rain entry layout under a LinearLayout root and keeps them as final
 * fields: a plain View, a text view, an image view, a LinearLayout and a TrendView. The tree is
 * inflated, optionally added to a parent, then searched id by id in bind.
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
import com.zalrevio.homepage.header.rain.TrendView;

/**
 * Binds R.layout.minute_rain_entrance_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class MinuteRainEntranceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class under R.id.rain_background is accepted without a
   * cast failure.
   */
  @NonNull
  public final View rainBackground;

  @NonNull
  public final TextView rainDesc;

  @NonNull
  public final ImageView rainIcon;

  @NonNull
  public final LinearLayout rainTitleLayout;

  /**
   * TrendView comes from the homepage.header.rain package; the layout must hold one under
   * R.id.rain_trend.
   */
  @NonNull
  public final TrendView rainTrend;

  private MinuteRainEntranceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View rainBackground,
      @NonNull TextView rainDesc,
      @NonNull ImageView rainIcon,
      @NonNull LinearLayout rainTitleLayout,
      @NonNull TrendView rainTrend) {
    this.rootView = rootView;
    this.rainBackground = rainBackground;
    this.rainDesc = rainDesc;
    this.rainIcon = rainIcon;
    this.rainTitleLayout = rainTitleLayout;
    this.rainTrend = rainTrend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MinuteRainEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MinuteRainEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.minute_rain_entrance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MinuteRainEntranceLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.rain_background;
      // Unlike the other lookups, this one cannot fail a type check, only the null check.
      View rainBackground = rootView.findViewById(id);
      if (rainBackground == null) {
        break missingId;
      }

      id = R.id.rain_desc;
      TextView rainDesc = rootView.findViewById(id);
      if (rainDesc == null) {
        break missingId;
      }

      id = R.id.rain_icon;
      ImageView rainIcon = rootView.findViewById(id);
      if (rainIcon == null) {
        break missingId;
      }

      id = R.id.rain_title_layout;
      LinearLayout rainTitleLayout = rootView.findViewById(id);
      if (rainTitleLayout == null) {
        break missingId;
      }

      id = R.id.rain_trend;
      TrendView rainTrend = rootView.findViewById(id);
      if (rainTrend == null) {
        break missingId;
      }

      // All five views are confirmed non-null before the binding exists, matching the @NonNull
      // fields.
      return new MinuteRainEntranceLayoutBinding((LinearLayout) rootView, rainBackground, rainDesc, rainIcon, rainTitleLayout, rainTrend);
    }
    // Example: if rain_icon is absent, the two earlier lookups succeed and the block exits with id
    // set to R.id.rain_icon. rain_title_layout and rain_trend are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

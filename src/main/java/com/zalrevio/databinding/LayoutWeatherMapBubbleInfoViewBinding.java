/*
 * Wraps the inflated weather map bubble layout as typed final fields: a RelativeLayout root
 * holding image views, text views, two LinearLayout containers and a WeatherMapTrendView. Both
 * inflate overloads inflate the layout and hand the root to bind. bind resolves every child by id
 * in a fixed order, then calls the private constructor. If any child is missing, bind throws
 * rather than returning a partial binding, so callers can use every field without null checks.
 * getRoot returns exactly the view that bind received.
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
import com.zalrevio.module.weather.map.view.bubble.WeatherMapTrendView;

public final class LayoutWeatherMapBubbleInfoViewBinding implements ViewBinding {
  /**
   * This is the view passed to bind. getRoot returns it, and viewWeatherMapInfoBubble refers to
   * the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icWeatherMapBubbleMemberIcon;

  @NonNull
  public final ImageView ivWeatherMapBubbleClose;

  @NonNull
  public final ImageView ivWeatherMapBubbleError;

  @NonNull
  public final TextView tvWeatherMapBubbleAreaName;

  @NonNull
  public final TextView tvWeatherMapBubbleErrorSubtitle;

  @NonNull
  public final TextView tvWeatherMapBubbleErrorTitle;

  @NonNull
  public final TextView tvWeatherMapBubblePointContent;

  @NonNull
  public final TextView tvWeatherMapBubbleSummary;

  /**
   * This field is not looked up by id: bind casts the root itself into it, so this field and
   * getRoot() return the same RelativeLayout instance.
   */
  @NonNull
  public final RelativeLayout viewWeatherMapInfoBubble;

  @NonNull
  public final LinearLayout weatherMapBubbleError;

  @NonNull
  public final LinearLayout weatherMapBubbleInfoContainer;

  @NonNull
  public final WeatherMapTrendView weatherMapBubbleMinuteRain;

  /**
   * Only bind calls this, after every lookup has returned non-null. The constructor just stores
   * references, and the argument order must match, since several parameters share a type and a
   * swap would still compile.
   */
  private LayoutWeatherMapBubbleInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icWeatherMapBubbleMemberIcon, @NonNull ImageView ivWeatherMapBubbleClose,
      @NonNull ImageView ivWeatherMapBubbleError, @NonNull TextView tvWeatherMapBubbleAreaName,
      @NonNull TextView tvWeatherMapBubbleErrorSubtitle,
      @NonNull TextView tvWeatherMapBubbleErrorTitle,
      @NonNull TextView tvWeatherMapBubblePointContent,
      @NonNull TextView tvWeatherMapBubbleSummary, @NonNull RelativeLayout viewWeatherMapInfoBubble,
      @NonNull LinearLayout weatherMapBubbleError,
      @NonNull LinearLayout weatherMapBubbleInfoContainer,
      @NonNull WeatherMapTrendView weatherMapBubbleMinuteRain) {
    this.rootView = rootView;
    this.icWeatherMapBubbleMemberIcon = icWeatherMapBubbleMemberIcon;
    this.ivWeatherMapBubbleClose = ivWeatherMapBubbleClose;
    this.ivWeatherMapBubbleError = ivWeatherMapBubbleError;
    this.tvWeatherMapBubbleAreaName = tvWeatherMapBubbleAreaName;
    this.tvWeatherMapBubbleErrorSubtitle = tvWeatherMapBubbleErrorSubtitle;
    this.tvWeatherMapBubbleErrorTitle = tvWeatherMapBubbleErrorTitle;
    this.tvWeatherMapBubblePointContent = tvWeatherMapBubblePointContent;
    this.tvWeatherMapBubbleSummary = tvWeatherMapBubbleSummary;
    this.viewWeatherMapInfoBubble = viewWeatherMapInfoBubble;
    this.weatherMapBubbleError = weatherMapBubbleError;
    this.weatherMapBubbleInfoContainer = weatherMapBubbleInfoContainer;
    this.weatherMapBubbleMinuteRain = weatherMapBubbleMinuteRain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params for the root, and the
   * inflated view is left detached.
   */
  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false to the inflater, so it returns the inflated root rather than the
    // parent; a non-null parent only supplies layout params here, and attaching is done explicitly
    // below.
    View root = inflater.inflate(R.layout.layout_weather_map_bubble_info_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a missing child throws while the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * findViewById searches the whole subtree under the root, so nesting depth does not matter; if
   * an id occurs twice, the first match in traversal order is bound. The id variable is set before
   * each lookup, so the exception names the earliest missing view in this order. For example, if
   * the member icon is found but the close image is not, the message names
   * iv_weather_map_bubble_close and the later lookups never run.
   */
  @NonNull
  public static LayoutWeatherMapBubbleInfoViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ic_weather_map_bubble_member_icon;
      ImageView icWeatherMapBubbleMemberIcon = rootView.findViewById(id);
      if (icWeatherMapBubbleMemberIcon == null) {
        break missingId;
      }

      id = R.id.iv_weather_map_bubble_close;
      ImageView ivWeatherMapBubbleClose = rootView.findViewById(id);
      if (ivWeatherMapBubbleClose == null) {
        break missingId;
      }

      id = R.id.iv_weather_map_bubble_error;
      ImageView ivWeatherMapBubbleError = rootView.findViewById(id);
      if (ivWeatherMapBubbleError == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_bubble_area_name;
      TextView tvWeatherMapBubbleAreaName = rootView.findViewById(id);
      if (tvWeatherMapBubbleAreaName == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_bubble_error_subtitle;
      TextView tvWeatherMapBubbleErrorSubtitle = rootView.findViewById(id);
      if (tvWeatherMapBubbleErrorSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_bubble_error_title;
      TextView tvWeatherMapBubbleErrorTitle = rootView.findViewById(id);
      if (tvWeatherMapBubbleErrorTitle == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_bubble_point_content;
      TextView tvWeatherMapBubblePointContent = rootView.findViewById(id);
      if (tvWeatherMapBubblePointContent == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_bubble_summary;
      TextView tvWeatherMapBubbleSummary = rootView.findViewById(id);
      if (tvWeatherMapBubbleSummary == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. Any other root type fails here with ClassCastException
      // instead of the missing-view message.
      RelativeLayout viewWeatherMapInfoBubble = (RelativeLayout) rootView;

      id = R.id.weather_map_bubble_error;
      LinearLayout weatherMapBubbleError = rootView.findViewById(id);
      if (weatherMapBubbleError == null) {
        break missingId;
      }

      id = R.id.weather_map_bubble_info_container;
      LinearLayout weatherMapBubbleInfoContainer = rootView.findViewById(id);
      if (weatherMapBubbleInfoContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_bubble_minute_rain;
      WeatherMapTrendView weatherMapBubbleMinuteRain = rootView.findViewById(id);
      if (weatherMapBubbleMinuteRain == null) {
        break missingId;
      }

      return new LayoutWeatherMapBubbleInfoViewBinding((RelativeLayout) rootView,
          icWeatherMapBubbleMemberIcon, ivWeatherMapBubbleClose, ivWeatherMapBubbleError,
          tvWeatherMapBubbleAreaName, tvWeatherMapBubbleErrorSubtitle,
          tvWeatherMapBubbleErrorTitle, tvWeatherMapBubblePointContent, tvWeatherMapBubbleSummary,
          viewWeatherMapInfoBubble, weatherMapBubbleError, weatherMapBubbleInfoContainer,
          weatherMapBubbleMinuteRain);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

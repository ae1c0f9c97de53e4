/*
 * Binds the children of the view_home_header_for_ybw layout, whose root is a FrameLayout holding
 * today and tomorrow sections, to typed public fields. Both inflate overloads inflate the layout
 * and pass its root to bind, and callers with an already inflated tree call bind directly. bind
 * looks up each required child by id in a fixed order and hands them all to the private
 * constructor. The object keeps no other state, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.homepage.header.StatusLabelView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;

/**
 * Every field is final and set once in the constructor, so the references never change after bind
 * returns.
 */
public final class ViewHomeHeaderForYbwBinding implements ViewBinding {
  /**
   * Holds the tree's top view, exposed only through getRoot; bind casts the passed view to
   * FrameLayout, so a root of another type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from id cl_header_ybw_today; field names here differ from the layout ids, so the
   * constructor assignments are the place to check the mapping when renaming either side.
   */
  @NonNull
  public final ConstraintLayout todayContainer;

  @NonNull
  public final ConstraintLayout tomorrowContainer;

  /**
   * Comes from id header_ybw_today_warning.
   */
  @NonNull
  public final WarningInfoLayout todayWarning;

  @NonNull
  public final ImageView todayIcon;

  @NonNull
  public final ImageView tomorrowIcon;

  @NonNull
  public final Space spaceHeaderTop;

  /**
   * Comes from id tv_ai_photo_feedback, which the ybx header binding also looks up.
   */
  @NonNull
  public final TextView aiPhotoFeedback;

  @NonNull
  public final TextView todayAqiDesc;

  @NonNull
  public final TextView todayCurrentWeather;

  @NonNull
  public final TextView todayDate;

  @NonNull
  public final TextView todayTotalWeather;

  @NonNull
  public final TextView todayWeatherDesc;

  @NonNull
  public final TextView tomorrowAqiDesc;

  @NonNull
  public final TextView tomorrowDate;

  @NonNull
  public final TextView tomorrowTotalWeather;

  @NonNull
  public final TextView tomorrowWeatherDesc;

  /**
   * Comes from id v_status_label, the same id the ybx header binding uses for its status label.
   */
  @NonNull
  public final StatusLabelView vStatusLabel;

  /**
   * Private, so bind is the only way to build a binding and every argument has passed a null
   * check; arguments are matched by position with the call in bind, so reordering one side
   * silently swaps fields of the same type, such as the many TextView ones.
   */
  private ViewHomeHeaderForYbwBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clHeaderYbwToday, @NonNull ConstraintLayout clHeaderYbwTomorrow,
      @NonNull WarningInfoLayout headerYbwTodayWarning, @NonNull ImageView ivHeaderYbwTodayIcon,
      @NonNull ImageView ivHeaderYbwTomorrowIcon, @NonNull Space spaceHeaderTop,
      @NonNull TextView tvAiPhotoFeedback, @NonNull TextView tvHeaderYbwTodayAqiDesc,
      @NonNull TextView tvHeaderYbwTodayCurrentWeather, @NonNull TextView tvHeaderYbwTodayDate,
      @NonNull TextView tvHeaderYbwTodayTotalWeather,
      @NonNull TextView tvHeaderYbwTodayWeatherDesc,
      @NonNull TextView tvHeaderYbwTomorrowAqiDesc, @NonNull TextView tvHeaderYbwTomorrowDate,
      @NonNull TextView tvHeaderYbwTomorrowTotalWeather,
      @NonNull TextView tvHeaderYbwTomorrowWeatherDesc, @NonNull StatusLabelView vStatusLabel) {
    this.rootView = rootView;
    this.todayContainer = clHeaderYbwToday;
    this.tomorrowContainer = clHeaderYbwTomorrow;
    this.todayWarning = headerYbwTodayWarning;
    this.todayIcon = ivHeaderYbwTodayIcon;
    this.tomorrowIcon = ivHeaderYbwTomorrowIcon;
    this.spaceHeaderTop = spaceHeaderTop;
    this.aiPhotoFeedback = tvAiPhotoFeedback;
    this.todayAqiDesc = tvHeaderYbwTodayAqiDesc;
    this.todayCurrentWeather = tvHeaderYbwTodayCurrentWeather;
    this.todayDate = tvHeaderYbwTodayDate;
    this.todayTotalWeather = tvHeaderYbwTodayTotalWeather;
    this.todayWeatherDesc = tvHeaderYbwTodayWeatherDesc;
    this.tomorrowAqiDesc = tvHeaderYbwTomorrowAqiDesc;
    this.tomorrowDate = tvHeaderYbwTomorrowDate;
    this.tomorrowTotalWeather = tvHeaderYbwTomorrowTotalWeather;
    this.tomorrowWeatherDesc = tvHeaderYbwTomorrowWeatherDesc;
    this.vStatusLabel = vStatusLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params from the XML are not built for any
   * container; use the three-argument form when a parent is known.
   */
  @NonNull
  public static ViewHomeHeaderForYbwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderForYbwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the new root rather than the parent,
    // then attaches it below; a non-null parent still lets the root get layout params of the
    // parent's type.
    View root = inflater.inflate(R.layout.view_home_header_for_ybw, parent, false);
    // parent is read only on this branch, so passing true requires a non-null parent or addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderForYbwBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the last id tried when a lookup breaks
    // out, which is the id the error message reports.
    int id;
    // The labeled block works as a forward jump: any failed lookup breaks to the code after it,
    // while full success returns from inside.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first one in
      // this order is reported.
      id = R.id.cl_header_ybw_today;
      // findViewById searches the root and all of its descendants, so a matching id anywhere in
      // the tree satisfies the lookup.
      ConstraintLayout clHeaderYbwToday = rootView.findViewById(id);
      if (clHeaderYbwToday == null) {
        break missingId;
      }

      id = R.id.cl_header_ybw_tomorrow;
      ConstraintLayout clHeaderYbwTomorrow = rootView.findViewById(id);
      if (clHeaderYbwTomorrow == null) {
        break missingId;
      }

      id = R.id.header_ybw_today_warning;
      WarningInfoLayout headerYbwTodayWarning = rootView.findViewById(id);
      if (headerYbwTodayWarning == null) {
        break missingId;
      }

      id = R.id.iv_header_ybw_today_icon;
      ImageView ivHeaderYbwTodayIcon = rootView.findViewById(id);
      if (ivHeaderYbwTodayIcon == null) {
        break missingId;
      }

      id = R.id.iv_header_ybw_tomorrow_icon;
      ImageView ivHeaderYbwTomorrowIcon = rootView.findViewById(id);
      if (ivHeaderYbwTomorrowIcon == null) {
        break missingId;
      }

      id = R.id.space_header_top;
      Space spaceHeaderTop = rootView.findViewById(id);
      if (spaceHeaderTop == null) {
        break missingId;
      }

      id = R.id.tv_ai_photo_feedback;
      TextView tvAiPhotoFeedback = rootView.findViewById(id);
      if (tvAiPhotoFeedback == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_aqi_desc;
      TextView tvHeaderYbwTodayAqiDesc = rootView.findViewById(id);
      if (tvHeaderYbwTodayAqiDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_current_weather;
      TextView tvHeaderYbwTodayCurrentWeather = rootView.findViewById(id);
      if (tvHeaderYbwTodayCurrentWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_date;
      TextView tvHeaderYbwTodayDate = rootView.findViewById(id);
      if (tvHeaderYbwTodayDate == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_total_weather;
      TextView tvHeaderYbwTodayTotalWeather = rootView.findViewById(id);
      if (tvHeaderYbwTodayTotalWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_today_weather_desc;
      TextView tvHeaderYbwTodayWeatherDesc = rootView.findViewById(id);
      if (tvHeaderYbwTodayWeatherDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_aqi_desc;
      TextView tvHeaderYbwTomorrowAqiDesc = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowAqiDesc == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_date;
      TextView tvHeaderYbwTomorrowDate = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowDate == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_total_weather;
      TextView tvHeaderYbwTomorrowTotalWeather = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowTotalWeather == null) {
        break missingId;
      }

      id = R.id.tv_header_ybw_tomorrow_weather_desc;
      TextView tvHeaderYbwTomorrowWeatherDesc = rootView.findViewById(id);
      if (tvHeaderYbwTomorrowWeatherDesc == null) {
        break missingId;
      }

      id = R.id.v_status_label;
      StatusLabelView vStatusLabel = rootView.findViewById(id);
      if (vStatusLabel == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a FrameLayout throws ClassCastException
      // even after every child was found.
      return new ViewHomeHeaderForYbwBinding((FrameLayout) rootView, clHeaderYbwToday,
          clHeaderYbwTomorrow, headerYbwTodayWarning, ivHeaderYbwTodayIcon, ivHeaderYbwTomorrowIcon,
          spaceHeaderTop, tvAiPhotoFeedback, tvHeaderYbwTodayAqiDesc, tvHeaderYbwTodayCurrentWeather,
          tvHeaderYbwTodayDate, tvHeaderYbwTodayTotalWeather, tvHeaderYbwTodayWeatherDesc,
          tvHeaderYbwTomorrowAqiDesc, tvHeaderYbwTomorrowDate, tvHeaderYbwTomorrowTotalWeather,
          tvHeaderYbwTomorrowWeatherDesc, vStatusLabel);
    }
    // getResourceName gives the "package:type/entry" form, for example
    // "com.zalrevio:id/v_status_label" when the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

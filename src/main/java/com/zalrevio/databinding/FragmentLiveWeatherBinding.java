/*
 * Binds the live-weather layout, holding its private root, fifteen views and four nested bindings
 * for included layouts in public final fields. bind searches the root for nineteen ids in
 * alphabetical order. For rain_title, real_time_layout, retry_layout and tip_layout it passes the
 * found view to that include's own binding class and stores the result instead of the view. The
 * first id not found ends the search with a NullPointerException that names it, and the private
 * constructor runs only after all nineteen succeed. The inflate overloads just create a root and
 * delegate to bind.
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
import com.zalrevio.homepage.adapter.airquality.AirQualityDashboardView;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.module.weather.fifteendays.view.DailySixElementLayout;
import com.zalrevio.module.weather.live.view.AqiPollutantGridView;
import com.zalrevio.view.WeatherScrollView;

/**
 * Binds R.layout.fragment_live_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentLiveWeatherBinding implements ViewBinding {
  /**
   * Private; getRoot hands it out typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseExpressAdContainerView adContainer;

  @NonNull
  public final TextView aqiDetailText;

  @NonNull
  public final View aqiDivider;

  @NonNull
  public final AirQualityDashboardView aqiGauge;

  @NonNull
  public final View aqiHeader;

  @NonNull
  public final TextView areaNameText;

  @NonNull
  public final View onEntryView;

  @NonNull
  public final AqiPollutantGridView pollutantGrid;

  @NonNull
  public final View rainSection;

  /**
   * Holds the binding built from the view at R.id.rain_title, not that view itself.
   */
  @NonNull
  public final LayoutLiveRainTitleBinding rainTitle;

  @NonNull
  public final DailySixElementLayout realTimeElements;

  /**
   * Also a nested binding, for R.id.real_time_layout; realTimeElements and realTimeSection are
   * separate lookups of their own ids, not parts taken from this binding.
   */
  @NonNull
  public final LayoutLiveRealTimeBinding realTimeLayout;

  @NonNull
  public final View realTimeSection;

  @NonNull
  public final LayoutLiveRetryBinding retryLayout;

  @NonNull
  public final WeatherScrollView scrollView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final LayoutLiveTipBinding tipLayout;

  @NonNull
  public final TextView updateTimeText;

  @NonNull
  public final View weatherMapEntry;

  /**
   * Private; bind passes the four nested bindings here in place of the raw views it found for the
   * includes.
   */
  private FragmentLiveWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull BaseExpressAdContainerView adContainer,
      @NonNull TextView aqiDetailText,
      @NonNull View aqiDivider,
      @NonNull AirQualityDashboardView aqiGauge,
      @NonNull View aqiHeader,
      @NonNull TextView areaNameText,
      @NonNull View onEntryView,
      @NonNull AqiPollutantGridView pollutantGrid,
      @NonNull View rainSection,
      @NonNull LayoutLiveRainTitleBinding rainTitle,
      @NonNull DailySixElementLayout realTimeElements,
      @NonNull LayoutLiveRealTimeBinding realTimeLayout,
      @NonNull View realTimeSection,
      @NonNull LayoutLiveRetryBinding retryLayout,
      @NonNull WeatherScrollView scrollView,
      @NonNull View statusBarView,
      @NonNull LayoutLiveTipBinding tipLayout,
      @NonNull TextView updateTimeText,
      @NonNull View weatherMapEntry) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.aqiDetailText = aqiDetailText;
    this.aqiDivider = aqiDivider;
    this.aqiGauge = aqiGauge;
    this.aqiHeader = aqiHeader;
    this.areaNameText = areaNameText;
    this.onEntryView = onEntryView;
    this.pollutantGrid = pollutantGrid;
    this.rainSection = rainSection;
    this.rainTitle = rainTitle;
    this.realTimeElements = realTimeElements;
    this.realTimeLayout = realTimeLayout;
    this.realTimeSection = realTimeSection;
    this.retryLayout = retryLayout;
    this.scrollView = scrollView;
    this.statusBarView = statusBarView;
    this.tipLayout = tipLayout;
    this.updateTimeText = updateTimeText;
    this.weatherMapEntry = weatherMapEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives no parent LayoutParams and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate's return value as the layout root; when attachToParent is
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_live_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveWeatherBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // id is reassigned before every lookup, so an early exit still holds the failing id; only the
    // alphabetically first missing id is ever reported.
    missingId: {
      id = R.id.ad_container;
      // The generic result is cast to BaseExpressAdContainerView on assignment, so a different
      // view class at this id throws ClassCastException instead of taking the missing-id path.
      BaseExpressAdContainerView adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.aqi_detail_text;
      TextView aqiDetailText = rootView.findViewById(id);
      if (aqiDetailText == null) {
        break missingId;
      }

      id = R.id.aqi_divider;
      View aqiDivider = rootView.findViewById(id);
      if (aqiDivider == null) {
        break missingId;
      }

      id = R.id.aqi_gauge;
      AirQualityDashboardView aqiGauge = rootView.findViewById(id);
      if (aqiGauge == null) {
        break missingId;
      }

      id = R.id.aqi_header;
      View aqiHeader = rootView.findViewById(id);
      if (aqiHeader == null) {
        break missingId;
      }

      // The id name area_name_text is also used in the life-index detail layout; the search is
      // scoped to this root, so only views under it can match.
      id = R.id.area_name_text;
      TextView areaNameText = rootView.findViewById(id);
      if (areaNameText == null) {
        break missingId;
      }

      id = R.id.on_entry_view;
      View onEntryView = rootView.findViewById(id);
      if (onEntryView == null) {
        break missingId;
      }

      id = R.id.pollutant_grid;
      AqiPollutantGridView pollutantGrid = rootView.findViewById(id);
      if (pollutantGrid == null) {
        break missingId;
      }

      id = R.id.rain_section;
      View rainSection = rootView.findViewById(id);
      if (rainSection == null) {
        break missingId;
      }

      id = R.id.rain_title;
      View rainTitle = rootView.findViewById(id);
      if (rainTitle == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found. If a later id turns out
      // missing, the exception is thrown and this binding is simply dropped.
      LayoutLiveRainTitleBinding binding_rainTitle = LayoutLiveRainTitleBinding.bind(rainTitle);

      id = R.id.real_time_elements;
      DailySixElementLayout realTimeElements = rootView.findViewById(id);
      if (realTimeElements == null) {
        break missingId;
      }

      id = R.id.real_time_layout;
      View realTimeLayout = rootView.findViewById(id);
      if (realTimeLayout == null) {
        break missingId;
      }
      // The realTimeLayout field receives this binding, not the View stored in the local of the
      // same name.
      LayoutLiveRealTimeBinding binding_realTimeLayout = LayoutLiveRealTimeBinding.bind(realTimeLayout);

      id = R.id.real_time_section;
      View realTimeSection = rootView.findViewById(id);
      if (realTimeSection == null) {
        break missingId;
      }

      id = R.id.retry_layout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      LayoutLiveRetryBinding binding_retryLayout = LayoutLiveRetryBinding.bind(retryLayout);

      id = R.id.scroll_view;
      WeatherScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.tip_layout;
      View tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }
      // The last include; the remaining two lookups are plain views.
      LayoutLiveTipBinding binding_tipLayout = LayoutLiveTipBinding.bind(tipLayout);

      id = R.id.update_time_text;
      TextView updateTimeText = rootView.findViewById(id);
      if (updateTimeText == null) {
        break missingId;
      }

      id = R.id.weather_map_entry;
      View weatherMapEntry = rootView.findViewById(id);
      if (weatherMapEntry == null) {
        break missingId;
      }

      // Every argument is non-null by the checks above; the cast needs the inflated root to be a
      // LinearLayout.
      return new FragmentLiveWeatherBinding((LinearLayout) rootView, adContainer, aqiDetailText, aqiDivider, aqiGauge, aqiHeader, areaNameText, onEntryView, pollutantGrid, rainSection, binding_rainTitle, realTimeElements, binding_realTimeLayout, realTimeSection, binding_retryLayout, scrollView, statusBarView, binding_tipLayout, updateTimeText, weatherMapEntry);
    }
    // getResourceName returns package:type/entry, so a missing weather_map_entry gives a message
    // ending in ":id/weather_map_entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

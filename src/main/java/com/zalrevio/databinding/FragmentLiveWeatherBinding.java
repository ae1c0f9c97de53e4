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
import com.zalrevio.module.weather.live.view.AqiPollutantGridView;
import com.zalrevio.view.WeatherScrollView;

/**
 * Binds R.layout.fragment_live_weather: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentLiveWeatherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final TextView areaNameText;

  @NonNull
  public final View onEntryView;

  @NonNull
  public final AqiPollutantGridView pollutantGrid;

  @NonNull
  public final LayoutLiveRainTitleBinding rainTitle;

  @NonNull
  public final LayoutLiveRealTimeBinding realTimeLayout;

  @NonNull
  public final LayoutLiveRetryBinding retryLayout;

  @NonNull
  public final WeatherScrollView scrollView;

  @NonNull
  public final LayoutLiveTipBinding tipLayout;

  @NonNull
  public final View weatherMapEntry;

  private FragmentLiveWeatherBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adContainer,
      @NonNull TextView areaNameText,
      @NonNull View onEntryView,
      @NonNull AqiPollutantGridView pollutantGrid,
      @NonNull LayoutLiveRainTitleBinding rainTitle,
      @NonNull LayoutLiveRealTimeBinding realTimeLayout,
      @NonNull LayoutLiveRetryBinding retryLayout,
      @NonNull WeatherScrollView scrollView,
      @NonNull LayoutLiveTipBinding tipLayout,
      @NonNull View weatherMapEntry) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.areaNameText = areaNameText;
    this.onEntryView = onEntryView;
    this.pollutantGrid = pollutantGrid;
    this.rainTitle = rainTitle;
    this.realTimeLayout = realTimeLayout;
    this.retryLayout = retryLayout;
    this.scrollView = scrollView;
    this.tipLayout = tipLayout;
    this.weatherMapEntry = weatherMapEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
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
    missingId: {
      id = R.id.ad_container;
      LinearLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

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

      id = R.id.rain_title;
      View rainTitle = rootView.findViewById(id);
      if (rainTitle == null) {
        break missingId;
      }
      LayoutLiveRainTitleBinding binding_rainTitle = LayoutLiveRainTitleBinding.bind(rainTitle);

      id = R.id.real_time_layout;
      View realTimeLayout = rootView.findViewById(id);
      if (realTimeLayout == null) {
        break missingId;
      }
      LayoutLiveRealTimeBinding binding_realTimeLayout = LayoutLiveRealTimeBinding.bind(realTimeLayout);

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

      id = R.id.tip_layout;
      View tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }
      LayoutLiveTipBinding binding_tipLayout = LayoutLiveTipBinding.bind(tipLayout);

      id = R.id.weather_map_entry;
      View weatherMapEntry = rootView.findViewById(id);
      if (weatherMapEntry == null) {
        break missingId;
      }

      return new FragmentLiveWeatherBinding((LinearLayout) rootView, adContainer, areaNameText, onEntryView, pollutantGrid, binding_rainTitle, binding_realTimeLayout, binding_retryLayout, scrollView, binding_tipLayout, weatherMapEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

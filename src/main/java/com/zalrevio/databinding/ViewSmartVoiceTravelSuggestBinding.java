/*
 * Binds a layout with a LinearLayout root that holds six views: a plain View, a FrameLayout, two
 * ImageViews, a TextView and a TrendView. bind looks up banner_view, content_container,
 * level_icon_view, title_view, trend_view and weather_pic_view in that order, and returns a
 * binding only when all six exist. The inflate overloads inflate the layout, attach it on request
 * and end in bind, so every path runs the same checks.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.smartvoice.view.trend.TrendView;

/**
 * Binds R.layout.view_smart_voice_travel_suggest: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSmartVoiceTravelSuggestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View bannerView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageView levelIconView;

  @NonNull
  public final TextView titleView;

  /**
   * trend_view must be a TrendView here. ViewSkiingDetailFifteenBinding expects a
   * SkiingDetailFifteenTrendView under the same id, so a layout with the wrong class under that id
   * fails in bind with ClassCastException.
   */
  @NonNull
  public final TrendView trendView;

  @NonNull
  public final ImageView weatherPicView;

  private ViewSmartVoiceTravelSuggestBinding(@NonNull LinearLayout rootView,
      @NonNull View bannerView,
      @NonNull FrameLayout contentContainer,
      @NonNull ImageView levelIconView,
      @NonNull TextView titleView,
      @NonNull TrendView trendView,
      @NonNull ImageView weatherPicView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.contentContainer = contentContainer;
    this.levelIconView = levelIconView;
    this.titleView = titleView;
    this.trendView = trendView;
    this.weatherPicView = weatherPicView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmartVoiceTravelSuggestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartVoiceTravelSuggestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent for layout params only. addView below attaches the root once, if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_smart_voice_travel_suggest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmartVoiceTravelSuggestBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.banner_view;
      View bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.level_icon_view;
      ImageView levelIconView = rootView.findViewById(id);
      if (levelIconView == null) {
        break missingId;
      }

      // If the first three views exist but title_view does not, id holds R.id.title_view at the
      // break. The message then names title_view, and trend_view and weather_pic_view are never
      // looked up.
      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.trend_view;
      TrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.weather_pic_view;
      ImageView weatherPicView = rootView.findViewById(id);
      if (weatherPicView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups, so a wrong root type fails
      // here with ClassCastException.
      return new ViewSmartVoiceTravelSuggestBinding((LinearLayout) rootView, bannerView, contentContainer, levelIconView, titleView, trendView, weatherPicView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

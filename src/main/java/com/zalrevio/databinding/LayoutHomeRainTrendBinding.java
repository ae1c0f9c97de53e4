/*
 * Holds typed references to the three named views of a rain trend layout: a Lottie animation view
 * and two custom trend views. inflate builds the tree and passes it to bind, which looks up each
 * id in a set order. bind builds the holder only when all three exist; otherwise it throws with
 * the first absent id's name.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrevio.R;
import com.zalrevio.homepage.header.rain.TrendCoordinateView;
import com.zalrevio.homepage.header.rain.TrendLineAreaView;

/**
 * Binds R.layout.layout_home_rain_trend: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutHomeRainTrendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TrendCoordinateView trendCoordinateView;

  @NonNull
  public final TrendLineAreaView trendLineAreaView;

  private LayoutHomeRainTrendBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView lottieView,
      @NonNull TrendCoordinateView trendCoordinateView,
      @NonNull TrendLineAreaView trendLineAreaView) {
    this.rootView = rootView;
    this.lottieView = lottieView;
    this.trendCoordinateView = trendCoordinateView;
    this.trendLineAreaView = trendLineAreaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeRainTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeRainTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off so the inflater hands back the layout's own root for bind; parent, if
    // given, only supplies fitting layout params before the addView below.
    View root = inflater.inflate(R.layout.layout_home_rain_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeRainTrendBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order decides the message: if lottie_view and trend_line_area_view are both absent, only
      // lottie_view is named.
      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.trend_coordinate_view;
      TrendCoordinateView trendCoordinateView = rootView.findViewById(id);
      if (trendCoordinateView == null) {
        break missingId;
      }

      // Last check; reaching the return below means all three views were found.
      id = R.id.trend_line_area_view;
      TrendLineAreaView trendLineAreaView = rootView.findViewById(id);
      if (trendLineAreaView == null) {
        break missingId;
      }

      // The given view itself is the root and must be a LinearLayout for this cast to succeed.
      return new LayoutHomeRainTrendBinding((LinearLayout) rootView, lottieView, trendCoordinateView, trendLineAreaView);
    }
    // id holds the absent view's id at every break, so the name always matches the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout-rooted layout holding a FrameLayout, a LottieAnimationView, a
 * TrendCurveView and two TextViews. inflate produces the tree, and bind resolves fl_content,
 * lottie_view, trend_curve_view, tv_city_name and tv_description in that order. The binding is
 * built only when every one of them is found. Nothing here starts the animation or fills the
 * texts; callers use the public fields for that.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrevio.R;
import com.zalrevio.smartvoice.view.trend.TrendCurveView;

/**
 * Binds R.layout.layout_smart_voice_trend_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutSmartVoiceTrendViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  /**
   * The animation view from the com.airbnb.lottie library. The view under lottie_view must be of
   * that type, or bind throws ClassCastException.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TrendCurveView trendCurveView;

  @NonNull
  public final TextView tvCityName;

  @NonNull
  public final TextView tvDescription;

  private LayoutSmartVoiceTrendViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent,
      @NonNull LottieAnimationView lottieView,
      @NonNull TrendCurveView trendCurveView,
      @NonNull TextView tvCityName,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.lottieView = lottieView;
    this.trendCurveView = trendCurveView;
    this.tvCityName = tvCityName;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartVoiceTrendViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartVoiceTrendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, which bind needs. The
    // addView call below does the attaching.
    View root = inflater.inflate(R.layout.layout_smart_voice_trend_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartVoiceTrendViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The lookup order sets which id is reported. If fl_content and tv_city_name are both
      // absent, the message names fl_content.
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.trend_curve_view;
      TrendCurveView trendCurveView = rootView.findViewById(id);
      if (trendCurveView == null) {
        break missingId;
      }

      id = R.id.tv_city_name;
      TextView tvCityName = rootView.findViewById(id);
      if (tvCityName == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      // Every field is non-null at this point. The cast to LinearLayout throws ClassCastException
      // for any other root type.
      return new LayoutSmartVoiceTrendViewBinding((LinearLayout) rootView, flContent, lottieView, trendCurveView, tvCityName, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

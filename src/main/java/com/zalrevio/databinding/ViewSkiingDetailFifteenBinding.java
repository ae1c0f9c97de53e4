/*
 * Binds a layout with a LinearLayout root that holds an ObservableScrollView, a
 * SkiingDetailFifteenTrendView, a TextView and a plain View. Callers get the binding from bind,
 * either directly or through an inflate overload. bind checks the four ids in order and fails on
 * the first absent one, so every field of a returned binding is non-null.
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
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailFifteenTrendView;
import com.zalrevio.view.ObservableScrollView;

/**
 * Binds R.layout.view_skiing_detail_fifteen: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSkiingDetailFifteenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the project's own scroll view type. The view under scroll_view must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ObservableScrollView scrollView;

  @NonNull
  public final SkiingDetailFifteenTrendView trendView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vipMask;

  private ViewSkiingDetailFifteenBinding(@NonNull LinearLayout rootView,
      @NonNull ObservableScrollView scrollView,
      @NonNull SkiingDetailFifteenTrendView trendView,
      @NonNull TextView tvTitle,
      @NonNull View vipMask) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.trendView = trendView;
    this.tvTitle = tvTitle;
    this.vipMask = vipMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkiingDetailFifteenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkiingDetailFifteenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_skiing_detail_fifteen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkiingDetailFifteenBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.scroll_view;
      ObservableScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // ViewSmartVoiceTravelSuggestBinding also looks up trend_view but expects a TrendView there.
      // Each lookup searches only the tree passed to its own bind.
      id = R.id.trend_view;
      SkiingDetailFifteenTrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vip_mask;
      View vipMask = rootView.findViewById(id);
      if (vipMask == null) {
        break missingId;
      }

      return new ViewSkiingDetailFifteenBinding((LinearLayout) rootView, scrollView, trendView, tvTitle, vipMask);
    }
    // getResourceName turns the int id back into a name such as package:id/vip_mask for the
    // message. It throws its own exception if the resources hold no name for that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

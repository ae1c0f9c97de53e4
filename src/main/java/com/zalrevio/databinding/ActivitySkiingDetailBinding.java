/*
 * Inflates or wraps the activity_skiing_detail layout and exposes its root plus twelve views, ten
 * as their own view types and two, the error and loading areas, as nested bindings. inflate always
 * ends in bind, which looks up each id in a fixed order under that root and wraps each included
 * layout in its binding class as soon as it is found. Only when all twelve are present does bind
 * call the private constructor. Callers reach the children of the included layouts through
 * errorLayout and loadingLayout, not through plain views.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailFifteenView;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailHeaderView;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailHourView;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailIntroduceView;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailTodayView;
import com.zalrevio.module.weather.skiing.detail.view.SkiingDetailTrafficView;

/**
 * Binds R.layout.activity_skiing_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivitySkiingDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the view with id error_layout, not that view itself.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final SkiingDetailFifteenView fifteenView;

  @NonNull
  public final SkiingDetailHeaderView headerView;

  @NonNull
  public final SkiingDetailHourView hourView;

  @NonNull
  public final SkiingDetailIntroduceView introduceView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Like errorLayout, this is the nested binding built from the view with id loading_layout.
   */
  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final SkiingDetailTodayView todayView;

  @NonNull
  public final SkiingDetailTrafficView trafficView;

  @NonNull
  public final TextView tvTitle;

  private ActivitySkiingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull SkiingDetailFifteenView fifteenView,
      @NonNull SkiingDetailHeaderView headerView,
      @NonNull SkiingDetailHourView hourView,
      @NonNull SkiingDetailIntroduceView introduceView,
      @NonNull ImageView ivBack,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull NestedScrollView scrollView,
      @NonNull LinearLayout titleBar,
      @NonNull SkiingDetailTodayView todayView,
      @NonNull SkiingDetailTrafficView trafficView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.fifteenView = fifteenView;
    this.headerView = headerView;
    this.hourView = hourView;
    this.introduceView = introduceView;
    this.ivBack = ivBack;
    this.loadingLayout = loadingLayout;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.todayView = todayView;
    this.trafficView = trafficView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkiingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkiingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; attaching is left to the next step so
    // it happens once and only when asked, and a null parent with attachToParent true fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_skiing_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkiingDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.error_layout;
      // Looked up as a plain View because the field keeps a binding; findViewById searches
      // rootView and its descendants.
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Bound right after its lookup, before any later id is checked, so whatever that bind
      // requires of the included layout is tested ahead of fifteen_view and the rest.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.fifteen_view;
      SkiingDetailFifteenView fifteenView = rootView.findViewById(id);
      if (fifteenView == null) {
        break missingId;
      }

      id = R.id.header_view;
      SkiingDetailHeaderView headerView = rootView.findViewById(id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.hour_view;
      SkiingDetailHourView hourView = rootView.findViewById(id);
      if (hourView == null) {
        break missingId;
      }

      id = R.id.introduce_view;
      SkiingDetailIntroduceView introduceView = rootView.findViewById(id);
      if (introduceView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Same wrapping for the loading area; the raw view is not stored in a field of this class.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.today_view;
      SkiingDetailTodayView todayView = rootView.findViewById(id);
      if (todayView == null) {
        break missingId;
      }

      id = R.id.traffic_view;
      SkiingDetailTrafficView trafficView = rootView.findViewById(id);
      if (trafficView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The argument order must match the
      // constructor's parameters: titleBar and the cast rootView are both LinearLayout, so
      // swapping them would still compile.
      return new ActivitySkiingDetailBinding((LinearLayout) rootView, binding_errorLayout, fifteenView, headerView, hourView, introduceView, ivBack, binding_loadingLayout, scrollView, titleBar, todayView, trafficView, tvTitle);
    }
    // Example: if hour_view is absent, fifteen_view and header_view pass and id holds
    // R.id.hour_view. The message then ends with the name getResourceName gives that id, in
    // package:type/entry form ending in id/hour_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the activity_weather_compare layout and exposes its root plus seventeen views,
 * two of them, the error and loading areas, as nested bindings. Both inflate overloads end in
 * bind, which searches the root for every id in a fixed order. bind wraps each included layout in
 * its binding right after finding it, and calls the private constructor only once all seventeen
 * were found. A missing id stops the search and is named in a NullPointerException, so only the
 * first gap in that order is reported.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.member.compare.view.CompareListView;
import com.zalrevio.module.member.compare.view.CompareTrendView;

/**
 * Binds R.layout.activity_weather_compare: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityWeatherCompareBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is bind's argument cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Distinct from collapsedView: this is the TextView with id collapse_view, and that one is the
   * plain View with id collapsed_view.
   */
  @NonNull
  public final TextView collapseView;

  @NonNull
  public final View collapsedView;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final CompareListView dailyView;

  /**
   * Nested binding built from the view with id error_layout, not that view itself.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final View expandToggle;

  @NonNull
  public final LinearLayout firstAreaLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivExpandArrow;

  /**
   * Nested binding built from the view with id loading_layout.
   */
  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final RecyclerView rvCompareType;

  @NonNull
  public final LinearLayout secondAreaLayout;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final CompareTrendView trendView;

  @NonNull
  public final TextView tvFirstArea;

  @NonNull
  public final TextView tvSecondArea;

  @NonNull
  public final View typeMaskView;

  private ActivityWeatherCompareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView collapseView,
      @NonNull View collapsedView,
      @NonNull NestedScrollView contentScrollView,
      @NonNull CompareListView dailyView,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull View expandToggle,
      @NonNull LinearLayout firstAreaLayout,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivExpandArrow,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull RecyclerView rvCompareType,
      @NonNull LinearLayout secondAreaLayout,
      @NonNull LinearLayout titleBar,
      @NonNull CompareTrendView trendView,
      @NonNull TextView tvFirstArea,
      @NonNull TextView tvSecondArea,
      @NonNull View typeMaskView) {
    this.rootView = rootView;
    this.collapseView = collapseView;
    this.collapsedView = collapsedView;
    this.contentScrollView = contentScrollView;
    this.dailyView = dailyView;
    this.errorLayout = errorLayout;
    this.expandToggle = expandToggle;
    this.firstAreaLayout = firstAreaLayout;
    this.ivBack = ivBack;
    this.ivExpandArrow = ivExpandArrow;
    this.loadingLayout = loadingLayout;
    this.rvCompareType = rvCompareType;
    this.secondAreaLayout = secondAreaLayout;
    this.titleBar = titleBar;
    this.trendView = trendView;
    this.tvFirstArea = tvFirstArea;
    this.tvSecondArea = tvSecondArea;
    this.typeMaskView = typeMaskView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherCompareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherCompareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only lends layout params. Attaching is done below, once and only on
    // request, so attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_weather_compare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeatherCompareBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.collapse_view;
      // findViewById searches rootView and its descendants and casts the result to the declared
      // type at this assignment. A view of another class under this id therefore fails with
      // ClassCastException rather than at the null check.
      TextView collapseView = rootView.findViewById(id);
      if (collapseView == null) {
        break missingId;
      }

      id = R.id.collapsed_view;
      View collapsedView = rootView.findViewById(id);
      if (collapsedView == null) {
        break missingId;
      }

      id = R.id.content_scroll_view;
      NestedScrollView contentScrollView = rootView.findViewById(id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.daily_view;
      CompareListView dailyView = rootView.findViewById(id);
      if (dailyView == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // Bound right after its lookup and before expand_toggle is searched, so any check that bind
      // makes on the included layout comes at this point in the order.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.expand_toggle;
      View expandToggle = rootView.findViewById(id);
      if (expandToggle == null) {
        break missingId;
      }

      id = R.id.first_area_layout;
      LinearLayout firstAreaLayout = rootView.findViewById(id);
      if (firstAreaLayout == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_expand_arrow;
      ImageView ivExpandArrow = rootView.findViewById(id);
      if (ivExpandArrow == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      // Same wrapping for the loading area; the raw view is not kept in a field of this class.
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

      id = R.id.rv_compare_type;
      RecyclerView rvCompareType = rootView.findViewById(id);
      if (rvCompareType == null) {
        break missingId;
      }

      id = R.id.second_area_layout;
      LinearLayout secondAreaLayout = rootView.findViewById(id);
      if (secondAreaLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.trend_view;
      CompareTrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.tv_first_area;
      TextView tvFirstArea = rootView.findViewById(id);
      if (tvFirstArea == null) {
        break missingId;
      }

      id = R.id.tv_second_area;
      TextView tvSecondArea = rootView.findViewById(id);
      if (tvSecondArea == null) {
        break missingId;
      }

      id = R.id.type_mask_view;
      View typeMaskView = rootView.findViewById(id);
      if (typeMaskView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups passed. Same-typed parameters make the argument
      // order matter: three plain Views, three TextViews, two ImageViews, and three LinearLayouts
      // plus the cast rootView. A swap among them compiles but binds the wrong view.
      return new ActivityWeatherCompareBinding((LinearLayout) rootView, collapseView, collapsedView, contentScrollView, dailyView, binding_errorLayout, expandToggle, firstAreaLayout, ivBack, ivExpandArrow, binding_loadingLayout, rvCompareType, secondAreaLayout, titleBar, trendView, tvFirstArea, tvSecondArea, typeMaskView);
    }
    // Example: if iv_expand_arrow is absent after the first eight ids were found, id holds
    // R.id.iv_expand_arrow, and the message ends with its package:type/entry name ending in
    // id/iv_expand_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gathers the view_home_15days_wea layout's LinearLayout root and sixteen descendants into final
 * fields. The descendants include an ObservableScrollView, a SafeShadowLayout, a
 * FifteenDaysWeaTrendView and an included layout bound through LayoutTouristsMaskBinding. Callers
 * build an instance through inflate or bind and then reach every view through its field instead of
 * searching again. bind checks the ids one at a time and throws a NullPointerException naming the
 * first id it cannot find. Only when all sixteen are found does it hand them to the private
 * constructor, so no field is ever null.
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
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaTrendView;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.view_home_15days_wea: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewHome15daysWeaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTouristsMaskBinding includeTouristsMask;

  @NonNull
  public final ImageView ivOpenCloseListDayWeather;

  @NonNull
  public final LinearLayout llDaily;

  @NonNull
  public final LinearLayout llFortyDaysRoot;

  @NonNull
  public final LinearLayout llListDayWeather;

  @NonNull
  public final LinearLayout llListDayWeatherContainer;

  @NonNull
  public final LinearLayout llOpenCloseListDayWeather;

  @NonNull
  public final RelativeLayout rlTrend;

  @NonNull
  public final ObservableScrollView scrollView;

  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final FifteenDaysWeaTrendView trendView;

  @NonNull
  public final TextView tvFortyTrend;

  @NonNull
  public final TextView tvList;

  @NonNull
  public final TextView tvOpenCloseListDayWeather;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTrend;

  /**
   * Private and used only by bind. The argument order matches the field declarations, so adding a
   * view to the layout means changing this signature and the call in bind together.
   */
  private ViewHome15daysWeaBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTouristsMaskBinding includeTouristsMask,
      @NonNull ImageView ivOpenCloseListDayWeather,
      @NonNull LinearLayout llDaily,
      @NonNull LinearLayout llFortyDaysRoot,
      @NonNull LinearLayout llListDayWeather,
      @NonNull LinearLayout llListDayWeatherContainer,
      @NonNull LinearLayout llOpenCloseListDayWeather,
      @NonNull RelativeLayout rlTrend,
      @NonNull ObservableScrollView scrollView,
      @NonNull SafeShadowLayout shadowLayout,
      @NonNull FifteenDaysWeaTrendView trendView,
      @NonNull TextView tvFortyTrend,
      @NonNull TextView tvList,
      @NonNull TextView tvOpenCloseListDayWeather,
      @NonNull TextView tvTitle,
      @NonNull TextView tvTrend) {
    this.rootView = rootView;
    this.includeTouristsMask = includeTouristsMask;
    this.ivOpenCloseListDayWeather = ivOpenCloseListDayWeather;
    this.llDaily = llDaily;
    this.llFortyDaysRoot = llFortyDaysRoot;
    this.llListDayWeather = llListDayWeather;
    this.llListDayWeatherContainer = llListDayWeatherContainer;
    this.llOpenCloseListDayWeather = llOpenCloseListDayWeather;
    this.rlTrend = rlTrend;
    this.scrollView = scrollView;
    this.shadowLayout = shadowLayout;
    this.trendView = trendView;
    this.tvFortyTrend = tvFortyTrend;
    this.tvList = tvList;
    this.tvOpenCloseListDayWeather = tvOpenCloseListDayWeather;
    this.tvTitle = tvTitle;
    this.tvTrend = tvTrend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHome15daysWeaBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without LayoutParams from a parent. The caller must add it
    // to a container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHome15daysWeaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true the root is added as the parent's last
    // child, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.view_home_15days_wea, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHome15daysWeaBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The include is found by its own id, R.id.include_tourists_mask, and its root is passed to
      // LayoutTouristsMaskBinding.bind before any later id is checked.
      id = R.id.include_tourists_mask;
      View includeTouristsMask = rootView.findViewById(id);
      if (includeTouristsMask == null) {
        break missingId;
      }
      LayoutTouristsMaskBinding binding_includeTouristsMask = LayoutTouristsMaskBinding.bind(includeTouristsMask);

      id = R.id.iv_open_close_list_day_weather;
      // This assignment casts to ImageView. A view of an unrelated class under
      // iv_open_close_list_day_weather makes bind throw ClassCastException, not the
      // NullPointerException used for missing ids.
      ImageView ivOpenCloseListDayWeather = rootView.findViewById(id);
      if (ivOpenCloseListDayWeather == null) {
        break missingId;
      }

      id = R.id.ll_daily;
      LinearLayout llDaily = rootView.findViewById(id);
      if (llDaily == null) {
        break missingId;
      }

      id = R.id.ll_forty_days_root;
      LinearLayout llFortyDaysRoot = rootView.findViewById(id);
      if (llFortyDaysRoot == null) {
        break missingId;
      }

      id = R.id.ll_list_day_weather;
      LinearLayout llListDayWeather = rootView.findViewById(id);
      if (llListDayWeather == null) {
        break missingId;
      }

      id = R.id.ll_list_day_weather_container;
      LinearLayout llListDayWeatherContainer = rootView.findViewById(id);
      if (llListDayWeatherContainer == null) {
        break missingId;
      }

      id = R.id.ll_open_close_list_day_weather;
      LinearLayout llOpenCloseListDayWeather = rootView.findViewById(id);
      if (llOpenCloseListDayWeather == null) {
        break missingId;
      }

      id = R.id.rl_trend;
      RelativeLayout rlTrend = rootView.findViewById(id);
      if (rlTrend == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // findViewById searches the whole subtree under rootView, so views nested inside the scroll
      // view or the shadow layout are found the same way as direct children.
      ObservableScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shadow_layout;
      SafeShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      id = R.id.trend_view;
      FifteenDaysWeaTrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.tv_forty_trend;
      TextView tvFortyTrend = rootView.findViewById(id);
      if (tvFortyTrend == null) {
        break missingId;
      }

      id = R.id.tv_list;
      TextView tvList = rootView.findViewById(id);
      if (tvList == null) {
        break missingId;
      }

      id = R.id.tv_open_close_list_day_weather;
      TextView tvOpenCloseListDayWeather = rootView.findViewById(id);
      if (tvOpenCloseListDayWeather == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_trend;
      TextView tvTrend = rootView.findViewById(id);
      if (tvTrend == null) {
        break missingId;
      }

      // Every lookup above has succeeded, but the cast still requires the view passed to bind to
      // be the layout's LinearLayout root.
      return new ViewHome15daysWeaBinding((LinearLayout) rootView, binding_includeTouristsMask, ivOpenCloseListDayWeather, llDaily, llFortyDaysRoot, llListDayWeather, llListDayWeatherContainer, llOpenCloseListDayWeather, rlTrend, scrollView, shadowLayout, trendView, tvFortyTrend, tvList, tvOpenCloseListDayWeather, tvTitle, tvTrend);
    }
    // Runs only after a break. id then holds the failed lookup's id, so a missing tv_list yields a
    // message ending in id/tv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

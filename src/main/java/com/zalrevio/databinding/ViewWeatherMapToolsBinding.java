/*
 * Holds typed references to the fifteen child views of the weather map tools layout, which has a
 * RelativeLayout root. The children are a legend view, a type RecyclerView, image views with their
 * LinearLayout and shadow wrappers, and a text view. Both inflate overloads load the layout and
 * delegate to bind. bind looks up each child by id in a fixed order and either builds the binding
 * or throws, naming the first id it could not find. Several public fields carry shorter names than
 * the ids they come from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapLegendView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewWeatherMapToolsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WeatherMapLegendView leafLegend;

  @NonNull
  public final ImageView level;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView tutorial;

  @NonNull
  public final LinearLayout locationLayout;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout llRightTools;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final RecyclerView typeList;

  @NonNull
  public final SafeShadowLayout sslLocation;

  @NonNull
  public final SafeShadowLayout sslMore;

  @NonNull
  public final SafeShadowLayout sslSearch;

  @NonNull
  public final TextView moreText;

  /**
   * Parameter names follow the layout ids, while several fields drop their prefixes; for example,
   * ivMore is stored in more and tvMore in moreText. The argument order must match the call in
   * bind exactly, because many arguments share a type and a swap would still compile.
   */
  private ViewWeatherMapToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull WeatherMapLegendView cvLeafLegend, @NonNull ImageView ivLevel,
      @NonNull ImageView ivLocation, @NonNull ImageView ivMore, @NonNull ImageView ivSearch,
      @NonNull ImageView ivTutorial, @NonNull LinearLayout llLocation,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llRightTools,
      @NonNull LinearLayout llSearch, @NonNull RecyclerView rcvTypeList,
      @NonNull SafeShadowLayout sslLocation, @NonNull SafeShadowLayout sslMore,
      @NonNull SafeShadowLayout sslSearch, @NonNull TextView tvMore) {
    this.rootView = rootView;
    this.leafLegend = cvLeafLegend;
    this.level = ivLevel;
    this.ivLocation = ivLocation;
    this.more = ivMore;
    this.ivSearch = ivSearch;
    this.tutorial = ivTutorial;
    this.locationLayout = llLocation;
    this.moreLayout = llMore;
    this.llRightTools = llRightTools;
    this.searchLayout = llSearch;
    this.typeList = rcvTypeList;
    this.sslLocation = sslLocation;
    this.sslMore = sslMore;
    this.sslSearch = sslSearch;
    this.moreText = tvMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherMapToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no parent to build params from, so the
    // caller must supply params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherMapToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps the inflater from attaching, so it returns the inflated RelativeLayout
    // instead of parent. parent still supplies layout params, and addView below attaches the view
    // only when asked.
    View root = inflater.inflate(R.layout.view_weather_map_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherMapToolsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first one not found.
    int id;
    missingId: {
      id = R.id.cv_leaf_legend;
      // findViewById searches rootView and its descendants, so the view carrying this id must be a
      // WeatherMapLegendView or a subclass, or the cast throws.
      WeatherMapLegendView cvLeafLegend = (WeatherMapLegendView) rootView.findViewById(id);
      if (cvLeafLegend == null) {
        break missingId;
      }

      id = R.id.iv_level;
      ImageView ivLevel = (ImageView) rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = (ImageView) rootView.findViewById(id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = (ImageView) rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tutorial;
      ImageView ivTutorial = (ImageView) rootView.findViewById(id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.ll_location;
      LinearLayout llLocation = (LinearLayout) rootView.findViewById(id);
      if (llLocation == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = (LinearLayout) rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_right_tools;
      LinearLayout llRightTools = (LinearLayout) rootView.findViewById(id);
      if (llRightTools == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = (LinearLayout) rootView.findViewById(id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rcv_type_list;
      RecyclerView rcvTypeList = (RecyclerView) rootView.findViewById(id);
      if (rcvTypeList == null) {
        break missingId;
      }

      id = R.id.ssl_location;
      SafeShadowLayout sslLocation = (SafeShadowLayout) rootView.findViewById(id);
      if (sslLocation == null) {
        break missingId;
      }

      id = R.id.ssl_more;
      SafeShadowLayout sslMore = (SafeShadowLayout) rootView.findViewById(id);
      if (sslMore == null) {
        break missingId;
      }

      id = R.id.ssl_search;
      SafeShadowLayout sslSearch = (SafeShadowLayout) rootView.findViewById(id);
      if (sslSearch == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = (TextView) rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null views; the cast to RelativeLayout
      // assumes rootView is this layout's root.
      return new ViewWeatherMapToolsBinding((RelativeLayout) rootView, cvLeafLegend, ivLevel,
          ivLocation, ivMore, ivSearch, ivTutorial, llLocation, llMore, llRightTools, llSearch,
          rcvTypeList, sslLocation, sslMore, sslSearch, tvMore);
    }
    // Resolves the numeric id to its full package:id/name form for the exception message, so the
    // failure points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

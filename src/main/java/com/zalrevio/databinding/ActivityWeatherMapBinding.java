/*
 * Holds typed references to the views of the activity_weather_map layout so callers can reach each
 * one without doing their own lookups. An instance comes from inflate, which inflates the layout
 * and hands its root to bind, or from bind called directly on an already inflated root. bind looks
 * up each required id in a fixed order. Only when all are found does it pass them to the private
 * constructor, which stores them in public final fields. The root must be a FrameLayout, and
 * getRoot and mapRoot both expose that same root object.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.user.member.view.MemberFuncGuideView;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapBottomBubbleView;
import com.zalrevio.module.weather.map.view.seekview.WeatherMapSeekbar;
import com.zalrevio.module.weather.map.view.timearea.WeatherMapTimeAreaLayout;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the views
 * found when it was built. A new hierarchy needs a fresh inflate or bind.
 */
public final class ActivityWeatherMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blockBottomActionView;

  @NonNull
  public final WeatherMapBottomBubbleView bottomGuideBubble;

  @NonNull
  public final FrameLayout bottomContainer;

  @NonNull
  public final ImageView playActionImage;

  @NonNull
  public final LinearLayout bottomPlayBar;

  @NonNull
  public final LinearLayout imgController;

  @NonNull
  public final LinearLayout nearbyPoisLayout;

  @NonNull
  public final RecyclerView typhoonEntranceList;

  @NonNull
  public final RecyclerView nearbyPoisList;

  @NonNull
  public final SafeShadowLayout backButton;

  @NonNull
  public final TextView nearbyPoisMoreText;

  @NonNull
  public final TextView nearbyPoisTitleText;

  @NonNull
  public final RelativeLayout actionsContainer;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final MemberFuncGuideView memberGuideView;

  @NonNull
  public final FrameLayout mapRoot;

  @NonNull
  public final WeatherMapSeekbar seekbar;

  @NonNull
  public final FrameLayout toolsContainer;

  @NonNull
  public final WeatherMapTimeAreaLayout typeTabLayout;

  /**
   * Parameters follow the layout ids while fields use shorter names: cvBottomGuide goes to
   * bottomGuideBubble, sslBackButton to backButton and weatherMapMember to memberGuideView. The
   * only caller is bind, whose argument order must match this list.
   */
  private ActivityWeatherMapBinding(@NonNull FrameLayout rootView,
      @NonNull View blockBottomActionView, @NonNull WeatherMapBottomBubbleView cvBottomGuide,
      @NonNull FrameLayout flWeatherMapBottomContainer, @NonNull ImageView ivWeatherMapPlayAction,
      @NonNull LinearLayout llWeatherMapBottomPlayBar,
      @NonNull LinearLayout llWeatherMapImgController,
      @NonNull LinearLayout llWeatherMapNearbyPois,
      @NonNull RecyclerView rvTyphoonEntranceList,
      @NonNull RecyclerView rvWeatherMapNearbyPois,
      @NonNull SafeShadowLayout sslBackButton,
      @NonNull TextView tvWeatherMapNearbyPoisMore,
      @NonNull TextView tvWeatherMapNearbyPoisTitle,
      @NonNull RelativeLayout weatherMapActionsContainer,
      @NonNull FrameLayout weatherMapContainer, @NonNull MemberFuncGuideView weatherMapMember,
      @NonNull FrameLayout weatherMapRoot, @NonNull WeatherMapSeekbar weatherMapSeekbar,
      @NonNull FrameLayout weatherMapToolsContainer,
      @NonNull WeatherMapTimeAreaLayout weatherMapTypeTabLayout) {
    this.rootView = rootView;
    this.blockBottomActionView = blockBottomActionView;
    this.bottomGuideBubble = cvBottomGuide;
    this.bottomContainer = flWeatherMapBottomContainer;
    this.playActionImage = ivWeatherMapPlayAction;
    this.bottomPlayBar = llWeatherMapBottomPlayBar;
    this.imgController = llWeatherMapImgController;
    this.nearbyPoisLayout = llWeatherMapNearbyPois;
    this.typhoonEntranceList = rvTyphoonEntranceList;
    this.nearbyPoisList = rvWeatherMapNearbyPois;
    this.backButton = sslBackButton;
    this.nearbyPoisMoreText = tvWeatherMapNearbyPoisMore;
    this.nearbyPoisTitleText = tvWeatherMapNearbyPoisTitle;
    this.actionsContainer = weatherMapActionsContainer;
    this.mapContainer = weatherMapContainer;
    this.memberGuideView = weatherMapMember;
    this.mapRoot = weatherMapRoot;
    this.seekbar = weatherMapSeekbar;
    this.toolsContainer = weatherMapToolsContainer;
    this.typeTabLayout = weatherMapTypeTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeatherMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeatherMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params suited to it, but attaching is
    // always refused here and done by addView below. So attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_weather_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing required id makes bind throw, so inflate fails the same way.
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, and rootView itself must be a FrameLayout
   * for the casts below. Lookups run in a fixed order and stop at the first miss, so if both
   * cv_bottom_guide and ssl_back_button are absent, only cv_bottom_guide is reported.
   */
  @NonNull
  public static ActivityWeatherMapBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Storing the id before each lookup is what lets a break carry the failing id out of the
      // block to the error message.
      id = R.id.block_bottom_action_view;
      View blockBottomActionView = rootView.findViewById(id);
      if (blockBottomActionView == null) {
        break missingId;
      }

      id = R.id.cv_bottom_guide;
      WeatherMapBottomBubbleView cvBottomGuide = rootView.findViewById(id);
      if (cvBottomGuide == null) {
        break missingId;
      }

      id = R.id.fl_weather_map_bottom_container;
      FrameLayout flWeatherMapBottomContainer = rootView.findViewById(id);
      if (flWeatherMapBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_weather_map_play_action;
      ImageView ivWeatherMapPlayAction = rootView.findViewById(id);
      if (ivWeatherMapPlayAction == null) {
        break missingId;
      }

      id = R.id.ll_weather_map_bottom_play_bar;
      LinearLayout llWeatherMapBottomPlayBar = rootView.findViewById(id);
      if (llWeatherMapBottomPlayBar == null) {
        break missingId;
      }

      id = R.id.ll_weather_map_img_controller;
      LinearLayout llWeatherMapImgController = rootView.findViewById(id);
      if (llWeatherMapImgController == null) {
        break missingId;
      }

      id = R.id.ll_weather_map_nearby_pois;
      LinearLayout llWeatherMapNearbyPois = rootView.findViewById(id);
      if (llWeatherMapNearbyPois == null) {
        break missingId;
      }

      id = R.id.rv_typhoon_entrance_list;
      RecyclerView rvTyphoonEntranceList = rootView.findViewById(id);
      if (rvTyphoonEntranceList == null) {
        break missingId;
      }

      id = R.id.rv_weather_map_nearby_pois;
      RecyclerView rvWeatherMapNearbyPois = rootView.findViewById(id);
      if (rvWeatherMapNearbyPois == null) {
        break missingId;
      }

      id = R.id.ssl_back_button;
      SafeShadowLayout sslBackButton = rootView.findViewById(id);
      if (sslBackButton == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_nearby_pois_more;
      TextView tvWeatherMapNearbyPoisMore = rootView.findViewById(id);
      if (tvWeatherMapNearbyPoisMore == null) {
        break missingId;
      }

      id = R.id.tv_weather_map_nearby_pois_title;
      TextView tvWeatherMapNearbyPoisTitle = rootView.findViewById(id);
      if (tvWeatherMapNearbyPoisTitle == null) {
        break missingId;
      }

      id = R.id.weather_map_actions_container;
      RelativeLayout weatherMapActionsContainer = rootView.findViewById(id);
      if (weatherMapActionsContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_container;
      FrameLayout weatherMapContainer = rootView.findViewById(id);
      if (weatherMapContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_member;
      MemberFuncGuideView weatherMapMember = rootView.findViewById(id);
      if (weatherMapMember == null) {
        break missingId;
      }

      // No lookup is done for mapRoot; the root itself is reused. This cast throws
      // ClassCastException if the root is not a FrameLayout, and it does so before the last three
      // lookups run.
      FrameLayout mapRoot = (FrameLayout) rootView;

      id = R.id.weather_map_seekbar;
      WeatherMapSeekbar weatherMapSeekbar = rootView.findViewById(id);
      if (weatherMapSeekbar == null) {
        break missingId;
      }

      id = R.id.weather_map_tools_container;
      FrameLayout weatherMapToolsContainer = rootView.findViewById(id);
      if (weatherMapToolsContainer == null) {
        break missingId;
      }

      id = R.id.weather_map_type_tab_layout;
      WeatherMapTimeAreaLayout weatherMapTypeTabLayout = rootView.findViewById(id);
      if (weatherMapTypeTabLayout == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; rootView is passed twice, once as the root
      // and again as mapRoot.
      return new ActivityWeatherMapBinding((FrameLayout) rootView, blockBottomActionView,
          cvBottomGuide, flWeatherMapBottomContainer, ivWeatherMapPlayAction,
          llWeatherMapBottomPlayBar, llWeatherMapImgController, llWeatherMapNearbyPois,
          rvTyphoonEntranceList, rvWeatherMapNearbyPois, sslBackButton, tvWeatherMapNearbyPoisMore,
          tvWeatherMapNearbyPoisTitle, weatherMapActionsContainer, weatherMapContainer,
          weatherMapMember, mapRoot, weatherMapSeekbar, weatherMapToolsContainer,
          weatherMapTypeTabLayout);
    }
    // Reached only through a break, with id still holding the id whose lookup returned null.
    // getResourceName expands it to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

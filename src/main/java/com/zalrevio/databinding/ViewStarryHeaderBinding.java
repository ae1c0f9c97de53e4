/*
 * Wraps the view_starry_header layout: a LinearLayout root and eleven child views, seven
 * TextViews, two ImageViews, a LinearLayout and a SafeShadowLayout. inflate creates the tree and
 * passes it to bind, which looks up each id in turn and builds the instance only when all eleven
 * were found. Callers then read or change the views through the public final fields; the binding
 * holds no other state.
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
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.view_starry_header: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewStarryHeaderBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView: bind assigns btn_light_pollution to a TextView, so the view under that id
   * must be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView btnLightPollution;

  @NonNull
  public final ImageView ivMoon;

  @NonNull
  public final ImageView ivPollutionLevel;

  /**
   * The SafeShadowLayout type is enforced by the assignment in bind; a view of any other class
   * under layout_level_tips throws ClassCastException there.
   */
  @NonNull
  public final SafeShadowLayout layoutLevelTips;

  @NonNull
  public final LinearLayout layoutLightPollution;

  @NonNull
  public final TextView tvInfluence;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvLevelTips;

  @NonNull
  public final TextView tvMoonName;

  @NonNull
  public final TextView tvPollutionLevel;

  @NonNull
  public final TextView tvScore;

  /**
   * Private, so bind is the only path to an instance and every field it receives has already
   * passed a null check.
   */
  private ViewStarryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLightPollution,
      @NonNull ImageView ivMoon,
      @NonNull ImageView ivPollutionLevel,
      @NonNull SafeShadowLayout layoutLevelTips,
      @NonNull LinearLayout layoutLightPollution,
      @NonNull TextView tvInfluence,
      @NonNull TextView tvLevelName,
      @NonNull TextView tvLevelTips,
      @NonNull TextView tvMoonName,
      @NonNull TextView tvPollutionLevel,
      @NonNull TextView tvScore) {
    this.rootView = rootView;
    this.btnLightPollution = btnLightPollution;
    this.ivMoon = ivMoon;
    this.ivPollutionLevel = ivPollutionLevel;
    this.layoutLevelTips = layoutLevelTips;
    this.layoutLightPollution = layoutLightPollution;
    this.tvInfluence = tvInfluence;
    this.tvLevelName = tvLevelName;
    this.tvLevelTips = tvLevelTips;
    this.tvMoonName = tvMoonName;
    this.tvPollutionLevel = tvPollutionLevel;
    this.tvScore = tvScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Always the same root bind received; nothing here inflates a fresh tree.
    return rootView;
  }

  @NonNull
  public static ViewStarryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStarryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent afterwards only when attachToParent
    // is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.view_starry_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStarryHeaderBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Lookups follow the alphabetical order of the id names, from btn_light_pollution to tv_score,
    // so if iv_moon and tv_score are both missing the message names iv_moon and tv_score is never
    // looked up.
    missingId: {
      id = R.id.btn_light_pollution;
      // findViewById searches the root and everything below it, and its result is cast to the
      // declared type, so a mismatched view class fails here rather than later.
      TextView btnLightPollution = rootView.findViewById(id);
      if (btnLightPollution == null) {
        break missingId;
      }

      id = R.id.iv_moon;
      ImageView ivMoon = rootView.findViewById(id);
      if (ivMoon == null) {
        break missingId;
      }

      id = R.id.iv_pollution_level;
      ImageView ivPollutionLevel = rootView.findViewById(id);
      if (ivPollutionLevel == null) {
        break missingId;
      }

      id = R.id.layout_level_tips;
      SafeShadowLayout layoutLevelTips = rootView.findViewById(id);
      if (layoutLevelTips == null) {
        break missingId;
      }

      id = R.id.layout_light_pollution;
      LinearLayout layoutLightPollution = rootView.findViewById(id);
      if (layoutLightPollution == null) {
        break missingId;
      }

      id = R.id.tv_influence;
      TextView tvInfluence = rootView.findViewById(id);
      if (tvInfluence == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      TextView tvLevelTips = rootView.findViewById(id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.tv_moon_name;
      TextView tvMoonName = rootView.findViewById(id);
      if (tvMoonName == null) {
        break missingId;
      }

      id = R.id.tv_pollution_level;
      TextView tvPollutionLevel = rootView.findViewById(id);
      if (tvPollutionLevel == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // All eleven views are non-null by this point; the root cast throws ClassCastException
      // unless the tree's top is a LinearLayout.
      return new ViewStarryHeaderBinding((LinearLayout) rootView, btnLightPollution, ivMoon, ivPollutionLevel, layoutLevelTips, layoutLightPollution, tvInfluence, tvLevelName, tvLevelTips, tvMoonName, tvPollutionLevel, tvScore);
    }
    // id still holds the failed lookup, turned by getResourceName into the package:type/name text
    // of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

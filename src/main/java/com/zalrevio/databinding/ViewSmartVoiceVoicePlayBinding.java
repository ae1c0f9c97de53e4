/*
 * Wraps the root LinearLayout of the view_smart_voice_voice_play layout and twelve of its child
 * views, so callers reach them through final fields instead of repeated lookups. Callers either
 * inflate the layout through one of the two inflate overloads, which both end in bind, or pass an
 * already inflated tree straight to bind. bind resolves every id before the private constructor
 * runs. An instance therefore exists only when all twelve views were found; otherwise bind throws
 * and no binding is returned.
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
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.smartvoice.view.SubtitlesView;

/**
 * Binds R.layout.view_smart_voice_voice_play: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSmartVoiceVoicePlayBinding implements ViewBinding {
  /**
   * Kept private and handed out by getRoot; the cast in bind means the layout's top element must
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final HomeBgLayout homeBgLayout;

  @NonNull
  public final ImageView ivBigPlay;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final LinearLayout playArea;

  @NonNull
  public final FrameLayout sceneContainer;

  @NonNull
  public final SubtitlesView subtitlesView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateTime;

  @NonNull
  public final LinearLayout updateTimeArea;

  /**
   * Private, so bind is the only way to build an instance; it stores the references and checks
   * nothing itself.
   */
  private ViewSmartVoiceVoicePlayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardContainer,
      @NonNull HomeBgLayout homeBgLayout,
      @NonNull ImageView ivBigPlay,
      @NonNull ImageView ivPlay,
      @NonNull ImageView ivRefresh,
      @NonNull LinearLayout llReplay,
      @NonNull LinearLayout playArea,
      @NonNull FrameLayout sceneContainer,
      @NonNull SubtitlesView subtitlesView,
      @NonNull TextView tvTitle,
      @NonNull TextView tvUpdateTime,
      @NonNull LinearLayout updateTimeArea) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
    this.homeBgLayout = homeBgLayout;
    this.ivBigPlay = ivBigPlay;
    this.ivPlay = ivPlay;
    this.ivRefresh = ivRefresh;
    this.llReplay = llReplay;
    this.playArea = playArea;
    this.sceneContainer = sceneContainer;
    this.subtitlesView = subtitlesView;
    this.tvTitle = tvTitle;
    this.tvUpdateTime = tvUpdateTime;
    this.updateTimeArea = updateTimeArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root that bind received, on every call, without re-inflating anything.
    return rootView;
  }

  @NonNull
  public static ViewSmartVoiceVoicePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params derived from a parent and is attached
    // nowhere; the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartVoiceVoicePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, but passing parent still lets LayoutInflater build
    // layout params for the root from it; attachToParent true with a null parent fails at
    // parent.addView.
    View root = inflater.inflate(R.layout.view_smart_voice_voice_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so if an id is missing the exception is thrown with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ViewSmartVoiceVoicePlayBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Ids are looked up in alphabetical order of their names, so when several are missing the
    // message names the first: with iv_play and tv_title both absent, it reports iv_play.
    missingId: {
      id = R.id.card_container;
      // findViewById searches rootView and its descendants and returns the first match; its
      // generic result is cast to the declared type, so another view class under this id throws
      // ClassCastException.
      FrameLayout cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.home_bg_layout;
      HomeBgLayout homeBgLayout = rootView.findViewById(id);
      if (homeBgLayout == null) {
        break missingId;
      }

      id = R.id.iv_big_play;
      ImageView ivBigPlay = rootView.findViewById(id);
      if (ivBigPlay == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_replay;
      LinearLayout llReplay = rootView.findViewById(id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.play_area;
      LinearLayout playArea = rootView.findViewById(id);
      if (playArea == null) {
        break missingId;
      }

      id = R.id.scene_container;
      FrameLayout sceneContainer = rootView.findViewById(id);
      if (sceneContainer == null) {
        break missingId;
      }

      id = R.id.subtitles_view;
      SubtitlesView subtitlesView = rootView.findViewById(id);
      if (subtitlesView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = rootView.findViewById(id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      id = R.id.update_time_area;
      LinearLayout updateTimeArea = rootView.findViewById(id);
      if (updateTimeArea == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass; the root cast throws ClassCastException if the
      // view passed in is not a LinearLayout.
      return new ViewSmartVoiceVoicePlayBinding((LinearLayout) rootView, cardContainer, homeBgLayout, ivBigPlay, ivPlay, ivRefresh, llReplay, playArea, sceneContainer, subtitlesView, tvTitle, tvUpdateTime, updateTimeArea);
    }
    // id still holds the value of the lookup that broke out; getResourceName renders it in
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the view_tab_trumpet_guide layout: a LinearLayout root holding a FrameLayout, a
 * TextureVideoView and three ImageViews. Both inflate overloads create the tree and pass it to
 * bind, which finds the five views by id in alphabetical order and builds the instance only once
 * all are present. The binding only holds references; nothing in it starts, stops or otherwise
 * touches the video or the images.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.view.TextureVideoView;
import com.zalrevio.R;

/**
 * Binds R.layout.view_tab_trumpet_guide: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewTabTrumpetGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout guideContainer;

  /**
   * bind requires guide_video to be a TextureVideoView or a subclass; any other view class under
   * that id throws ClassCastException.
   */
  @NonNull
  public final TextureVideoView guideVideo;

  @NonNull
  public final ImageView sparkIcon;

  @NonNull
  public final ImageView trumpetIcon;

  @NonNull
  public final ImageView videoCover;

  /**
   * Private, so every instance comes from bind with all five views already checked for null.
   */
  private ViewTabTrumpetGuideBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout guideContainer,
      @NonNull TextureVideoView guideVideo,
      @NonNull ImageView sparkIcon,
      @NonNull ImageView trumpetIcon,
      @NonNull ImageView videoCover) {
    this.rootView = rootView;
    this.guideContainer = guideContainer;
    this.guideVideo = guideVideo;
    this.sparkIcon = sparkIcon;
    this.trumpetIcon = trumpetIcon;
    this.videoCover = videoCover;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabTrumpetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabTrumpetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params without attaching it; attachToParent true adds
    // it afterwards and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_trumpet_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabTrumpetGuideBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // The order is alphabetical by id name, so with guide_video and video_cover both absent the
    // message names guide_video and video_cover is never looked up.
    missingId: {
      id = R.id.guide_container;
      // findViewById searches the root and its descendants and returns the first match, cast to
      // the declared type.
      FrameLayout guideContainer = rootView.findViewById(id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.guide_video;
      TextureVideoView guideVideo = rootView.findViewById(id);
      if (guideVideo == null) {
        break missingId;
      }

      id = R.id.spark_icon;
      ImageView sparkIcon = rootView.findViewById(id);
      if (sparkIcon == null) {
        break missingId;
      }

      id = R.id.trumpet_icon;
      ImageView trumpetIcon = rootView.findViewById(id);
      if (trumpetIcon == null) {
        break missingId;
      }

      id = R.id.video_cover;
      ImageView videoCover = rootView.findViewById(id);
      if (videoCover == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewTabTrumpetGuideBinding((LinearLayout) rootView, guideContainer, guideVideo, sparkIcon, trumpetIcon, videoCover);
    }
    // id still holds the lookup that failed; getResourceName renders it as package:type/name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

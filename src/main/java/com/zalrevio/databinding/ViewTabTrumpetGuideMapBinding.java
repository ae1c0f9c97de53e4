/*
 * Wraps the view_tab_trumpet_guide_map layout: a LinearLayout root holding three ImageViews, a
 * FrameLayout and a TextureVideoView. inflate creates the tree, attaches it only on request, and
 * hands it to bind, which looks up the five ids in alphabetical order and builds the instance once
 * every one is found. Callers reach the views through the public final fields; no other state is
 * kept.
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
 * Binds R.layout.view_tab_trumpet_guide_map: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewTabTrumpetGuideMapBinding implements ViewBinding {
  /**
   * Handed out by getRoot; the cast in bind needs a LinearLayout at the top of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bubbleView;

  /**
   * The same R.id.content_layout is bound as a ConstraintLayout in ViewTabToolsMemberBinding; ids
   * are shared across layouts, so only this layout's view decides, and here it must be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView effectImage;

  @NonNull
  public final ImageView pulseView;

  /**
   * bind requires video_view to be a TextureVideoView or a subclass; any other class throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final TextureVideoView videoView;

  private ViewTabTrumpetGuideMapBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bubbleView,
      @NonNull FrameLayout contentLayout,
      @NonNull ImageView effectImage,
      @NonNull ImageView pulseView,
      @NonNull TextureVideoView videoView) {
    this.rootView = rootView;
    this.bubbleView = bubbleView;
    this.contentLayout = contentLayout;
    this.effectImage = effectImage;
    this.pulseView = pulseView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabTrumpetGuideMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabTrumpetGuideMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent afterwards only when attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_trumpet_guide_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabTrumpetGuideMapBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Lookups run alphabetically, so with effect_image and video_view both missing the message
    // names effect_image and video_view is never looked up.
    missingId: {
      id = R.id.bubble_view;
      ImageView bubbleView = rootView.findViewById(id);
      if (bubbleView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.effect_image;
      ImageView effectImage = rootView.findViewById(id);
      if (effectImage == null) {
        break missingId;
      }

      id = R.id.pulse_view;
      ImageView pulseView = rootView.findViewById(id);
      if (pulseView == null) {
        break missingId;
      }

      id = R.id.video_view;
      TextureVideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      // All five views are non-null by now; the root cast throws ClassCastException unless the
      // tree's top is a LinearLayout.
      return new ViewTabTrumpetGuideMapBinding((LinearLayout) rootView, bubbleView, contentLayout, effectImage, pulseView, videoView);
    }
    // id holds the failed lookup, turned by getResourceName into the package:type/name text of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

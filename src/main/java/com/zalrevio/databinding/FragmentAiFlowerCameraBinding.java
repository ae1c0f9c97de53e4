/*
 * Binds the fragment_ai_flower_camera layout to typed, final view references. A caller either
 * inflates the layout through one of the two inflate methods, both of which end in bind, or passes
 * an already inflated root straight to bind. bind looks up fifteen views by id in a fixed order
 * and stops at the first one that is absent. Otherwise it hands them all to the private
 * constructor, so every public field is non-null once an instance exists. getRoot returns the same
 * root view that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.aiflower.view.AiFlowerCameraGuideView;
import com.zalrevio.module.weather.camera.view.WeatherCameraView;

public final class FragmentAiFlowerCameraBinding implements ViewBinding {
  /**
   * Root of the layout. It is kept private and exposed only through getRoot, typed as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cameraMask;

  @NonNull
  public final WeatherCameraView cameraView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final ConstraintLayout clInfoContainer;

  @NonNull
  public final AiFlowerCameraGuideView guideOverlay;

  /**
   * Holds the view with id iv_flash. Several fields differ from their ids: the constructor maps
   * ivFlash, ivTakePicture, ivTopGuide, llAlbum, llFlash, rlTopBar, rvSelectedInfo,
   * tvImproveAccuracy and tvTopGuide onto differently named fields, so search by id, not field
   * name, when changing the layout.
   */
  @NonNull
  public final ImageView flashImage;

  @NonNull
  public final ImageView takePictureImage;

  @NonNull
  public final ImageView topGuideImage;

  @NonNull
  public final LinearLayout albumLayout;

  @NonNull
  public final LinearLayout flashLayout;

  @NonNull
  public final RelativeLayout topBarLayout;

  @NonNull
  public final RecyclerView selectedInfoList;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView improveAccuracyText;

  @NonNull
  public final TextView topGuideText;

  /**
   * Only bind calls this, after it has checked every reference for null, so the constructor stores
   * them without further checks.
   */
  private FragmentAiFlowerCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull View cameraMask, @NonNull WeatherCameraView cameraView,
      @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clInfoContainer,
      @NonNull AiFlowerCameraGuideView guideOverlay, @NonNull ImageView ivFlash,
      @NonNull ImageView ivTakePicture, @NonNull ImageView ivTopGuide,
      @NonNull LinearLayout llAlbum, @NonNull LinearLayout llFlash,
      @NonNull RelativeLayout rlTopBar, @NonNull RecyclerView rvSelectedInfo,
      @NonNull TextView tvHint, @NonNull TextView tvImproveAccuracy, @NonNull TextView tvTopGuide) {
    this.rootView = rootView;
    this.cameraMask = cameraMask;
    this.cameraView = cameraView;
    this.clBottom = clBottom;
    this.clInfoContainer = clInfoContainer;
    this.guideOverlay = guideOverlay;
    this.flashImage = ivFlash;
    this.takePictureImage = ivTakePicture;
    this.topGuideImage = ivTopGuide;
    this.albumLayout = llAlbum;
    this.flashLayout = llFlash;
    this.topBarLayout = rlTopBar;
    this.selectedInfoList = rvSelectedInfo;
    this.tvHint = tvHint;
    this.improveAccuracyText = tvImproveAccuracy;
    this.topGuideText = tvTopGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiFlowerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container. The result stays detached until the caller adds getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFlowerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root itself rather than the parent, while
    // a non-null parent still supplies layout params for the root. Attaching is done by hand
    // below, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.fragment_ai_flower_camera, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFlowerCameraBinding bind(@NonNull View rootView) {
    // id always holds the resource id of the lookup in progress, so after a break it names the
    // view that was missing.
    int id;
    // Each lookup searches rootView and its descendants. The first null result jumps past the
    // return to the exception below, so only the first missing id in this order is reported. For
    // example, if both iv_flash and tv_hint are absent, the message names iv_flash.
    missingId: {
      id = R.id.camera_mask;
      View cameraMask = rootView.findViewById(id);
      if (cameraMask == null) {
        break missingId;
      }

      id = R.id.camera_view;
      // findViewById returns a generic type, so a view with this id but of another class fails at
      // this assignment with a ClassCastException, not at the null check.
      WeatherCameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = rootView.findViewById(id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.cl_info_container;
      ConstraintLayout clInfoContainer = rootView.findViewById(id);
      if (clInfoContainer == null) {
        break missingId;
      }

      id = R.id.guide_overlay;
      AiFlowerCameraGuideView guideOverlay = rootView.findViewById(id);
      if (guideOverlay == null) {
        break missingId;
      }

      id = R.id.iv_flash;
      ImageView ivFlash = rootView.findViewById(id);
      if (ivFlash == null) {
        break missingId;
      }

      id = R.id.iv_take_picture;
      ImageView ivTakePicture = rootView.findViewById(id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.iv_top_guide;
      ImageView ivTopGuide = rootView.findViewById(id);
      if (ivTopGuide == null) {
        break missingId;
      }

      id = R.id.ll_album;
      LinearLayout llAlbum = rootView.findViewById(id);
      if (llAlbum == null) {
        break missingId;
      }

      id = R.id.ll_flash;
      LinearLayout llFlash = rootView.findViewById(id);
      if (llFlash == null) {
        break missingId;
      }

      id = R.id.rl_top_bar;
      RelativeLayout rlTopBar = rootView.findViewById(id);
      if (rlTopBar == null) {
        break missingId;
      }

      id = R.id.rv_selected_info;
      RecyclerView rvSelectedInfo = rootView.findViewById(id);
      if (rvSelectedInfo == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_improve_accuracy;
      TextView tvImproveAccuracy = rootView.findViewById(id);
      if (tvImproveAccuracy == null) {
        break missingId;
      }

      id = R.id.tv_top_guide;
      TextView tvTopGuide = rootView.findViewById(id);
      if (tvTopGuide == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws a ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new FragmentAiFlowerCameraBinding((ConstraintLayout) rootView, cameraMask, cameraView,
          clBottom, clInfoContainer, guideOverlay, ivFlash, ivTakePicture, ivTopGuide, llAlbum,
          llFlash, rlTopBar, rvSelectedInfo, tvHint, tvImproveAccuracy, tvTopGuide);
    }
    // getResourceName gives the full package:type/entry name, which makes the missing view easy to
    // find in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

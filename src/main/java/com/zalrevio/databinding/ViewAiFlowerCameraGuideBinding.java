/*
 * Binds the view_ai_flower_camera_guide layout, whose root is a ConstraintLayout. inflate creates
 * the tree and calls bind. bind looks up ten views by ID in a fixed order and reuses the root
 * itself as guideRoot. It then either passes everything to the private constructor or throws,
 * naming the first missing ID.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewAiFlowerCameraGuideBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as guideRoot, because bind passes rootView for
   * both.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout btnContainer;

  /**
   * Not found by ID: bind assigns the root view here, so this field and getRoot return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout guideRoot;

  @NonNull
  public final FrameLayout guideScanContainer;

  @NonNull
  public final FrameLayout topBg;

  @NonNull
  public final ImageView guideBubbles;

  @NonNull
  public final ImageView guidePlant;

  @NonNull
  public final ImageView guideScanBox;

  @NonNull
  public final ImageView guideScanLight;

  @NonNull
  public final LinearLayout captureLayout;

  @NonNull
  public final TextView guideDesc;

  @NonNull
  public final TextView guideTitle;

  /**
   * Private, so only bind creates instances. It receives rootView twice, once as root and once as
   * guideRoot, and copies each argument into its field unchanged.
   */
  private ViewAiFlowerCameraGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBtnContainer, @NonNull ConstraintLayout flGuideRoot,
      @NonNull FrameLayout flGuideScanContainer, @NonNull FrameLayout flTopBg,
      @NonNull ImageView ivGuideBubbles, @NonNull ImageView ivGuidePlant,
      @NonNull ImageView ivGuideScanBox, @NonNull ImageView ivGuideScanLight,
      @NonNull LinearLayout llCapture, @NonNull TextView tvGuideDesc,
      @NonNull TextView tvGuideTitle) {
    this.root = rootView;
    this.btnContainer = flBtnContainer;
    this.guideRoot = flGuideRoot;
    this.guideScanContainer = flGuideScanContainer;
    this.topBg = flTopBg;
    this.guideBubbles = ivGuideBubbles;
    this.guidePlant = ivGuidePlant;
    this.guideScanBox = ivGuideScanBox;
    this.guideScanLight = ivGuideScanLight;
    this.captureLayout = llCapture;
    this.guideDesc = tvGuideDesc;
    this.guideTitle = tvGuideTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewAiFlowerCameraGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container-derived layout parameters and is not attached;
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiFlowerCameraGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root's layout parameters for it. Attaching waits
    // for the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_ai_flower_camera_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout that contains all ten required IDs. Any that are absent
   * stop the method at the first one in this order.
   */
  @NonNull
  public static ViewAiFlowerCameraGuideBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.fl_btn_container;
      FrameLayout flBtnContainer = rootView.findViewById(id);
      if (flBtnContainer == null) {
        break missingId;
      }

      // This cast runs after only fl_btn_container has been checked. If the root is another type,
      // it throws ClassCastException here, before the other nine lookups and without the
      // missing-view message.
      ConstraintLayout flGuideRoot = (ConstraintLayout) rootView;

      id = R.id.fl_guide_scan_container;
      FrameLayout flGuideScanContainer = rootView.findViewById(id);
      if (flGuideScanContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_bg;
      FrameLayout flTopBg = rootView.findViewById(id);
      if (flTopBg == null) {
        break missingId;
      }

      id = R.id.iv_guide_bubbles;
      ImageView ivGuideBubbles = rootView.findViewById(id);
      if (ivGuideBubbles == null) {
        break missingId;
      }

      id = R.id.iv_guide_plant;
      ImageView ivGuidePlant = rootView.findViewById(id);
      if (ivGuidePlant == null) {
        break missingId;
      }

      id = R.id.iv_guide_scan_box;
      ImageView ivGuideScanBox = rootView.findViewById(id);
      if (ivGuideScanBox == null) {
        break missingId;
      }

      id = R.id.iv_guide_scan_light;
      ImageView ivGuideScanLight = rootView.findViewById(id);
      if (ivGuideScanLight == null) {
        break missingId;
      }

      id = R.id.ll_capture;
      LinearLayout llCapture = rootView.findViewById(id);
      if (llCapture == null) {
        break missingId;
      }

      id = R.id.tv_guide_desc;
      TextView tvGuideDesc = rootView.findViewById(id);
      if (tvGuideDesc == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = rootView.findViewById(id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      // The same rootView fills both root and guideRoot, so changes made through either field
      // affect one view.
      return new ViewAiFlowerCameraGuideBinding((ConstraintLayout) rootView, flBtnContainer,
          flGuideRoot, flGuideScanContainer, flTopBg, ivGuideBubbles, ivGuidePlant, ivGuideScanBox,
          ivGuideScanLight, llCapture, tvGuideDesc, tvGuideTitle);
    }
    // For example, a layout missing both iv_guide_plant and tv_guide_title reports only
    // iv_guide_plant. It is checked first, and its break skips every later lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // The ID's resource name is appended to the fixed prefix, so the exception says which required
    // view the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

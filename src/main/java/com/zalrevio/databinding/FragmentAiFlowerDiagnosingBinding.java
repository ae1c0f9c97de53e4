/*
 * Binds the fragment_ai_flower_diagnosing layout, whose root is a RelativeLayout, to typed view
 * references. Both inflate methods inflate the layout and pass its root to bind. bind finds ten
 * views in a fixed order and throws a NullPointerException naming the first absent id. If none is
 * absent, it builds the instance through the private constructor, so each public field is
 * non-null.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.weather.aiflower.view.DashedLineRecyclerView;

public final class FragmentAiFlowerDiagnosingBinding implements ViewBinding {
  /**
   * Layout root, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final FrameLayout topBarBackground;

  @NonNull
  public final ImageView ivImageMask;

  @NonNull
  public final ImageView plantImage;

  @NonNull
  public final ImageView scanningLightImage;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Must be a DashedLineRecyclerView or a subclass. An ordinary RecyclerView under rv_steps fails
   * with a ClassCastException in bind.
   */
  @NonNull
  public final DashedLineRecyclerView stepsList;

  @NonNull
  public final TextView tvDiagnosingTitle;

  @NonNull
  public final TextView progressPercentText;

  @NonNull
  public final TextView tvProgressTitle;

  /**
   * Maps ids to fields whose names differ: flImageContainer to imageContainer, flTopBarBg to
   * topBarBackground, ivPlant to plantImage, ivScanningLight to scanningLightImage, pbProgress to
   * progressBar, rvSteps to stepsList and tvProgressPercent to progressPercentText.
   */
  private FragmentAiFlowerDiagnosingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flImageContainer, @NonNull FrameLayout flTopBarBg,
      @NonNull ImageView ivImageMask, @NonNull ImageView ivPlant,
      @NonNull ImageView ivScanningLight, @NonNull ProgressBar pbProgress,
      @NonNull DashedLineRecyclerView rvSteps, @NonNull TextView tvDiagnosingTitle,
      @NonNull TextView tvProgressPercent, @NonNull TextView tvProgressTitle) {
    this.rootView = rootView;
    this.imageContainer = flImageContainer;
    this.topBarBackground = flTopBarBg;
    this.ivImageMask = ivImageMask;
    this.plantImage = ivPlant;
    this.scanningLightImage = ivScanningLight;
    this.progressBar = pbProgress;
    this.stepsList = rvSteps;
    this.tvDiagnosingTitle = tvDiagnosingTitle;
    this.progressPercentText = tvProgressPercent;
    this.tvProgressTitle = tvProgressTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiFlowerDiagnosingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFlowerDiagnosingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root and makes it return the root itself. The
    // parent, if given, only supplies layout params. Attachment happens below.
    View root = inflater.inflate(R.layout.fragment_ai_flower_diagnosing, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFlowerDiagnosingBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it identifies the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in this order, and the first miss ends the block, so later missing ids go
      // unreported until this one is present.
      id = R.id.fl_image_container;
      FrameLayout flImageContainer = rootView.findViewById(id);
      if (flImageContainer == null) {
        break missingId;
      }

      id = R.id.fl_top_bar_bg;
      FrameLayout flTopBarBg = rootView.findViewById(id);
      if (flTopBarBg == null) {
        break missingId;
      }

      id = R.id.iv_image_mask;
      ImageView ivImageMask = rootView.findViewById(id);
      if (ivImageMask == null) {
        break missingId;
      }

      id = R.id.iv_plant;
      ImageView ivPlant = rootView.findViewById(id);
      if (ivPlant == null) {
        break missingId;
      }

      id = R.id.iv_scanning_light;
      ImageView ivScanningLight = rootView.findViewById(id);
      if (ivScanningLight == null) {
        break missingId;
      }

      id = R.id.pb_progress;
      ProgressBar pbProgress = rootView.findViewById(id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rv_steps;
      DashedLineRecyclerView rvSteps = rootView.findViewById(id);
      if (rvSteps == null) {
        break missingId;
      }

      id = R.id.tv_diagnosing_title;
      TextView tvDiagnosingTitle = rootView.findViewById(id);
      if (tvDiagnosingTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = rootView.findViewById(id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress_title;
      TextView tvProgressTitle = rootView.findViewById(id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      // All ten views were found. The cast fails if the layout root is not a RelativeLayout.
      return new FragmentAiFlowerDiagnosingBinding((RelativeLayout) rootView, flImageContainer,
          flTopBarBg, ivImageMask, ivPlant, ivScanningLight, pbProgress, rvSteps, tvDiagnosingTitle,
          tvProgressPercent, tvProgressTitle);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

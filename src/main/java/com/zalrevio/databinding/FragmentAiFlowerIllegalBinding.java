/*
 * Binds the fragment_ai_flower_illegal layout to seven typed views under a RelativeLayout root.
 * The inflate methods inflate the layout and delegate to bind. bind resolves each id in turn and
 * either constructs the binding with all views non-null or throws a NullPointerException naming
 * the first id it could not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class FragmentAiFlowerIllegalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout topBarBackground;

  @NonNull
  public final ImageView ivImageMask;

  @NonNull
  public final ImageView plantImage;

  /**
   * Holds the view with id ll_bottom_panel, which has to be a ConstraintLayout despite its prefix.
   * A LinearLayout there makes bind throw a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout bottomPanel;

  @NonNull
  public final LinearLayout llCapture;

  @NonNull
  public final TextView tvIllegalDesc;

  @NonNull
  public final TextView tvIllegalTitle;

  /**
   * Stores flTopBarBg as topBarBackground, ivPlant as plantImage and llBottomPanel as bottomPanel.
   * The other parameters keep their names.
   */
  private FragmentAiFlowerIllegalBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flTopBarBg, @NonNull ImageView ivImageMask, @NonNull ImageView ivPlant,
      @NonNull ConstraintLayout llBottomPanel, @NonNull LinearLayout llCapture,
      @NonNull TextView tvIllegalDesc, @NonNull TextView tvIllegalTitle) {
    this.rootView = rootView;
    this.topBarBackground = flTopBarBg;
    this.ivImageMask = ivImageMask;
    this.plantImage = ivPlant;
    this.bottomPanel = llBottomPanel;
    this.llCapture = llCapture;
    this.tvIllegalDesc = tvIllegalDesc;
    this.tvIllegalTitle = tvIllegalTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiFlowerIllegalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiFlowerIllegalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself. A non-null parent only provides layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_ai_flower_illegal, parent, false);
    // addView throws a NullPointerException if attachToParent is true but parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiFlowerIllegalBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the missing view.
    int id;
    missingId: {
      // A miss at any step skips the rest, so only the first absent id in this order appears in
      // the error.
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

      id = R.id.ll_bottom_panel;
      ConstraintLayout llBottomPanel = rootView.findViewById(id);
      if (llBottomPanel == null) {
        break missingId;
      }

      id = R.id.ll_capture;
      LinearLayout llCapture = rootView.findViewById(id);
      if (llCapture == null) {
        break missingId;
      }

      id = R.id.tv_illegal_desc;
      TextView tvIllegalDesc = rootView.findViewById(id);
      if (tvIllegalDesc == null) {
        break missingId;
      }

      id = R.id.tv_illegal_title;
      TextView tvIllegalTitle = rootView.findViewById(id);
      if (tvIllegalTitle == null) {
        break missingId;
      }

      // Every lookup succeeded. The root must be a RelativeLayout or the cast throws.
      return new FragmentAiFlowerIllegalBinding((RelativeLayout) rootView, flTopBarBg, ivImageMask,
          ivPlant, llBottomPanel, llCapture, tvIllegalDesc, tvIllegalTitle);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated quit-dialog express ad layout and holds typed references to its
 * SafeShadowLayout root, the child shadow layout, the MaxHeightView container and the image view.
 * Both inflate overloads load the layout and pass its root to bind. bind looks up each required
 * child by id and throws if one is absent. bind can also be called directly on a view tree that
 * was inflated elsewhere.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.MaxHeightView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewQuitDialogExpressAdBinding implements ViewBinding {
  @NonNull
  private final SafeShadowLayout rootView;

  @NonNull
  public final SafeShadowLayout cvShadow;

  @NonNull
  public final MaxHeightView flContainer;

  @NonNull
  public final ImageView ivMemberGuide;

  private ViewQuitDialogExpressAdBinding(@NonNull SafeShadowLayout rootView,
      @NonNull SafeShadowLayout cvShadow, @NonNull MaxHeightView flContainer,
      @NonNull ImageView ivMemberGuide) {
    this.rootView = rootView;
    this.cvShadow = cvShadow;
    this.flContainer = flContainer;
    this.ivMemberGuide = ivMemberGuide;
  }

  @Override
  @NonNull
  public SafeShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuitDialogExpressAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuitDialogExpressAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params from it. Passing false makes the call return
    // the inflated view itself rather than the parent, which bind needs as its root; attaching is
    // then done by hand below.
    View root = inflater.inflate(R.layout.view_quit_dialog_express_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuitDialogExpressAdBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first one not found.
    int id;
    missingId: {
      id = R.id.cv_shadow;
      SafeShadowLayout cvShadow = (SafeShadowLayout) rootView.findViewById(id);
      if (cvShadow == null) {
        break missingId;
      }

      id = R.id.fl_container;
      MaxHeightView flContainer = (MaxHeightView) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_member_guide;
      ImageView ivMemberGuide = (ImageView) rootView.findViewById(id);
      if (ivMemberGuide == null) {
        break missingId;
      }

      return new ViewQuitDialogExpressAdBinding((SafeShadowLayout) rootView, cvShadow, flContainer,
          ivMemberGuide);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

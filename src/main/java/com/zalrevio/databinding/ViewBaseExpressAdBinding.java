/*
 * Binds the express-ad layout. The inflate overloads build the view tree. bind checks that the
 * shadow layout, the container and the member-guide icon exist, then wraps them with the root in
 * an immutable holder. rootFrame and root refer to the same FrameLayout.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewBaseExpressAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final SafeShadowLayout shadowLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ImageView memberGuideIcon;

  private ViewBaseExpressAdBinding(@NonNull FrameLayout rootView,
      @NonNull SafeShadowLayout cvShadow, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivMemberGuide) {
    this.root = rootView;
    this.shadowLayout = cvShadow;
    this.container = flContainer;
    this.rootFrame = flRoot;
    this.memberGuideIcon = ivMemberGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewBaseExpressAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBaseExpressAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. With
    // attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.view_base_express_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBaseExpressAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cv_shadow, fl_container, iv_member_guide. The first absent view
    // ends the block with id still set to it, and that resource name goes into the exception
    // message.
    missingId: {
      id = R.id.cv_shadow;
      SafeShadowLayout cvShadow = (SafeShadowLayout) rootView.findViewById(id);
      if (cvShadow == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      // The root is reused as flRoot without a lookup. A layout root that is not a FrameLayout
      // makes this cast throw ClassCastException.
      FrameLayout flRoot = (FrameLayout) rootView;

      id = R.id.iv_member_guide;
      ImageView ivMemberGuide = (ImageView) rootView.findViewById(id);
      if (ivMemberGuide == null) {
        break missingId;
      }

      return new ViewBaseExpressAdBinding((FrameLayout) rootView, cvShadow, flContainer, flRoot,
          ivMemberGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

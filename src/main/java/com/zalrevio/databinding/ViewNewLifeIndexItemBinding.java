/*
 * Binds one view_new_life_index_item layout, rooted at a SafeShadowLayout, and holds its
 * container, two images and two text views as final fields. inflate inflates and optionally
 * attaches the layout before calling bind. bind looks up the five children in order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.FocusMarqueeTextView;
import com.zalrevio.view.SafeShadowLayout;

public final class ViewNewLifeIndexItemBinding implements ViewBinding {
  @NonNull
  private final SafeShadowLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivLifeIndexBgImg;

  @NonNull
  public final ImageView ivLifeIndexImg;

  @NonNull
  public final TextView tvLifeIndexContent;

  /**
   * A FocusMarqueeTextView, so a plain TextView under tv_life_index_title makes bind throw
   * ClassCastException when findViewById's result is cast.
   */
  @NonNull
  public final FocusMarqueeTextView tvLifeIndexTitle;

  private ViewNewLifeIndexItemBinding(@NonNull SafeShadowLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivLifeIndexBgImg,
      @NonNull ImageView ivLifeIndexImg, @NonNull TextView tvLifeIndexContent,
      @NonNull FocusMarqueeTextView tvLifeIndexTitle) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivLifeIndexBgImg = ivLifeIndexBgImg;
    this.ivLifeIndexImg = ivLifeIndexImg;
    this.tvLifeIndexContent = tvLifeIndexContent;
    this.tvLifeIndexTitle = tvLifeIndexTitle;
  }

  @Override
  @NonNull
  public SafeShadowLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout params.
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.view_new_life_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a failed lookup leaves the root attached to parent.
    return bind(root);
  }

  @NonNull
  public static ViewNewLifeIndexItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cl_container;
      ConstraintLayout clContainer = rootView.findViewById(id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.iv_life_index_bg_img;
      ImageView ivLifeIndexBgImg = rootView.findViewById(id);
      if (ivLifeIndexBgImg == null) {
        break missingId;
      }

      id = R.id.iv_life_index_img;
      ImageView ivLifeIndexImg = rootView.findViewById(id);
      if (ivLifeIndexImg == null) {
        break missingId;
      }

      id = R.id.tv_life_index_content;
      TextView tvLifeIndexContent = rootView.findViewById(id);
      if (tvLifeIndexContent == null) {
        break missingId;
      }

      id = R.id.tv_life_index_title;
      FocusMarqueeTextView tvLifeIndexTitle = rootView.findViewById(id);
      if (tvLifeIndexTitle == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a SafeShadowLayout throws ClassCastException
      // even when all five children were found.
      return new ViewNewLifeIndexItemBinding((SafeShadowLayout) rootView, clContainer,
          ivLifeIndexBgImg, ivLifeIndexImg, tvLifeIndexContent, tvLifeIndexTitle);
    }
    // For example, if cl_container and both image lookups succeed but tv_life_index_content is
    // absent, id holds that id and the message names it in the form
    // package:id/tv_life_index_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

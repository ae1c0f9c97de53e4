/*
 * Wraps the dialog_tvip_activity view tree and hands out typed references to its background image,
 * image, Lottie animation and close text. Both inflate overloads end in bind, which resolves the
 * four ids in a fixed order and builds the instance only after every lookup succeeds, so a binding
 * never exists with a null field; a missing view throws instead.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrevio.R;

/**
 * Binds R.layout.dialog_tvip_activity: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogTvipActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBgImage;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final TextView tvClose;

  /**
   * Private, so bind is the only way to get an instance; each reference is set once here and,
   * being final, stays tied to this one view tree.
   */
  private DialogTvipActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBgImage,
      @NonNull ImageView ivImage,
      @NonNull LottieAnimationView lottieView,
      @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.ivBgImage = ivBgImage;
    this.ivImage = ivImage;
    this.lottieView = lottieView;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTvipActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTvipActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies layout params for
    // the root; attaching happens in addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_tvip_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTvipActivityBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_bg_image;
      ImageView ivBgImage = rootView.findViewById(id);
      if (ivBgImage == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups have passed.
      return new DialogTvipActivityBinding((LinearLayout) rootView, ivBgImage, ivImage, lottieView, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the activity_share_webview_img layout and hands out its root plus three views
 * by type. Both inflate overloads end in bind, which looks each id up under the given root, stops
 * at the first one not found and otherwise passes all views to the private constructor, so an
 * instance exists only with every field set.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.module.browser.share.ShareWebViewImgBottomView;

/**
 * Binds R.layout.activity_share_webview_img: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityShareWebviewImgBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, so a root of another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ShareWebViewImgBottomView shareBottomView;

  @NonNull
  public final View statusBarView;

  private ActivityShareWebviewImgBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bgImage,
      @NonNull ShareWebViewImgBottomView shareBottomView,
      @NonNull View statusBarView) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.shareBottomView = shareBottomView;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareWebviewImgBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareWebviewImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it without
    // adding the view; adding happens on the next line, only when asked, so attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_share_webview_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareWebviewImgBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.bg_image;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.share_bottom_view;
      ShareWebViewImgBottomView shareBottomView = rootView.findViewById(id);
      if (shareBottomView == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      return new ActivityShareWebviewImgBinding((LinearLayout) rootView, bgImage, shareBottomView, statusBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

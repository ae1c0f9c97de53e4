/*
 * Gives typed access to the views of fragment_web_view. inflate creates the tree and forwards its
 * root to bind, which resolves each required id in order and builds the holder only when all are
 * found. The fields mix platform widgets with Lottie, SmartRefreshLayout and project classes, and
 * each lookup's declared type must match the view in the layout. No field has a WebView type; the
 * view under web_view_container is bound as a FrameLayout.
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
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalrevio.R;
import com.zalrevio.module.browser.view.WebRefreshHeader;

/**
 * Binds R.layout.fragment_web_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is whatever view bind received, cast to LinearLayout, and is looked
   * up separately from rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorTextView;

  /**
   * Bound as a LottieAnimationView, so the view under progress_bar must be that class or a
   * subclass.
   */
  @NonNull
  public final LottieAnimationView progressBar;

  /**
   * refreshHeader and refreshLayout are looked up independently, and bind does not check how the
   * two views are nested.
   */
  @NonNull
  public final WebRefreshHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView retryButton;

  /**
   * Found by the id root_layout. findViewById also tests the view it is called on, so this may be
   * the same object as rootView if the root itself carries that id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final View titleBarDivider;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FrameLayout webViewContainer;

  private FragmentWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull TextView closeButton,
      @NonNull ImageView closeIcon,
      @NonNull LinearLayout errorLayout,
      @NonNull TextView errorTextView,
      @NonNull LottieAnimationView progressBar,
      @NonNull WebRefreshHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView retryButton,
      @NonNull LinearLayout rootLayout,
      @NonNull ImageView shareButton,
      @NonNull LinearLayout titleBar,
      @NonNull View titleBarDivider,
      @NonNull TextView titleTextView,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.closeIcon = closeIcon;
    this.errorLayout = errorLayout;
    this.errorTextView = errorTextView;
    this.progressBar = progressBar;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.retryButton = retryButton;
    this.rootLayout = rootLayout;
    this.shareButton = shareButton;
    this.titleBar = titleBar;
    this.titleBarDivider = titleBarDivider;
    this.titleTextView = titleTextView;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's top view rather than the parent,
    // which is what bind must receive. A given parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups follow this order, so with several ids missing, the earliest one here, starting at
      // back_button, is reported.
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.close_icon;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_text_view;
      TextView errorTextView = rootView.findViewById(id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LottieAnimationView progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      WebRefreshHeader refreshHeader = rootView.findViewById(id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.retry_button;
      TextView retryButton = rootView.findViewById(id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.share_button;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar_divider;
      View titleBarDivider = rootView.findViewById(id);
      if (titleBarDivider == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // Reached only after every id resolved. The root is cast to LinearLayout here, so a root of
      // another type fails only once all children exist.
      return new FragmentWebViewBinding((LinearLayout) rootView, backButton, closeButton, closeIcon, errorLayout, errorTextView, progressBar, refreshHeader, refreshLayout, retryButton, rootLayout, shareButton, titleBar, titleBarDivider, titleTextView, webViewContainer);
    }
    // id keeps the value set just before the failed check, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

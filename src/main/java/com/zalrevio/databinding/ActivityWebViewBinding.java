/*
 * Wraps the activity_web_view layout so callers reach its status bar view and title bar through
 * final fields rather than repeated lookups. Both inflate overloads build the view tree and pass
 * its root to bind, and bind resolves each id once. A caller that already holds an inflated tree
 * can call bind directly.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.activity_web_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final LinearLayout titleBar;

  private ActivityWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull View statusBarView,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the parent supply layout params for the root, while
    // adding it is left to the next step. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.status_bar_view;
      // findViewById searches the root and all its descendants, and returns null when no view
      // carries the id.
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityWebViewBinding((LinearLayout) rootView, statusBarView, titleBar);
    }
    // Only reached through a break, so id holds the first id that was not found. If title_bar is
    // absent, for example, the status bar lookup has already passed and the message names
    // title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

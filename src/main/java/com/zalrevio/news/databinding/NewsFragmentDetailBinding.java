/*
 * View binding for the article page: inflate builds R.layout.news_fragment_detail and bind fetches
 * the progress bar and the container that holds the web view. bind either returns a complete
 * binding or throws a NullPointerException naming the first id it cannot find, checking the
 * progress bar first.
 */
package com.zalrevio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.news.ui.widget.NewsProgressBar;

import com.zalrevio.news.R;

/**
 * Binds R.layout.news_fragment_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class NewsFragmentDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NewsProgressBar progressBar;

  @NonNull
  public final FrameLayout webViewContainer;

  private NewsFragmentDetailBinding(@NonNull LinearLayout rootView,
      @NonNull NewsProgressBar progressBar,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFragmentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is the layout root; it is added to the parent only
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.news_fragment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // A failed lookup breaks out with id naming the missing view, and the code after the block
    // turns it into the exception.
    missingId: {
      id = R.id.progress_bar;
      NewsProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = rootView.findViewById(id);
      if (webViewContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new NewsFragmentDetailBinding((LinearLayout) rootView, progressBar, webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

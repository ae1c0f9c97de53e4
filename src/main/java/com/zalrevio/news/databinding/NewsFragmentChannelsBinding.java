/*
 * View binding for the channels page: inflate builds R.layout.news_fragment_channels and bind
 * looks up the tab bar, refresh button, content area, pager and the three state views, so the
 * fragment holds typed references. bind never returns a partial binding; the first id it cannot
 * find ends it with a NullPointerException that names that id.
 */
package com.zalrevio.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalrevio.news.ui.widget.NewsChannelTabLayout;
import com.zalrevio.news.ui.widget.NewsStateView;

import com.zalrevio.news.R;

/**
 * Binds R.layout.news_fragment_channels: a field per view that its users reach, looked up by id once in bind.
 */
public final class NewsFragmentChannelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final NewsChannelTabLayout tabLayout;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final NewsStateView loadingView;

  @NonNull
  public final NewsStateView emptyView;

  @NonNull
  public final NewsStateView errorView;

  private NewsFragmentChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull NewsChannelTabLayout tabLayout,
      @NonNull TextView refreshButton,
      @NonNull LinearLayout contentLayout,
      @NonNull ViewPager viewPager,
      @NonNull NewsStateView loadingView,
      @NonNull NewsStateView emptyView,
      @NonNull NewsStateView errorView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.tabLayout = tabLayout;
    this.refreshButton = refreshButton;
    this.contentLayout = contentLayout;
    this.viewPager = viewPager;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewsFragmentChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewsFragmentChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself, not the parent, which keeps
    // the root as the binding's root; it is added by hand below when asked.
    View root = inflater.inflate(R.layout.news_fragment_channels, parent, false);
    if (attachToParent) {
      // Passing attachToParent true requires a non-null parent, since the parent is not checked
      // before addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewsFragmentChannelsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, skipping the constructor call at its end.
    missingId: {
      // The root itself is rootLayout, so it is taken by cast with no lookup.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tab_layout;
      NewsChannelTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      TextView refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.loading_view;
      NewsStateView loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      NewsStateView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      NewsStateView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      // rootView and rootLayout end up as the same object, one kept for getRoot and one as a
      // public field.
      return new NewsFragmentChannelsBinding((LinearLayout) rootView, rootLayout, tabLayout, refreshButton, contentLayout, viewPager, loadingView, emptyView, errorView);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

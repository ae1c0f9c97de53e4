/*
 * Inflates or wraps the announcement layout and binds two custom views from different feature
 * packages, a looper view and a trend view, under a LinearLayout root. inflate builds the tree and
 * calls bind, which resolves looper_view and then trend_view. bind returns an immutable holder or
 * throws for the first id it could not find.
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
import com.zalrevio.homepage.header.rain.TrendView;
import com.zalrevio.homepage.minutetrend.AnnouncementLooperView;

/**
 * Binds R.layout.view_announcement: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAnnouncementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the custom looper class, so the view with this id must be that class or a subclass,
   * or bind throws ClassCastException.
   */
  @NonNull
  public final AnnouncementLooperView looperView;

  @NonNull
  public final TrendView trendView;

  private ViewAnnouncementBinding(@NonNull LinearLayout rootView,
      @NonNull AnnouncementLooperView looperView,
      @NonNull TrendView trendView) {
    this.rootView = rootView;
    this.looperView = looperView;
    this.trendView = trendView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets parent build the root's LayoutParams while inflate still
    // returns the root itself.
    View root = inflater.inflate(R.layout.view_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnnouncementBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Order matters for reporting. If both views are missing, only looper_view is named.
      id = R.id.looper_view;
      AnnouncementLooperView looperView = rootView.findViewById(id);
      if (looperView == null) {
        break missingId;
      }

      id = R.id.trend_view;
      TrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      // The root is cast only after both children resolve. A root of another class throws
      // ClassCastException rather than the missing-view error.
      return new ViewAnnouncementBinding((LinearLayout) rootView, looperView, trendView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message concatenates the full resource name, in package:type/entry form, onto a fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

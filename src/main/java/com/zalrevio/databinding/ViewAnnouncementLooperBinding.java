/*
 * Inflates or wraps the announcement layout and returns typed references to its views, so callers
 * avoid repeated lookups. Both inflate overloads end in bind. bind resolves each required child by
 * ID, throws on the first one that is absent, and builds an immutable holder.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;

public final class ViewAnnouncementLooperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout announcementContainer;

  @NonNull
  public final ImageView announcementIcon1;

  @NonNull
  public final ImageView announcementIcon2;

  /**
   * This is the same object as root, because bind passes the root view for both.
   */
  @NonNull
  public final LinearLayout announcementRoot;

  @NonNull
  public final LooperView looperView;

  private ViewAnnouncementLooperBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAnnouncementContainer, @NonNull ImageView ivAnnouncementIcon1,
      @NonNull ImageView ivAnnouncementIcon2, @NonNull LinearLayout llAnnouncementRoot,
      @NonNull LooperView looperView) {
    this.root = rootView;
    this.announcementContainer = flAnnouncementContainer;
    this.announcementIcon1 = ivAnnouncementIcon1;
    this.announcementIcon2 = ivAnnouncementIcon2;
    this.announcementRoot = llAnnouncementRoot;
    this.looperView = looperView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewAnnouncementLooperBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAnnouncementLooperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, which is what bind
    // needs. Attaching is then done by hand, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_announcement_looper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAnnouncementLooperBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps to one error path, and id holds the last ID tried. For example, if
    // both icons are absent, only iv_announcement_icon1 is reported.
    missingId: {
      id = R.id.fl_announcement_container;
      FrameLayout flAnnouncementContainer = (FrameLayout) rootView.findViewById(id);
      if (flAnnouncementContainer == null) {
        break missingId;
      }

      id = R.id.iv_announcement_icon1;
      ImageView ivAnnouncementIcon1 = (ImageView) rootView.findViewById(id);
      if (ivAnnouncementIcon1 == null) {
        break missingId;
      }

      id = R.id.iv_announcement_icon2;
      ImageView ivAnnouncementIcon2 = (ImageView) rootView.findViewById(id);
      if (ivAnnouncementIcon2 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another type throws
      // ClassCastException instead of the missing-view NullPointerException.
      LinearLayout llAnnouncementRoot = (LinearLayout) rootView;

      id = R.id.looper_view;
      LooperView looperView = (LooperView) rootView.findViewById(id);
      if (looperView == null) {
        break missingId;
      }

      return new ViewAnnouncementLooperBinding((LinearLayout) rootView, flAnnouncementContainer,
          ivAnnouncementIcon1, ivAnnouncementIcon2, llAnnouncementRoot, looperView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

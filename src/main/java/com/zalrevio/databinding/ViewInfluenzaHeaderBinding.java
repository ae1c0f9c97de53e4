/*
 * Wraps the view_influenza_header layout: a LinearLayout root holding an ImageView and two
 * TextViews. bind looks up iv_level, tv_level_name and tv_summary in that order and stops at the
 * first missing one with a NullPointerException. Otherwise it stores all three in final fields for
 * the caller.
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

import com.zalrevio.R;

/**
 * Binds R.layout.view_influenza_header: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewInfluenzaHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final TextView tvLevelName;

  @NonNull
  public final TextView tvSummary;

  private ViewInfluenzaHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLevel,
      @NonNull TextView tvLevelName,
      @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.ivLevel = ivLevel;
    this.tvLevelName = tvLevelName;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfluenzaHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The returned root is not in any view tree yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfluenzaHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_influenza_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfluenzaHeaderBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The assignment casts the found view to ImageView, so an id bound to an unrelated class
      // fails with ClassCastException.
      id = R.id.iv_level;
      ImageView ivLevel = rootView.findViewById(id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.tv_level_name;
      TextView tvLevelName = rootView.findViewById(id);
      if (tvLevelName == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      // Only reached with all three views present. rootView must itself be a LinearLayout for the
      // cast to succeed.
      return new ViewInfluenzaHeaderBinding((LinearLayout) rootView, ivLevel, tvLevelName, tvSummary);
    }
    // A missing tv_level_name yields a message ending in id/tv_level_name, taken from the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

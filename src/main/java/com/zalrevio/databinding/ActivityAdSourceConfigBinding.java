/*
 * Wraps the ad source configuration layout in typed references to its back icon, list and title
 * bar. inflate builds the tree detached, adds it to the parent if asked, and then calls bind. bind
 * checks each id in turn and throws with the name of the first one that is absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.activity_ad_source_config: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityAdSourceConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Private, so only bind creates instances, after each of its lookups returned non-null.
   */
  private ActivityAdSourceConfigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdSourceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout parameters are derived for the root and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdSourceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ad_source_config, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, and with null this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdSourceConfigBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast fails if the root is not a
      // LinearLayout.
      return new ActivityAdSourceConfigBinding((LinearLayout) rootView, ivBack, recyclerView, titleBar);
    }
    // Turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

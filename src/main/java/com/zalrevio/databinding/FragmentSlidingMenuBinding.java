/*
 * Turns the sliding-menu layout into typed view references. inflate builds the tree from the
 * layout resource and passes its root to bind, which finds each required child by id and builds
 * the holder only when all of them exist. Callers that already have the tree can call bind
 * directly. Every reference is final once built, so callers read views through the holder with no
 * further lookups.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.dependencies.dragsortlistview.DragSortListView;

/**
 * Binds R.layout.fragment_sliding_menu: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentSlidingMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addCityButton;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final View bannerView;

  @NonNull
  public final TextView compareButton;

  @NonNull
  public final TextView editButton;

  /**
   * The view under menu_list must be a DragSortListView or a subclass, or the typed assignment in
   * bind fails at runtime.
   */
  @NonNull
  public final DragSortListView menuList;

  private FragmentSlidingMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addCityButton,
      @NonNull TextView backButton,
      @NonNull View bannerView,
      @NonNull TextView compareButton,
      @NonNull TextView editButton,
      @NonNull DragSortListView menuList) {
    this.rootView = rootView;
    this.addCityButton = addCityButton;
    this.backButton = backButton;
    this.bannerView = bannerView;
    this.compareButton = compareButton;
    this.editButton = editButton;
    this.menuList = menuList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSlidingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSlidingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from it without
    // being added to it. Attaching in a separate step keeps root as the layout's own top view,
    // which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_sliding_menu, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSlidingMenuBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.add_city_button;
      // The checks run in this order, so if several ids are absent, the exception names the
      // earliest one in the list.
      TextView addCityButton = rootView.findViewById(id);
      if (addCityButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.banner_view;
      View bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.compare_button;
      TextView compareButton = rootView.findViewById(id);
      if (compareButton == null) {
        break missingId;
      }

      id = R.id.edit_button;
      TextView editButton = rootView.findViewById(id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.menu_list;
      DragSortListView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      return new FragmentSlidingMenuBinding((LinearLayout) rootView, addCityButton, backButton, bannerView, compareButton, editButton, menuList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

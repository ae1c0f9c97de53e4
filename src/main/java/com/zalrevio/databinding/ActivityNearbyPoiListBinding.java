/*
 * Provides typed references to the views of the activity_nearby_poi_list layout. inflate produces
 * the tree and passes its root to bind, which checks ten ids in alphabetical order. At the first
 * absent id, bind throws an exception naming it. Otherwise it wraps the error and loading includes
 * in their own bindings and builds the instance. The fields are final and set only in the private
 * constructor, so they stay tied to the tree bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.activity_nearby_poi_list: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityNearbyPoiListBinding implements ViewBinding {
  /**
   * This is the root view handed to bind and returned by getRoot. It must be a LinearLayout, or
   * bind's final cast fails.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * This field is the included error layout's own binding, not its view, so its children are
   * reached through it. loadingLayout works the same way.
   */
  @NonNull
  public final LayoutCommonErrorBinding errorLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llProvinceSelect;

  @NonNull
  public final LayoutCommonLoadingBinding loadingLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvProvince;

  @NonNull
  public final TextView tvRadiusTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only by bind once every view is known to be non-null. tvProvince, tvRadiusTitle and
   * tvTitle are consecutive TextView parameters, so swapping them in bind's call would compile and
   * misbind.
   */
  private ActivityNearbyPoiListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull LayoutCommonErrorBinding errorLayout,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout llProvinceSelect,
      @NonNull LayoutCommonLoadingBinding loadingLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvProvince,
      @NonNull TextView tvRadiusTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.errorLayout = errorLayout;
    this.ivBack = ivBack;
    this.llProvinceSelect = llProvinceSelect;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvProvince = tvProvince;
    this.tvRadiusTitle = tvRadiusTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout that bind received, for setContentView or for adding to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNearbyPoiListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes are left unresolved until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNearbyPoiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root rather than parent, while parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.activity_nearby_poi_list, parent, false);
    // When attachToParent is true, parent has to be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNearbyPoiListBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Ids are checked alphabetically, so with tv_province and tv_title both absent, only
    // tv_province appears in the exception.
    missingId: {
      id = R.id.content_layout;
      // A view with this id but of another class throws a ClassCastException on assignment,
      // instead of being reported as missing.
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.error_layout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      // The error include is wrapped in its own binding before the next id, iv_back, is checked.
      LayoutCommonErrorBinding binding_errorLayout = LayoutCommonErrorBinding.bind(errorLayout);

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_province_select;
      LinearLayout llProvinceSelect = rootView.findViewById(id);
      if (llProvinceSelect == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      View loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }
      LayoutCommonLoadingBinding binding_loadingLayout = LayoutCommonLoadingBinding.bind(loadingLayout);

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

      id = R.id.tv_province;
      TextView tvProvince = rootView.findViewById(id);
      if (tvProvince == null) {
        break missingId;
      }

      id = R.id.tv_radius_title;
      TextView tvRadiusTitle = rootView.findViewById(id);
      if (tvRadiusTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only once all ten lookups succeeded.
      return new ActivityNearbyPoiListBinding((LinearLayout) rootView, contentLayout, binding_errorLayout, ivBack, llProvinceSelect, binding_loadingLayout, recyclerView, titleBar, tvProvince, tvRadiusTitle, tvTitle);
    }
    // id still holds the failed lookup's value; getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

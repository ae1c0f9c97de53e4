/*
 * Wraps the inflated fifteen-days layout in one object, so callers reach its views through public
 * final fields instead of making their own findViewById calls. Both inflate overloads end in bind.
 * bind searches the root for eleven ids in alphabetical order and wraps the loading include in its
 * own binding. It calls the private constructor only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the missing id. The root must be a LinearLayout, and each
 * field keeps pointing at the view found at bind time.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.CanForbiddenScrollViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds R.layout.fragment_fifteendays_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentFifteendaysLayoutBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot, which returns it typed as LinearLayout rather
   * than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivShare;

  /**
   * A nested binding, not a view: bind stores the result of LayoutFifteenLoadingBinding.bind
   * applied to the view found at R.id.layout_loading.
   */
  @NonNull
  public final LayoutFifteenLoadingBinding layoutLoading;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * Once inflated, a ViewStub removes itself from its parent, yet this final field still holds the
   * stub, not the view that replaced it.
   */
  @NonNull
  public final ViewStub stubNetworkError;

  @NonNull
  public final MagicIndicator tabIndicator;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final CanForbiddenScrollViewPager viewPager;

  /**
   * Private, so instances are built here only by bind, after every lookup has returned a non-null
   * view.
   */
  private FragmentFifteendaysLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View backgroundView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground,
      @NonNull ImageView ivShare,
      @NonNull LayoutFifteenLoadingBinding layoutLoading,
      @NonNull LinearLayout llContent,
      @NonNull RelativeLayout rlTop,
      @NonNull ViewStub stubNetworkError,
      @NonNull MagicIndicator tabIndicator,
      @NonNull TextView tvAreaName,
      @NonNull CanForbiddenScrollViewPager viewPager) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivShare = ivShare;
    this.layoutLoading = layoutLoading;
    this.llContent = llContent;
    this.rlTop = rlTop;
    this.stubNetworkError = stubNetworkError;
    this.tabIndicator = tabIndicator;
    this.tvAreaName = tvAreaName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFifteendaysLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent LayoutParams and stays detached; the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFifteendaysLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets LayoutInflater build LayoutParams from it
    // while still returning the layout root; attachToParent true therefore needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.fragment_fifteendays_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFifteendaysLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Ids are checked alphabetically, not in layout order, so with several views missing only the
    // alphabetically first is reported.
    missingId: {
      id = R.id.background_view;
      // findViewById searches the root and all its descendants, and its generic result is cast on
      // assignment, so a view of another class at this id throws ClassCastException.
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      View layoutLoading = rootView.findViewById(id);
      if (layoutLoading == null) {
        break missingId;
      }
      // The include is bound as soon as its root is found, before the later ids are checked.
      LayoutFifteenLoadingBinding binding_layoutLoading = LayoutFifteenLoadingBinding.bind(layoutLoading);

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = rootView.findViewById(id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.stub_network_error;
      ViewStub stubNetworkError = rootView.findViewById(id);
      if (stubNetworkError == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = rootView.findViewById(id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tv_area_name;
      TextView tvAreaName = rootView.findViewById(id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CanForbiddenScrollViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new FragmentFifteendaysLayoutBinding((LinearLayout) rootView, backgroundView, ivBack, ivBackground, ivShare, binding_layoutLoading, llContent, rlTop, stubNetworkError, tabIndicator, tvAreaName, viewPager);
    }
    // getResourceName returns package:type/entry, so a missing tv_area_name yields a message
    // ending in ":id/tv_area_name".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

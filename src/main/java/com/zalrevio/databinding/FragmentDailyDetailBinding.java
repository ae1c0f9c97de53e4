/*
 * Wraps fragment_daily_detail: a LinearLayout root with two ImageViews, a RecyclerView and four
 * plain Views. inflate builds the tree and passes its root to bind, which can also bind an
 * existing tree. bind resolves each of the seven ids in turn and creates the object only once the
 * last lookup succeeds. An absent id ends the method with a NullPointerException naming it.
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
 * Binds R.layout.fragment_daily_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentDailyDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final ImageView ivTranslate;

  /**
   * The androidx RecyclerView is only found here. Nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView rvDailyDetail;

  /**
   * The four background fields are typed as plain View, so any view class under those ids passes
   * bind.
   */
  @NonNull
  public final View viewBottomBg;

  @NonNull
  public final View viewLoadingBg;

  @NonNull
  public final View viewMidBg;

  @NonNull
  public final View viewTopBg;

  /**
   * Private; bind is the only caller and passes views that are already non-null.
   */
  private FragmentDailyDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivScale,
      @NonNull ImageView ivTranslate,
      @NonNull RecyclerView rvDailyDetail,
      @NonNull View viewBottomBg,
      @NonNull View viewLoadingBg,
      @NonNull View viewMidBg,
      @NonNull View viewTopBg) {
    this.rootView = rootView;
    this.ivScale = ivScale;
    this.ivTranslate = ivTranslate;
    this.rvDailyDetail = rvDailyDetail;
    this.viewBottomBg = viewBottomBg;
    this.viewLoadingBg = viewLoadingBg;
    this.viewMidBg = viewMidBg;
    this.viewTopBg = viewTopBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: no parent, so the root's layout_ attributes are not applied, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which bind later casts
    // to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_daily_detail, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run alphabetically by id name, so a layout missing both iv_scale and view_top_bg
      // reports iv_scale.
      id = R.id.iv_scale;
      ImageView ivScale = rootView.findViewById(id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.iv_translate;
      ImageView ivTranslate = rootView.findViewById(id);
      if (ivTranslate == null) {
        break missingId;
      }

      id = R.id.rv_daily_detail;
      // The generic findViewById casts to RecyclerView on assignment. A view of another class
      // under rv_daily_detail throws ClassCastException here.
      RecyclerView rvDailyDetail = rootView.findViewById(id);
      if (rvDailyDetail == null) {
        break missingId;
      }

      id = R.id.view_bottom_bg;
      View viewBottomBg = rootView.findViewById(id);
      if (viewBottomBg == null) {
        break missingId;
      }

      id = R.id.view_loading_bg;
      View viewLoadingBg = rootView.findViewById(id);
      if (viewLoadingBg == null) {
        break missingId;
      }

      id = R.id.view_mid_bg;
      View viewMidBg = rootView.findViewById(id);
      if (viewMidBg == null) {
        break missingId;
      }

      id = R.id.view_top_bg;
      View viewTopBg = rootView.findViewById(id);
      if (viewTopBg == null) {
        break missingId;
      }

      // Every lookup returned a view. The root must be a LinearLayout, or ClassCastException is
      // thrown.
      return new FragmentDailyDetailBinding((LinearLayout) rootView, ivScale, ivTranslate, rvDailyDetail, viewBottomBg, viewLoadingBg, viewMidBg, viewTopBg);
    }
    // id keeps the value from the break. For example, with view_mid_bg absent, the message ends
    // with the resource name ending id/view_mid_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

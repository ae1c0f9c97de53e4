/*
 * Binds a layout with a LinearLayout root that holds two LinearLayouts and two TextViews. bind
 * looks up the four ids in a fixed order and returns only when all are found. The inflate
 * overloads route through bind, so no field of a returned binding is null.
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

/**
 * Binds R.layout.view_skiing_detail_introduce: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSkiingDetailIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final LinearLayout slipwayLayout;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvSlipway;

  private ViewSkiingDetailIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout descLayout,
      @NonNull LinearLayout slipwayLayout,
      @NonNull TextView tvDesc,
      @NonNull TextView tvSlipway) {
    this.rootView = rootView;
    this.descLayout = descLayout;
    this.slipwayLayout = slipwayLayout;
    this.tvDesc = tvDesc;
    this.tvSlipway = tvSlipway;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkiingDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkiingDetailIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_skiing_detail_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkiingDetailIntroduceBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookup order is desc_layout, slipway_layout, tv_desc, tv_slipway. If tv_desc and
      // tv_slipway are both absent, id holds R.id.tv_desc at the break, so the message names
      // tv_desc.
      id = R.id.desc_layout;
      LinearLayout descLayout = rootView.findViewById(id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.slipway_layout;
      LinearLayout slipwayLayout = rootView.findViewById(id);
      if (slipwayLayout == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_slipway;
      TextView tvSlipway = rootView.findViewById(id);
      if (tvSlipway == null) {
        break missingId;
      }

      // All four views have been found by this point. The cast on the root is the last step that
      // can fail, with ClassCastException if the root is not a LinearLayout.
      return new ViewSkiingDetailIntroduceBinding((LinearLayout) rootView, descLayout, slipwayLayout, tvDesc, tvSlipway);
    }
    // Reached only through a break, so id names exactly the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

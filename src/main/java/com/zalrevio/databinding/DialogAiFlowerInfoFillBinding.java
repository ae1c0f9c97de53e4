/*
 * Wraps dialog_ai_flower_info_fill: a close image, three RecyclerViews and three text views,
 * exposed as final fields over a LinearLayout root. inflate creates the tree and passes it to
 * bind. bind resolves the seven ids in a fixed order, so the first missing one is the one
 * reported.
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
 * Binds R.layout.dialog_ai_flower_info_fill: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogAiFlowerInfoFillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Three separate RecyclerView fields, rvAction, rvEnvironment and rvSoilStatus, each bound from
   * its own id. All three must be present in the layout.
   */
  @NonNull
  public final RecyclerView rvAction;

  @NonNull
  public final RecyclerView rvEnvironment;

  @NonNull
  public final RecyclerView rvSoilStatus;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSoil;

  @NonNull
  public final TextView tvWater;

  /**
   * Private; bind is the only caller and passes only views that have already been found.
   */
  private DialogAiFlowerInfoFillBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose,
      @NonNull RecyclerView rvAction,
      @NonNull RecyclerView rvEnvironment,
      @NonNull RecyclerView rvSoilStatus,
      @NonNull TextView tvConfirm,
      @NonNull TextView tvSoil,
      @NonNull TextView tvWater) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvAction = rvAction;
    this.rvEnvironment = rvEnvironment;
    this.rvSoilStatus = rvSoilStatus;
    this.tvConfirm = tvConfirm;
    this.tvSoil = tvSoil;
    this.tvWater = tvWater;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFlowerInfoFillBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root is not attached when returned.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFlowerInfoFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only so the inflater can build layout params for the root;
    // addView happens separately.
    View root = inflater.inflate(R.layout.dialog_ai_flower_info_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFlowerInfoFillBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_action;
      // A view found under rv_action that is not a RecyclerView throws ClassCastException at this
      // assignment, not the missing-id exception.
      RecyclerView rvAction = rootView.findViewById(id);
      if (rvAction == null) {
        break missingId;
      }

      id = R.id.rv_environment;
      RecyclerView rvEnvironment = rootView.findViewById(id);
      if (rvEnvironment == null) {
        break missingId;
      }

      // Example: if only rv_soil_status is absent, iv_close, rv_action and rv_environment pass, id
      // holds R.id.rv_soil_status, and that name reaches the message.
      id = R.id.rv_soil_status;
      RecyclerView rvSoilStatus = rootView.findViewById(id);
      if (rvSoilStatus == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_soil;
      TextView tvSoil = rootView.findViewById(id);
      if (tvSoil == null) {
        break missingId;
      }

      id = R.id.tv_water;
      TextView tvWater = rootView.findViewById(id);
      if (tvWater == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last check. It runs only when all seven children were
      // found.
      return new DialogAiFlowerInfoFillBinding((LinearLayout) rootView, ivClose, rvAction, rvEnvironment, rvSoilStatus, tvConfirm, tvSoil, tvWater);
    }
    // Only the first missing id is reported. Views after it in the order are never looked up in
    // that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the eight child views of the dialog_member_ship_expired layout, seven TextViews and one
 * ImageView under a LinearLayout root, as public final fields. Both inflate overloads create the
 * tree and pass it to bind, which resolves the ids in field order and constructs the binding only
 * if none is missing. btn_close, iv_agree, tv_agreement, tv_content and tv_title are the same R.id
 * constants other bindings look up, but each lookup searches only this root's tree.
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
 * Binds R.layout.dialog_member_ship_expired: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogMemberShipExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final TextView labelDialogButton;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies views it has already checked, so every field is non-null.
   */
  private DialogMemberShipExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose,
      @NonNull TextView btnConfirm,
      @NonNull ImageView ivAgree,
      @NonNull TextView labelDialogButton,
      @NonNull TextView tvAgreement,
      @NonNull TextView tvContent,
      @NonNull TextView tvSubContent,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.ivAgree = ivAgree;
    this.labelDialogButton = labelDialogButton;
    this.tvAgreement = tvAgreement;
    this.tvContent = tvContent;
    this.tvSubContent = tvSubContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberShipExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root stays detached and its layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberShipExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below handles attachToParent instead of the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_member_ship_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberShipExpiredBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The only non-TextView lookup here. The generic findViewById casts on assignment, so a
      // different view class under iv_agree throws ClassCastException rather than the missing-view
      // exception.
      id = R.id.iv_agree;
      ImageView ivAgree = rootView.findViewById(id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.label_dialog_button;
      TextView labelDialogButton = rootView.findViewById(id);
      if (labelDialogButton == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_sub_content;
      TextView tvSubContent = rootView.findViewById(id);
      if (tvSubContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight lookups passed; the root cast requires the layout's top element to be a
      // LinearLayout.
      return new DialogMemberShipExpiredBinding((LinearLayout) rootView, btnClose, btnConfirm, ivAgree, labelDialogButton, tvAgreement, tvContent, tvSubContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

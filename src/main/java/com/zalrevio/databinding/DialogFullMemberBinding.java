/*
 * Resolves the eighteen child views of the dialog_full_member layout into typed public fields of
 * one binding object whose root is a LinearLayout. Callers either call inflate, which builds the
 * tree and passes it on, or call bind on a tree they already have. bind checks each id in a fixed
 * order and stops at the first one that is absent. Five fields are typed as plain View, so callers
 * can use only View methods on them. The rest carry their widget types, including
 * OperationLottieView, which the layout must supply under lottie_view.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.midware.advertise.homeArc.OperationLottieView;

/**
 * Binds R.layout.dialog_full_member: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogFullMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAgree;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivSku;

  /**
   * Typed as plain View, as are layoutClose, layoutConfirm, layoutPulse and layoutSku, so callers
   * get only View methods such as setOnClickListener or setVisibility without a cast.
   */
  @NonNull
  public final View layoutAgreement;

  @NonNull
  public final View layoutClose;

  @NonNull
  public final View layoutConfirm;

  /**
   * Unlike the plain View layout_ fields, this one is a FrameLayout, so callers can add or remove
   * children through it.
   */
  @NonNull
  public final FrameLayout layoutCorner;

  @NonNull
  public final View layoutPulse;

  @NonNull
  public final View layoutSku;

  /**
   * This field is a TextView even though it shares the layout_ prefix with the container fields.
   * Changing its XML tag to a non-TextView would make the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final TextView layoutSubButton;

  /**
   * The layout must declare lottie_view with the OperationLottieView class or a subclass for the
   * typed lookup in bind to succeed.
   */
  @NonNull
  public final OperationLottieView lottieView;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCorner;

  @NonNull
  public final TextView tvDayCount;

  @NonNull
  public final TextView tvSubButton;

  /**
   * Private and called only from bind, after every one of the eighteen lookups returned non-null,
   * so no field is ever null.
   */
  private DialogFullMemberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAgree,
      @NonNull ImageView ivHint,
      @NonNull ImageView ivSku,
      @NonNull View layoutAgreement,
      @NonNull View layoutClose,
      @NonNull View layoutConfirm,
      @NonNull FrameLayout layoutCorner,
      @NonNull View layoutPulse,
      @NonNull View layoutSku,
      @NonNull TextView layoutSubButton,
      @NonNull OperationLottieView lottieView,
      @NonNull TextView tvAgreement,
      @NonNull TextView tvClose,
      @NonNull TextView tvConfirm,
      @NonNull TextView tvContent,
      @NonNull TextView tvCorner,
      @NonNull TextView tvDayCount,
      @NonNull TextView tvSubButton) {
    this.rootView = rootView;
    this.ivAgree = ivAgree;
    this.ivHint = ivHint;
    this.ivSku = ivSku;
    this.layoutAgreement = layoutAgreement;
    this.layoutClose = layoutClose;
    this.layoutConfirm = layoutConfirm;
    this.layoutCorner = layoutCorner;
    this.layoutPulse = layoutPulse;
    this.layoutSku = layoutSku;
    this.layoutSubButton = layoutSubButton;
    this.lottieView = lottieView;
    this.tvAgreement = tvAgreement;
    this.tvClose = tvClose;
    this.tvConfirm = tvConfirm;
    this.tvContent = tvContent;
    this.tvCorner = tvCorner;
    this.tvDayCount = tvDayCount;
    this.tvSubButton = tvSubButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFullMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams, and the root
    // has none until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFullMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can generate matching LayoutParams. Attachment is
    // left to the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_full_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFullMemberBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in constructor-argument order, and id is overwritten before each one. So a
      // layout lacking both iv_hint and tv_close reports iv_hint, the earlier of the two.
      id = R.id.iv_agree;
      ImageView ivAgree = rootView.findViewById(id);
      if (ivAgree == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = rootView.findViewById(id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_sku;
      ImageView ivSku = rootView.findViewById(id);
      if (ivSku == null) {
        break missingId;
      }

      id = R.id.layout_agreement;
      View layoutAgreement = rootView.findViewById(id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = R.id.layout_close;
      View layoutClose = rootView.findViewById(id);
      if (layoutClose == null) {
        break missingId;
      }

      id = R.id.layout_confirm;
      View layoutConfirm = rootView.findViewById(id);
      if (layoutConfirm == null) {
        break missingId;
      }

      id = R.id.layout_corner;
      FrameLayout layoutCorner = rootView.findViewById(id);
      if (layoutCorner == null) {
        break missingId;
      }

      id = R.id.layout_pulse;
      View layoutPulse = rootView.findViewById(id);
      if (layoutPulse == null) {
        break missingId;
      }

      id = R.id.layout_sku;
      View layoutSku = rootView.findViewById(id);
      if (layoutSku == null) {
        break missingId;
      }

      id = R.id.layout_sub_button;
      TextView layoutSubButton = rootView.findViewById(id);
      if (layoutSubButton == null) {
        break missingId;
      }

      // findViewById is generic, so the result is cast to OperationLottieView on assignment. A
      // view of another class under this id throws ClassCastException instead of reaching the
      // missing-view path.
      id = R.id.lottie_view;
      OperationLottieView lottieView = rootView.findViewById(id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_corner;
      TextView tvCorner = rootView.findViewById(id);
      if (tvCorner == null) {
        break missingId;
      }

      id = R.id.tv_day_count;
      TextView tvDayCount = rootView.findViewById(id);
      if (tvDayCount == null) {
        break missingId;
      }

      id = R.id.tv_sub_button;
      TextView tvSubButton = rootView.findViewById(id);
      if (tvSubButton == null) {
        break missingId;
      }

      // Every local here was checked non-null above; the root is cast to LinearLayout, matching
      // the field and the return type of getRoot.
      return new DialogFullMemberBinding((LinearLayout) rootView, ivAgree, ivHint, ivSku, layoutAgreement, layoutClose, layoutConfirm, layoutCorner, layoutPulse, layoutSku, layoutSubButton, lottieView, tvAgreement, tvClose, tvConfirm, tvContent, tvCorner, tvDayCount, tvSubButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the five TextViews of the dialog_ai_statement layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and hand it to bind. bind resolves each
 * id with findViewById, in field order, and constructs the binding only when all five are found;
 * otherwise it throws naming the first id it could not find. Callers then read the public final
 * fields and place getRoot() in a dialog or parent.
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
 * Binds R.layout.dialog_ai_statement: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogAiStatementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView tvAlgorithm;

  @NonNull
  public final TextView tvAlgorithmImage;

  @NonNull
  public final TextView tvNoImage;

  @NonNull
  public final TextView tvRecordNo;

  /**
   * Private, so every instance comes out of bind with all five views already checked as non-null.
   */
  private DialogAiStatementBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnClose,
      @NonNull TextView tvAlgorithm,
      @NonNull TextView tvAlgorithmImage,
      @NonNull TextView tvNoImage,
      @NonNull TextView tvRecordNo) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvAlgorithm = tvAlgorithm;
    this.tvAlgorithmImage = tvAlgorithmImage;
    this.tvNoImage = tvNoImage;
    this.tvRecordNo = tvRecordNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiStatementBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout_ attributes produce no LayoutParams; use the
    // three-argument overload when a parent exists.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams suited to that parent without
    // attaching the view. The addView below does the attaching, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_ai_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiStatementBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_algorithm;
      TextView tvAlgorithm = rootView.findViewById(id);
      if (tvAlgorithm == null) {
        break missingId;
      }

      id = R.id.tv_algorithm_image;
      TextView tvAlgorithmImage = rootView.findViewById(id);
      if (tvAlgorithmImage == null) {
        break missingId;
      }

      id = R.id.tv_no_image;
      TextView tvNoImage = rootView.findViewById(id);
      if (tvNoImage == null) {
        break missingId;
      }

      id = R.id.tv_record_no;
      TextView tvRecordNo = rootView.findViewById(id);
      if (tvRecordNo == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here rather than the missing-view exception.
      return new DialogAiStatementBinding((LinearLayout) rootView, btnClose, tvAlgorithm, tvAlgorithmImage, tvNoImage, tvRecordNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the text, copy and close views of the diagnostic detail dialog. inflate builds
 * R.layout.nd_dialog_diagnostic_detail and hands the root to bind, which finds the three views by
 * id in that order and returns a binding only if every one is present, else throws a
 * NullPointerException naming the first absent id.
 */
package com.zalrevio.netdiagnostic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.netdiagnostic.R;

/**
 * Binds R.layout.nd_dialog_diagnostic_detail: a field per view that its users reach, looked up by id once in bind.
 */
public final class NdDialogDiagnosticDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView closeButton;

  private NdDialogDiagnosticDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detailText,
      @NonNull TextView copyButton,
      @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.copyButton = copyButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NdDialogDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NdDialogDiagnosticDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; with attachToParent true
    // the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.nd_dialog_diagnostic_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NdDialogDiagnosticDetailBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Example: a layout lacking only copy_button passes detail_text, breaks at copy_button and
    // never looks up close_button.
    missingId: {
      id = R.id.detail_text;
      TextView detailText = rootView.findViewById(id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.copy_button;
      TextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException for any other root type.
      return new NdDialogDiagnosticDetailBinding((LinearLayout) rootView, detailText, copyButton, closeButton);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

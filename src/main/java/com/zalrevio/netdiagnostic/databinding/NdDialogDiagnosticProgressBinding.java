package com.zalrevio.netdiagnostic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.netdiagnostic.R;

/**
 * Binds R.layout.nd_dialog_diagnostic_progress: a field per view that its users reach, looked up by id once in bind.
 */
public final class NdDialogDiagnosticProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout preparingLayout;

  @NonNull
  public final TextView preparingText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView logTextView;

  @NonNull
  public final TextView exportResultText;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView reportAgainButton;

  @NonNull
  public final TextView closeButton;

  private NdDialogDiagnosticProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout preparingLayout,
      @NonNull TextView preparingText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView logTextView,
      @NonNull TextView exportResultText,
      @NonNull TextView primaryButton,
      @NonNull TextView exportButton,
      @NonNull TextView copyButton,
      @NonNull TextView reportAgainButton,
      @NonNull TextView closeButton) {
    this.rootView = rootView;
    this.preparingLayout = preparingLayout;
    this.preparingText = preparingText;
    this.progressBar = progressBar;
    this.logTextView = logTextView;
    this.exportResultText = exportResultText;
    this.primaryButton = primaryButton;
    this.exportButton = exportButton;
    this.copyButton = copyButton;
    this.reportAgainButton = reportAgainButton;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NdDialogDiagnosticProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NdDialogDiagnosticProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nd_dialog_diagnostic_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NdDialogDiagnosticProgressBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.preparing_layout;
      LinearLayout preparingLayout = rootView.findViewById(id);
      if (preparingLayout == null) {
        break missingId;
      }

      id = R.id.preparing_text;
      TextView preparingText = rootView.findViewById(id);
      if (preparingText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.log_text_view;
      TextView logTextView = rootView.findViewById(id);
      if (logTextView == null) {
        break missingId;
      }

      id = R.id.export_result_text;
      TextView exportResultText = rootView.findViewById(id);
      if (exportResultText == null) {
        break missingId;
      }

      id = R.id.primary_button;
      TextView primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      TextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.report_again_button;
      TextView reportAgainButton = rootView.findViewById(id);
      if (reportAgainButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      return new NdDialogDiagnosticProgressBinding((LinearLayout) rootView, preparingLayout, preparingText, progressBar, logTextView, exportResultText, primaryButton, exportButton, copyButton, reportAgainButton, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

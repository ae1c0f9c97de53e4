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
 * Binds R.layout.nd_item_diagnostic_data: a field per view that its users reach, looked up by id once in bind.
 */
public final class NdItemDiagnosticDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final TextView diagnosticIdText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView networkText;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView reportStatusText;

  @NonNull
  public final TextView reportAliTimeText;

  @NonNull
  public final TextView detailButton;

  @NonNull
  public final TextView copyButton;

  @NonNull
  public final TextView deleteButton;

  private NdItemDiagnosticDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowContainer,
      @NonNull TextView diagnosticIdText,
      @NonNull TextView timeText,
      @NonNull TextView typeText,
      @NonNull TextView networkText,
      @NonNull TextView reasonText,
      @NonNull TextView reportStatusText,
      @NonNull TextView reportAliTimeText,
      @NonNull TextView detailButton,
      @NonNull TextView copyButton,
      @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.rowContainer = rowContainer;
    this.diagnosticIdText = diagnosticIdText;
    this.timeText = timeText;
    this.typeText = typeText;
    this.networkText = networkText;
    this.reasonText = reasonText;
    this.reportStatusText = reportStatusText;
    this.reportAliTimeText = reportAliTimeText;
    this.detailButton = detailButton;
    this.copyButton = copyButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NdItemDiagnosticDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NdItemDiagnosticDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nd_item_diagnostic_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NdItemDiagnosticDataBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.row_container;
      LinearLayout rowContainer = rootView.findViewById(id);
      if (rowContainer == null) {
        break missingId;
      }

      id = R.id.diagnostic_id_text;
      TextView diagnosticIdText = rootView.findViewById(id);
      if (diagnosticIdText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.type_text;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      id = R.id.network_text;
      TextView networkText = rootView.findViewById(id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.reason_text;
      TextView reasonText = rootView.findViewById(id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.report_status_text;
      TextView reportStatusText = rootView.findViewById(id);
      if (reportStatusText == null) {
        break missingId;
      }

      id = R.id.report_ali_time_text;
      TextView reportAliTimeText = rootView.findViewById(id);
      if (reportAliTimeText == null) {
        break missingId;
      }

      id = R.id.detail_button;
      TextView detailButton = rootView.findViewById(id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.copy_button;
      TextView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      TextView deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      return new NdItemDiagnosticDataBinding((LinearLayout) rootView, rowContainer, diagnosticIdText, timeText, typeText, networkText, reasonText, reportStatusText, reportAliTimeText, detailButton, copyButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

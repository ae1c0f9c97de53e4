/*
 * Holds the views of the diagnostic data management screen, looked up by id once so that callers
 * reach them as fields. inflate builds the layout and passes it to bind. bind checks each required
 * view in turn and creates the binding only when all of them are found. The constructor is
 * private, so instances come only from bind.
 */
package com.zalrevio.netdiagnostic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.netdiagnostic.R;

/**
 * Binds R.layout.nd_activity_diagnostic_data_management: a field per view that its users reach, looked up by id once in bind.
 */
public final class NdActivityDiagnosticDataManagementBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView clearAllButton;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  private NdActivityDiagnosticDataManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout titleBar,
      @NonNull TextView backButton,
      @NonNull TextView clearAllButton,
      @NonNull TextView reportButton,
      @NonNull ProgressBar loadingView,
      @NonNull TextView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.clearAllButton = clearAllButton;
    this.reportButton = reportButton;
    this.loadingView = loadingView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NdActivityDiagnosticDataManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NdActivityDiagnosticDataManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards only when asked. With attachToParent
    // true, the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.nd_activity_diagnostic_data_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NdActivityDiagnosticDataManagementBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Views are checked in field order, and the first missing one ends the checks.
      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      TextView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.clear_all_button;
      TextView clearAllButton = rootView.findViewById(id);
      if (clearAllButton == null) {
        break missingId;
      }

      id = R.id.report_button;
      TextView reportButton = rootView.findViewById(id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new NdActivityDiagnosticDataManagementBinding((LinearLayout) rootView, titleBar, backButton, clearAllButton, reportButton, loadingView, emptyView, recyclerView);
    }
    // getResourceName turns the numeric id into its full resource name for the message, ending for
    // example in id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every field of a binding that is created is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

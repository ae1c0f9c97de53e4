/*
 * Inflates or wraps the report app bar layout and gathers its two children into a fixed holder
 * whose getRoot returns the LinearLayout root. Each inflate overload creates the tree and passes
 * it to bind, which does the only findViewById calls. Reusing the returned fields avoids searching
 * the tree again.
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
 * Binds R.layout.view_ai_report_app_bar: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiReportAppBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so only View members are available without a cast.
   */
  @NonNull
  public final View lookMoreView;

  @NonNull
  public final TextView reportButton;

  private ViewAiReportAppBarBinding(@NonNull LinearLayout rootView,
      @NonNull View lookMoreView,
      @NonNull TextView reportButton) {
    this.rootView = rootView;
    this.lookMoreView = lookMoreView;
    this.reportButton = reportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used for layout params and nothing is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportAppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_report_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportAppBarBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // findViewById also checks rootView itself and returns the first match in depth-first order,
      // so a repeated id resolves to the earlier view.
      id = R.id.look_more_view;
      View lookMoreView = rootView.findViewById(id);
      if (lookMoreView == null) {
        break missingId;
      }

      id = R.id.report_button;
      // The lookup's type comes from this variable. A view with this id whose class is not a
      // TextView fails here with ClassCastException.
      TextView reportButton = rootView.findViewById(id);
      if (reportButton == null) {
        break missingId;
      }

      // The holder is built only when both children were found, so neither field is ever null.
      return new ViewAiReportAppBarBinding((LinearLayout) rootView, lookMoreView, reportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

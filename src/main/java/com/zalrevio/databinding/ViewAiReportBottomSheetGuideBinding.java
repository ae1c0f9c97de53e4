/*
 * Inflates or wraps the guide layout shown in the report bottom sheet and exposes a plain View and
 * a TextView under a LinearLayout root. bind resolves guide_slide and then guide_tip. It either
 * constructs the holder or throws naming the first id not found.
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
 * Binds R.layout.view_ai_report_bottom_sheet_guide: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiReportBottomSheetGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A plain View, so callers get only View members without casting.
   */
  @NonNull
  public final View guideSlide;

  @NonNull
  public final TextView guideTip;

  private ViewAiReportBottomSheetGuideBinding(@NonNull LinearLayout rootView,
      @NonNull View guideSlide,
      @NonNull TextView guideTip) {
    this.rootView = rootView;
    this.guideSlide = guideSlide;
    this.guideTip = guideTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportBottomSheetGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportBottomSheetGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent can be null only when attachToParent is false. Otherwise the addView call below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.view_ai_report_bottom_sheet_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportBottomSheetGuideBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The search covers rootView and all its descendants, depth first. A duplicated id binds
      // whichever view is met first.
      id = R.id.guide_slide;
      View guideSlide = rootView.findViewById(id);
      if (guideSlide == null) {
        break missingId;
      }

      id = R.id.guide_tip;
      TextView guideTip = rootView.findViewById(id);
      if (guideTip == null) {
        break missingId;
      }

      // The constructor is reached only when both lookups are non-null, so both fields are
      // non-null.
      return new ViewAiReportBottomSheetGuideBinding((LinearLayout) rootView, guideSlide, guideTip);
    }
    // getResourceName gives a name such as package:id/guide_tip, so the message shows which layout
    // entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

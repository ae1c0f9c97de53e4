/*
 * Wraps the report's bottom information layout: a custom scrolling city view and two text views
 * under a LinearLayout root. inflate creates the tree, and bind resolves scroll_city, summary and
 * time in that order. The result is an immutable holder, or a NullPointerException naming the
 * first id that bind could not find.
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
import com.zalrevio.aireport.view.AIReportScrollCityView;

/**
 * Binds R.layout.view_ai_report_bottom_info: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiReportBottomInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AIReportScrollCityView scrollCity;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView time;

  /**
   * Private, so bind is the only path to an instance, and every field is non-null once the
   * instance exists.
   */
  private ViewAiReportBottomInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AIReportScrollCityView scrollCity,
      @NonNull TextView summary,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.scrollCity = scrollCity;
    this.summary = summary;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiReportBottomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiReportBottomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not added here even when attachToParent is true. The explicit addView below does
    // that, after inflate has returned the root itself.
    View root = inflater.inflate(R.layout.view_ai_report_bottom_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiReportBottomInfoBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // The order sets the reported id. If summary and time are both missing, scroll_city
      // resolves, summary returns null, and the exception names summary without time ever being
      // searched.
      id = R.id.scroll_city;
      AIReportScrollCityView scrollCity = rootView.findViewById(id);
      if (scrollCity == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      // Casting only here means a wrong root type is reported only after every child lookup has
      // passed.
      return new ViewAiReportBottomInfoBinding((LinearLayout) rootView, scrollCity, summary, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a plain NullPointerException carrying the resource name, so a handler for
    // missing views has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

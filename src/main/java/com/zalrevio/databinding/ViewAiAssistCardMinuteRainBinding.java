/*
 * Binds a card layout with six required children under a LinearLayout root: a LinearLayout, an
 * image view, two plain text views, and two views from the aiassist.view and view packages. bind
 * runs the six lookups in a fixed order, stops at the first one that comes back null and reports
 * its id. When all six succeed, it stores them in final fields.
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
import com.zalrevio.aiassist.view.AIAssistMinuteRainTrendView;
import com.zalrevio.view.EllipsizeTextView;

/**
 * Binds R.layout.view_ai_assist_card_minute_rain: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistCardMinuteRainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * No click listener is set here; the binding only holds the reference under R.id.click_area.
   */
  @NonNull
  public final LinearLayout clickArea;

  @NonNull
  public final ImageView ivDetailArrow;

  @NonNull
  public final AIAssistMinuteRainTrendView trendView;

  /**
   * Must be an EllipsizeTextView under R.id.tv_description; a plain TextView there would fail the
   * assignment.
   */
  @NonNull
  public final EllipsizeTextView tvDescription;

  @NonNull
  public final TextView tvDetailLink;

  @NonNull
  public final TextView tvTitle;

  private ViewAiAssistCardMinuteRainBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clickArea,
      @NonNull ImageView ivDetailArrow,
      @NonNull AIAssistMinuteRainTrendView trendView,
      @NonNull EllipsizeTextView tvDescription,
      @NonNull TextView tvDetailLink,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clickArea = clickArea;
    this.ivDetailArrow = ivDetailArrow;
    this.trendView = trendView;
    this.tvDescription = tvDescription;
    this.tvDetailLink = tvDetailLink;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistCardMinuteRainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistCardMinuteRainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater size the root from the parent's
    // LayoutParams type. addView then attaches it as a separate step.
    View root = inflater.inflate(R.layout.view_ai_assist_card_minute_rain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistCardMinuteRainBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.click_area;
      LinearLayout clickArea = rootView.findViewById(id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.iv_detail_arrow;
      ImageView ivDetailArrow = rootView.findViewById(id);
      if (ivDetailArrow == null) {
        break missingId;
      }

      id = R.id.trend_view;
      // If trend_view is missing, tv_description, tv_detail_link and tv_title are never looked up.
      AIAssistMinuteRainTrendView trendView = rootView.findViewById(id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      EllipsizeTextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_detail_link;
      TextView tvDetailLink = rootView.findViewById(id);
      if (tvDetailLink == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes after the six lookups, so a non-LinearLayout root that has every id
      // still fails here with ClassCastException.
      return new ViewAiAssistCardMinuteRainBinding((LinearLayout) rootView, clickArea, ivDetailArrow, trendView, tvDescription, tvDetailLink, tvTitle);
    }
    // Example: for a tree lacking only tv_title, five lookups succeed, id ends as R.id.tv_title,
    // and the message ends with that name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout with a LinearLayout root that holds two LinearLayouts and a TextView under
 * item_container, tips_layout and tips_text. The inflate overloads inflate the layout, attach it
 * when asked and pass the root to bind. bind resolves the three ids in that order and returns only
 * when each one is found.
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
 * Binds R.layout.view_skiing_detail_today: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSkiingDetailTodayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final LinearLayout tipsLayout;

  @NonNull
  public final TextView tipsText;

  private ViewSkiingDetailTodayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemContainer,
      @NonNull LinearLayout tipsLayout,
      @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.tipsLayout = tipsLayout;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSkiingDetailTodayBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and no attach, so the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSkiingDetailTodayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_skiing_detail_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSkiingDetailTodayBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.item_container;
      LinearLayout itemContainer = rootView.findViewById(id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      LinearLayout tipsLayout = rootView.findViewById(id);
      if (tipsLayout == null) {
        break missingId;
      }

      // Reached only after item_container and tips_layout were found. If tips_text alone is
      // missing, id is R.id.tips_text when the block is left, and the message names it.
      id = R.id.tips_text;
      TextView tipsText = rootView.findViewById(id);
      if (tipsText == null) {
        break missingId;
      }

      // The root is cast only now, after all three lookups. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new ViewSkiingDetailTodayBinding((LinearLayout) rootView, itemContainer, tipsLayout, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

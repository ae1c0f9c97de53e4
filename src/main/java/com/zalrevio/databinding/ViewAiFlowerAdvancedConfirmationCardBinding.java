/*
 * Binds the view_ai_flower_advanced_confirmation_card layout: a LinearLayout root holding a
 * RecyclerView, three TextViews and a plain View. inflate creates the tree and calls bind. bind
 * checks five IDs in order and either returns a binding holding all of them or throws, naming the
 * first one missing.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ViewAiFlowerAdvancedConfirmationCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Bound as is: nothing here sets an adapter or layout manager, so the caller must do so before
   * the list can show items.
   */
  @NonNull
  public final RecyclerView optionsList;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView howToDoText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View cardTitleLine;

  private ViewAiFlowerAdvancedConfirmationCardBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOptions, @NonNull TextView tvDesc, @NonNull TextView tvHowToDo,
      @NonNull TextView tvTitle, @NonNull View vCardTitleLine) {
    this.root = rootView;
    this.optionsList = rvOptions;
    this.descText = tvDesc;
    this.howToDoText = tvHowToDo;
    this.titleText = tvTitle;
    this.cardTitleLine = vCardTitleLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewAiFlowerAdvancedConfirmationCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiFlowerAdvancedConfirmationCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters suited to
    // parent. The addView below runs only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.view_ai_flower_advanced_confirmation_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout. That cast happens only at the return, after all five lookups
   * pass, so a missing ID is reported before a wrong root type would be.
   */
  @NonNull
  public static ViewAiFlowerAdvancedConfirmationCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_options;
      RecyclerView rvOptions = rootView.findViewById(id);
      if (rvOptions == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_how_to_do;
      TextView tvHowToDo = rootView.findViewById(id);
      if (tvHowToDo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_card_title_line;
      View vCardTitleLine = rootView.findViewById(id);
      if (vCardTitleLine == null) {
        break missingId;
      }

      // All five lookups passed, so every field handed to the constructor is non-null.
      return new ViewAiFlowerAdvancedConfirmationCardBinding((LinearLayout) rootView, rvOptions,
          tvDesc, tvHowToDo, tvTitle, vCardTitleLine);
    }
    // For example, if rv_options is found but tv_desc is absent, id was set to R.id.tv_desc before
    // its null check, so the message names tv_desc and tv_how_to_do is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

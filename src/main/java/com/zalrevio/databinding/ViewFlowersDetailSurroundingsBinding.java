/*
 * Binds the flower detail surroundings section, whose only exposed child is one TextView. inflate
 * creates the view tree and defers to bind; bind alone accepts a tree that already exists and does
 * no inflation.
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
 * Binds R.layout.view_flowers_detail_surroundings: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailSurroundingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found anywhere below the root by R.id.text_view. It is non-null in every constructed binding,
   * because bind throws first when it is absent.
   */
  @NonNull
  public final TextView textView;

  private ViewFlowersDetailSurroundingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailSurroundingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached view: there is no parent and no attach, so the caller adds the root
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailSurroundingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_flowers_detail_surroundings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailSurroundingsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after the text view is found. A missing
      // text_view therefore reports NullPointerException even if the root type is also wrong.
      return new ViewFlowersDetailSurroundingsBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

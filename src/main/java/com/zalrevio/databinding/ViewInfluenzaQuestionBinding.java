/*
 * Binds the LinearLayout tree of R.layout.view_influenza_question and exposes its root and one
 * inner LinearLayout. inflate inflates the layout, optionally adds it to a parent, then delegates
 * to bind. bind looks up the single id and throws with that id's name if it is absent.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.view_influenza_question: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewInfluenzaQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null on a built binding, because bind refuses to construct without it.
   */
  @NonNull
  public final LinearLayout layoutQuestions;

  private ViewInfluenzaQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutQuestions) {
    this.rootView = rootView;
    this.layoutQuestions = layoutQuestions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfluenzaQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfluenzaQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params; when attaching is requested, addView below
    // does it, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.view_influenza_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfluenzaQuestionBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.layout_questions;
      LinearLayout layoutQuestions = rootView.findViewById(id);
      if (layoutQuestions == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ViewInfluenzaQuestionBinding((LinearLayout) rootView, layoutQuestions);
    }
    // Runs only after the break, so id is the one lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

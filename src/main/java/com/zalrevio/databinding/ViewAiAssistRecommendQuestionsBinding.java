/*
 * Holds a LinearLayout child and a title text view, found by id under a LinearLayout root. bind
 * checks ll_questions first, then tv_title, and throws naming whichever is missing first.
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
 * Binds R.layout.view_ai_assist_recommend_questions: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistRecommendQuestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.ll_questions and typed LinearLayout, so callers can add or read its children
   * without a cast.
   */
  @NonNull
  public final LinearLayout llQuestions;

  @NonNull
  public final TextView tvTitle;

  private ViewAiAssistRecommendQuestionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llQuestions,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llQuestions = llQuestions;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistRecommendQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistRecommendQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_assist_recommend_questions, parent, false);
    // If attachToParent is true and the parent is null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistRecommendQuestionsBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.ll_questions;
      LinearLayout llQuestions = rootView.findViewById(id);
      if (llQuestions == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // Runs only when ll_questions was found.
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Both children passed here are non-null, matching the @NonNull constructor parameters.
      return new ViewAiAssistRecommendQuestionsBinding((LinearLayout) rootView, llQuestions, tvTitle);
    }
    // Example: if both ids are missing, the message names ll_questions, since the block exits
    // before tv_title is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

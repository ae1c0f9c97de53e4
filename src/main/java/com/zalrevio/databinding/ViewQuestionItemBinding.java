/*
 * Binds R.layout.view_question_item, a LinearLayout root with a header row, question and answer
 * texts and an arrow image. inflate inflates the item, adds it to a parent only on request and
 * passes it to bind. bind looks up the four ids in order and throws with the first missing id's
 * name. A binding that returns has every field non-null.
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

/**
 * Binds R.layout.view_question_item: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewQuestionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView answerText;

  /**
   * Typed ImageView, so the view with this id must be an ImageView or subclass.
   */
  @NonNull
  public final ImageView arrowIcon;

  /**
   * A LinearLayout field; the view found under this id must be a LinearLayout or subclass.
   */
  @NonNull
  public final LinearLayout header;

  @NonNull
  public final TextView questionText;

  /**
   * Private, so only bind builds bindings, and it does so after all four views are found.
   */
  private ViewQuestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView answerText,
      @NonNull ImageView arrowIcon,
      @NonNull LinearLayout header,
      @NonNull TextView questionText) {
    this.rootView = rootView;
    this.answerText = answerText;
    this.arrowIcon = arrowIcon;
    this.header = header;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the item is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value the item root; when attachToParent is true, the
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.view_question_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuestionItemBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // If answer_text is missing the block exits at once, so the message names answer_text even
      // when later views are missing too.
      id = R.id.answer_text;
      TextView answerText = rootView.findViewById(id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.question_text;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast, otherwise it throws ClassCastException.
      return new ViewQuestionItemBinding((LinearLayout) rootView, answerText, arrowIcon, header, questionText);
    }
    // Runs only after a break, so id is the first lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

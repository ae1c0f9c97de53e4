/*
 * Wraps fragment_ai_photo_feedback_manual_select: its LinearLayout root, a
 * ManualSelectWeatherView, a nested LinearLayout and two TextViews. inflate creates the tree and
 * routes its root through bind, and every instance comes from bind. bind resolves the four ids in
 * sequence and returns only when all are present. The first absent id stops the sequence and
 * becomes the NullPointerException message.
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
import com.zalrevio.module.weather.aiphotofeedback.view.ManualSelectWeatherView;

/**
 * Binds R.layout.fragment_ai_photo_feedback_manual_select: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentAiPhotoFeedbackManualSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the project's ManualSelectWeatherView type, so the view carrying R.id.selector
   * must be that class or a subclass for bind to succeed.
   */
  @NonNull
  public final ManualSelectWeatherView selector;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private; it only stores references to views that bind has already found, with no checks of its
   * own.
   */
  private FragmentAiPhotoFeedbackManualSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ManualSelectWeatherView selector,
      @NonNull LinearLayout titleBar,
      @NonNull TextView tvBack,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.selector = selector;
    this.titleBar = titleBar;
    this.tvBack = tvBack;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiPhotoFeedbackManualSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent and nothing attached, leaving placement to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackManualSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the returned view is the layout root, which is the one bind later
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_ai_photo_feedback_manual_select, parent, false);
    // Attachment happens after inflation and before bind. A true flag requires a non-null parent,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiPhotoFeedbackManualSelectBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.selector;
      // The generic findViewById casts on assignment, so a view of another class with this id
      // throws ClassCastException here rather than being reported as missing.
      ManualSelectWeatherView selector = rootView.findViewById(id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // All four views are non-null at this point. The root cast fails with ClassCastException for
      // a root that is not a LinearLayout.
      return new FragmentAiPhotoFeedbackManualSelectBinding((LinearLayout) rootView, selector, titleBar, tvBack, tvSubmit);
    }
    // For example, with only tv_submit absent, the last break leaves id as R.id.tv_submit, and the
    // exception text ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

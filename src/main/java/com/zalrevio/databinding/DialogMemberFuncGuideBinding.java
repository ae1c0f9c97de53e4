/*
 * Binds the dialog_member_func_guide layout, whose LinearLayout root holds a single required
 * LinearLayout, guideContainer. inflate builds the tree, and bind resolves guide_container,
 * returning the binding or throwing if the id is absent.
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
 * Binds R.layout.dialog_member_func_guide: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogMemberFuncGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child reference kept; because it is a LinearLayout, callers can add views to it
   * without a cast.
   */
  @NonNull
  public final LinearLayout guideContainer;

  private DialogMemberFuncGuideBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guideContainer) {
    this.rootView = rootView;
    this.guideContainer = guideContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMemberFuncGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no parent, so its layout_ attributes give it no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMemberFuncGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so the parent can still shape the LayoutParams; attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_member_func_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMemberFuncGuideBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // With one lookup, the only possible error message names guide_container.
    missingId: {
      id = R.id.guide_container;
      LinearLayout guideContainer = rootView.findViewById(id);
      if (guideContainer == null) {
        break missingId;
      }

      return new DialogMemberFuncGuideBinding((LinearLayout) rootView, guideContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a LinearLayout root and one LinearLayout child found by id. bind throws
 * NullPointerException naming card_container when the child is absent.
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
 * Binds R.layout.view_ai_assist_card_multiple: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistCardMultipleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.card_container; it must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout cardContainer;

  private ViewAiAssistCardMultipleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardContainer) {
    this.rootView = rootView;
    this.cardContainer = cardContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistCardMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form of inflate with no parent and no attaching; the caller adds the root to a
    // container later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistCardMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ai_assist_card_multiple, parent, false);
    // Adding after inflation, rather than through the inflater, means the returned root is the
    // inflated LinearLayout either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistCardMultipleBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.card_container;
      LinearLayout cardContainer = rootView.findViewById(id);
      if (cardContainer == null) {
        break missingId;
      }

      // The root is only cast here, not checked for null; findViewById on a null root would have
      // thrown before this line.
      return new ViewAiAssistCardMultipleBinding((LinearLayout) rootView, cardContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

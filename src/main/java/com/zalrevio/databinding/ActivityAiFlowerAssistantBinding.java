/*
 * Gives typed access to the back button, title bar and title text of the AI flower assistant
 * layout. inflate creates the tree unattached, attaches it only when asked, and passes it to bind.
 * bind resolves the three ids in order and throws on the first one it cannot find.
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
 * Binds R.layout.activity_ai_flower_assistant: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityAiFlowerAssistantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bind is the only way in, and it runs after every lookup has succeeded.
   */
  private ActivityAiFlowerAssistantBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton,
      @NonNull LinearLayout titleBar,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiFlowerAssistantBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiFlowerAssistantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent's layout parameters apply to the
    // root; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_ai_flower_assistant, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiFlowerAssistantBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException unless the layout root is a LinearLayout.
      return new ActivityAiFlowerAssistantBinding((LinearLayout) rootView, backButton, titleBar, titleText);
    }
    // id is the one whose lookup just failed, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout-rooted layout containing a ConstraintLayout, a GuideHighLightView and three
 * TextViews under close_button, tip_button and tip_text. inflate creates the tree, and bind
 * resolves the five ids in that order, throwing on the first absent one. The fields are final and
 * never re-resolved. The close_button id is also used by LayoutSmartVoiceViewBinding, where it is
 * typed as ImageView. Each bind searches only the subtree of the root it is given.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.GuideHighLightView;

/**
 * Binds R.layout.layout_smart_voice_guide_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutSmartVoiceGuideViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view under close_button in this layout must be a TextView, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final ConstraintLayout guideContainer;

  @NonNull
  public final GuideHighLightView highLightView;

  @NonNull
  public final TextView tipButton;

  @NonNull
  public final TextView tipText;

  private LayoutSmartVoiceGuideViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeButton,
      @NonNull ConstraintLayout guideContainer,
      @NonNull GuideHighLightView highLightView,
      @NonNull TextView tipButton,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guideContainer = guideContainer;
    this.highLightView = highLightView;
    this.tipButton = tipButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartVoiceGuideViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached; attach the returned root yourself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartVoiceGuideViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so bind sees this layout's root. Attaching is done separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_smart_voice_guide_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartVoiceGuideViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guide_container;
      ConstraintLayout guideContainer = rootView.findViewById(id);
      if (guideContainer == null) {
        break missingId;
      }

      id = R.id.high_light_view;
      GuideHighLightView highLightView = rootView.findViewById(id);
      if (highLightView == null) {
        break missingId;
      }

      id = R.id.tip_button;
      TextView tipButton = rootView.findViewById(id);
      if (tipButton == null) {
        break missingId;
      }

      // tip_text is checked last. For example, with guide_container and tip_text both absent, the
      // message names guide_container.
      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // All five lookups succeeded. A root that is not a LinearLayout throws ClassCastException
      // here.
      return new LayoutSmartVoiceGuideViewBinding((LinearLayout) rootView, closeButton, guideContainer, highLightView, tipButton, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

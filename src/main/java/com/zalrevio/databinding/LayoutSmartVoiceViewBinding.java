/*
 * Binds a LinearLayout-rooted layout with an ImageView under close_button, a SmartVoicePlayView, a
 * plain title View and an included guide. The guide is not exposed as a raw view. bind finds it by
 * guide_include and wraps it in a nested LayoutSmartVoiceGuideBinding, so callers reach it through
 * guideInclude.getRoot(). Lookups run in field order, and the first absent id aborts the bind.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.smartvoice.view.SmartVoicePlayView;

/**
 * Binds R.layout.layout_smart_voice_view: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutSmartVoiceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  /**
   * A nested binding, not a view; its root is the view found under guide_include.
   */
  @NonNull
  public final LayoutSmartVoiceGuideBinding guideInclude;

  @NonNull
  public final SmartVoicePlayView playView;

  /**
   * Typed only as View, so title_view can be any view type.
   */
  @NonNull
  public final View titleView;

  private LayoutSmartVoiceViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton,
      @NonNull LayoutSmartVoiceGuideBinding guideInclude,
      @NonNull SmartVoicePlayView playView,
      @NonNull View titleView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.guideInclude = guideInclude;
    this.playView = playView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartVoiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartVoiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_smart_voice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartVoiceViewBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guide_include;
      // Looked up as a plain View because it is handed to the nested binding, whose bind casts it
      // to SmartVoiceGuideView.
      View guideInclude = rootView.findViewById(id);
      if (guideInclude == null) {
        break missingId;
      }
      // Built before play_view and title_view are checked. If either is then missing, this nested
      // binding is dropped and the exception names the missing id.
      LayoutSmartVoiceGuideBinding binding_guideInclude = LayoutSmartVoiceGuideBinding.bind(guideInclude);

      id = R.id.play_view;
      SmartVoicePlayView playView = rootView.findViewById(id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.title_view;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Passes the nested binding, not the raw guide view, into the guideInclude field.
      return new LayoutSmartVoiceViewBinding((LinearLayout) rootView, closeButton, binding_guideInclude, playView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

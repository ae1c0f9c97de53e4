/*
 * Binds a layout with a LinearLayout root that holds one FocusMarqueeTextView under marquee_text.
 * Either inflate overload inflates the layout and calls bind. bind looks the view up once and
 * fails with the view's resource name if it is absent.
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
import com.zalrevio.view.FocusMarqueeTextView;

/**
 * Binds R.layout.view_smart_voice_subtitles: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewSmartVoiceSubtitlesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the project's marquee view. The view under marquee_text must be a
   * FocusMarqueeTextView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FocusMarqueeTextView marqueeText;

  private ViewSmartVoiceSubtitlesBinding(@NonNull LinearLayout rootView,
      @NonNull FocusMarqueeTextView marqueeText) {
    this.rootView = rootView;
    this.marqueeText = marqueeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmartVoiceSubtitlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSmartVoiceSubtitlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. The root is added to it below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_smart_voice_subtitles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmartVoiceSubtitlesBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.marquee_text;
      FocusMarqueeTextView marqueeText = rootView.findViewById(id);
      if (marqueeText == null) {
        break missingId;
      }

      return new ViewSmartVoiceSubtitlesBinding((LinearLayout) rootView, marqueeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

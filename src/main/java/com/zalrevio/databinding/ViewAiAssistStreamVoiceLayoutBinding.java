/*
 * Inflates or wraps the voice-stream layout and returns one object that holds its LinearLayout
 * root and five child views, so callers use fields instead of searching the tree again. Both
 * inflate overloads end in bind. bind looks the children up in a fixed order and either builds the
 * holder or throws for the first id it cannot find. Each field is assigned once in the private
 * constructor and never changes after that.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.aiassist.view.actionbar.StreamVoiceWaveView;

/**
 * Binds R.layout.view_ai_assist_stream_voice_layout: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewAiAssistStreamVoiceLayoutBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which fixes the root's type as LinearLayout for
   * callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView stopIcon;

  @NonNull
  public final FrameLayout waveLayout;

  @NonNull
  public final StreamVoiceWaveView waveView;

  private ViewAiAssistStreamVoiceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout statusLayout,
      @NonNull TextView statusText,
      @NonNull ImageView stopIcon,
      @NonNull FrameLayout waveLayout,
      @NonNull StreamVoiceWaveView waveView) {
    this.rootView = rootView;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.stopIcon = stopIcon;
    this.waveLayout = waveLayout;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_* attributes have no parent to turn them into
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the layout's own root rather than parent, which bind
    // needs. A non-null parent still lets its LayoutParams type be built for the root. Attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.view_ai_assist_stream_voice_layout, parent, false);
    // If attachToParent is true and parent is null, execution reaches parent.addView and throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAiAssistStreamVoiceLayoutBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.status_layout;
      LinearLayout statusLayout = rootView.findViewById(id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.stop_icon;
      ImageView stopIcon = rootView.findViewById(id);
      if (stopIcon == null) {
        break missingId;
      }

      id = R.id.wave_layout;
      FrameLayout waveLayout = rootView.findViewById(id);
      if (waveLayout == null) {
        break missingId;
      }

      id = R.id.wave_view;
      StreamVoiceWaveView waveView = rootView.findViewById(id);
      if (waveView == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed. A root that is not a LinearLayout fails
      // here with ClassCastException rather than with the missing-view message.
      return new ViewAiAssistStreamVoiceLayoutBinding((LinearLayout) rootView, statusLayout, statusText, stopIcon, waveLayout, waveView);
    }
    // getResourceName returns the id in package:type/entry form, so a missing wave view is
    // reported by its id/wave_view entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is itself a SmartVoiceGuideView, with no child lookups, so getRoot
 * returns that custom view typed as such. LayoutSmartVoiceViewBinding also calls this bind on the
 * view found under guide_include.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.smartvoice.view.SmartVoiceGuideView;

/**
 * Binds R.layout.layout_smart_voice_guide: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutSmartVoiceGuideBinding implements ViewBinding {
  @NonNull
  private final SmartVoiceGuideView rootView;

  private LayoutSmartVoiceGuideBinding(@NonNull SmartVoiceGuideView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SmartVoiceGuideView getRoot() {
    // The return type is the custom view, so callers reach its methods without casting.
    return rootView;
  }

  @NonNull
  public static LayoutSmartVoiceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartVoiceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_smart_voice_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartVoiceGuideBinding bind(@NonNull View rootView) {
    // With no ids to resolve, only null is checked. A non-null view of another type fails at the
    // cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutSmartVoiceGuideBinding((SmartVoiceGuideView) rootView);
  }
}

/*
 * Binds a LinearLayout-rooted layout holding the tempText, weatherIcon and weatherText views so
 * callers can set them through typed fields. inflate produces the tree, and bind resolves the
 * three ids in order before building the binding. A failure at any id aborts, and no binding is
 * returned.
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
 * Binds R.layout.layout_live_real_time: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutLiveRealTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tempText;

  @NonNull
  public final ImageView weatherIcon;

  @NonNull
  public final TextView weatherText;

  private LayoutLiveRealTimeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tempText,
      @NonNull ImageView weatherIcon,
      @NonNull TextView weatherText) {
    this.rootView = rootView;
    this.tempText = tempText;
    this.weatherIcon = weatherIcon;
    this.weatherText = weatherText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRealTimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params; the caller adds it
    // somewhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRealTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives this layout's own root. When attaching,
    // inflate would instead return the parent.
    View root = inflater.inflate(R.layout.layout_live_real_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRealTimeBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.temp_text;
      TextView tempText = rootView.findViewById(id);
      if (tempText == null) {
        break missingId;
      }

      id = R.id.weather_icon;
      ImageView weatherIcon = rootView.findViewById(id);
      if (weatherIcon == null) {
        break missingId;
      }

      id = R.id.weather_text;
      TextView weatherText = rootView.findViewById(id);
      if (weatherText == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null, so every public field holds a view.
      // A root that is not a LinearLayout throws ClassCastException.
      return new LayoutLiveRealTimeBinding((LinearLayout) rootView, tempText, weatherIcon, weatherText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the dialog_location_setting layout, a LinearLayout root with two TextViews exposed as
 * ignoreButton and locationAgainButton. inflate delegates to bind, which resolves ignore_button
 * and then location_again_button and throws if either is absent.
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

/**
 * Binds R.layout.dialog_location_setting: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogLocationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ignoreButton;

  @NonNull
  public final TextView locationAgainButton;

  /**
   * Private, reached only from bind once both views are found.
   */
  private DialogLocationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ignoreButton,
      @NonNull TextView locationAgainButton) {
    this.rootView = rootView;
    this.ignoreButton = ignoreButton;
    this.locationAgainButton = locationAgainButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_location_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationSettingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.ignore_button;
      TextView ignoreButton = rootView.findViewById(id);
      if (ignoreButton == null) {
        break missingId;
      }

      // Checked second, so a layout missing both ids reports ignore_button instead of this one.
      id = R.id.location_again_button;
      TextView locationAgainButton = rootView.findViewById(id);
      if (locationAgainButton == null) {
        break missingId;
      }

      return new DialogLocationSettingBinding((LinearLayout) rootView, ignoreButton, locationAgainButton);
    }
    // Reached only through a break: id holds the failed lookup, and the NullPointerException
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

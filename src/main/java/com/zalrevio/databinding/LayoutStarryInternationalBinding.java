/*
 * Binds a LinearLayout-rooted layout holding a SafeShadowLayout and two TextViews under
 * change_city_button and tip_text. inflate builds the tree, and bind looks up the three ids in
 * order, returning a binding only when all are present. The tip_text id also appears in
 * LayoutSmartVoiceGuideViewBinding. Each bind searches only the subtree of the root it is given.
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
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.layout_starry_international: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutStarryInternationalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeCityButton;

  /**
   * The view under content_layout must be a SafeShadowLayout; any other type makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final SafeShadowLayout contentLayout;

  @NonNull
  public final TextView tipText;

  private LayoutStarryInternationalBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeCityButton,
      @NonNull SafeShadowLayout contentLayout,
      @NonNull TextView tipText) {
    this.rootView = rootView;
    this.changeCityButton = changeCityButton;
    this.contentLayout = contentLayout;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStarryInternationalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStarryInternationalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflate, so the returned view is this layout's root. With attachToParent
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_starry_international, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStarryInternationalBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // change_city_button is checked first. For example, if it and tip_text are both missing, the
      // message names change_city_button.
      id = R.id.change_city_button;
      TextView changeCityButton = rootView.findViewById(id);
      if (changeCityButton == null) {
        break missingId;
      }

      id = R.id.content_layout;
      SafeShadowLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = rootView.findViewById(id);
      if (tipText == null) {
        break missingId;
      }

      // The root cast happens after all lookups, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view message.
      return new LayoutStarryInternationalBinding((LinearLayout) rootView, changeCityButton, contentLayout, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

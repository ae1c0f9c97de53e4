/*
 * Inflates or wraps the fifteen-day port tidal card and binds a shadow card container, a plain
 * click view and a tidal chart view under a LinearLayout root. bind resolves card_layout,
 * click_view and tidal_view in that order. It returns an immutable holder or throws naming the
 * first id missing.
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
import com.zalrevio.module.member.fish.view.TidalView;
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.view_fifteen_port_tidal: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFifteenPortTidalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SafeShadowLayout cardLayout;

  /**
   * A plain View, so only View members are reachable without a cast.
   */
  @NonNull
  public final View clickView;

  @NonNull
  public final TidalView tidalView;

  private ViewFifteenPortTidalBinding(@NonNull LinearLayout rootView,
      @NonNull SafeShadowLayout cardLayout,
      @NonNull View clickView,
      @NonNull TidalView tidalView) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.clickView = clickView;
    this.tidalView = tidalView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFifteenPortTidalBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given: the root's XML layout params are not resolved against one, and the root
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFifteenPortTidalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than parent because attachToRoot is false, and the addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.view_fifteen_port_tidal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFifteenPortTidalBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.card_layout;
      SafeShadowLayout cardLayout = rootView.findViewById(id);
      if (cardLayout == null) {
        break missingId;
      }

      // Searched only after card_layout resolved. If both are absent, the message names
      // card_layout.
      id = R.id.click_view;
      View clickView = rootView.findViewById(id);
      if (clickView == null) {
        break missingId;
      }

      id = R.id.tidal_view;
      TidalView tidalView = rootView.findViewById(id);
      if (tidalView == null) {
        break missingId;
      }

      // The private constructor is reached only from here, so every instance has three non-null
      // children and a LinearLayout root.
      return new ViewFifteenPortTidalBinding((LinearLayout) rootView, cardLayout, clickView, tidalView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, and its message is the fixed prefix joined to
    // the id's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

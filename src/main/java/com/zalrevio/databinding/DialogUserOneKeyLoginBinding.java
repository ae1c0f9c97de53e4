/*
 * Wraps the dialog_user_one_key_login view tree and exposes typed references to its eight named
 * children: the agree icon, three action texts, phone and scenario texts, and the protocol row
 * with its text. Callers either inflate a fresh tree or pass an existing root to bind; both paths
 * reach bind, which checks all eight ids before building the instance, so every public field is
 * non-null for the binding's whole life.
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
 * Binds R.layout.dialog_user_one_key_login: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogUserOneKeyLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView agreeIcon;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final TextView phoneText;

  /**
   * A LinearLayout nested inside the root, distinct from rootView; protocolText is looked up from
   * the root, not from this row, so it is found wherever it sits in the tree.
   */
  @NonNull
  public final LinearLayout protocolLayout;

  @NonNull
  public final TextView protocolText;

  @NonNull
  public final TextView scenarioText;

  private DialogUserOneKeyLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView agreeIcon,
      @NonNull TextView cancelButton,
      @NonNull TextView closeButton,
      @NonNull TextView loginButton,
      @NonNull TextView phoneText,
      @NonNull LinearLayout protocolLayout,
      @NonNull TextView protocolText,
      @NonNull TextView scenarioText) {
    this.rootView = rootView;
    this.agreeIcon = agreeIcon;
    this.cancelButton = cancelButton;
    this.closeButton = closeButton;
    this.loginButton = loginButton;
    this.phoneText = phoneText;
    this.protocolLayout = protocolLayout;
    this.protocolText = protocolText;
    this.scenarioText = scenarioText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build LayoutParams from, so the root's own
    // layout_ attributes are dropped until a container assigns params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserOneKeyLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_one_key_login, parent, false);
    // Attaching manually after inflating with false gives the same placement as letting the
    // inflater attach, while still returning the inflated root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserOneKeyLoginBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so if both phone_text and
      // scenario_text are absent the exception names only phone_text.
      id = R.id.agree_icon;
      ImageView agreeIcon = rootView.findViewById(id);
      if (agreeIcon == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      TextView loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.protocol_layout;
      LinearLayout protocolLayout = rootView.findViewById(id);
      if (protocolLayout == null) {
        break missingId;
      }

      id = R.id.protocol_text;
      TextView protocolText = rootView.findViewById(id);
      if (protocolText == null) {
        break missingId;
      }

      id = R.id.scenario_text;
      TextView scenarioText = rootView.findViewById(id);
      if (scenarioText == null) {
        break missingId;
      }

      return new DialogUserOneKeyLoginBinding((LinearLayout) rootView, agreeIcon, cancelButton, closeButton, loginButton, phoneText, protocolLayout, protocolText, scenarioText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

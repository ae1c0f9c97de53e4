/*
 * Binds the dialog_location_service layout, a LinearLayout root holding three TextViews, to the
 * fields agreeButton, agreementText and disagreeButton. inflate produces the view tree, and bind
 * resolves the three ids in order, constructing the binding only when all are present.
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
 * Binds R.layout.dialog_location_service: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogLocationServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreeButton;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView disagreeButton;

  /**
   * Only bind calls this, after checking each view, so callers can use the fields without null
   * checks.
   */
  private DialogLocationServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreeButton,
      @NonNull TextView agreementText,
      @NonNull TextView disagreeButton) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.agreementText = agreementText;
    this.disagreeButton = disagreeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLocationServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is created detached, and its layout_ attributes yield no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLocationServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the LayoutParams right for that parent while the
    // attach waits for the check below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_location_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLocationServiceBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.agree_button;
      TextView agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.agreement_text;
      TextView agreementText = rootView.findViewById(id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.disagree_button;
      TextView disagreeButton = rootView.findViewById(id);
      if (disagreeButton == null) {
        break missingId;
      }

      return new DialogLocationServiceBinding((LinearLayout) rootView, agreeButton, agreementText, disagreeButton);
    }
    // id still holds the lookup that failed, for example R.id.disagree_button when only the first
    // two were found. getResourceName turns it into the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

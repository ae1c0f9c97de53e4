/*
 * Wraps dialog_ai_flower_species_confirm: close and continue text views, an EditText for species
 * input and a RecyclerView list, each a final field over a LinearLayout root. inflate builds the
 * tree and hands it to bind. bind checks close_button, continue_button, species_input and
 * species_list in that order. It builds the binding only when all four are found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.dialog_ai_flower_species_confirm: a field per view that its users reach, looked up by id once in bind.
 */
public final class DialogAiFlowerSpeciesConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * closeButton and continueButton are bound as TextView, so the layout may use TextView or any
   * subclass for them.
   */
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView continueButton;

  /**
   * Typed as EditText, so species_input must be an EditText or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final EditText speciesInput;

  @NonNull
  public final RecyclerView speciesList;

  private DialogAiFlowerSpeciesConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView closeButton,
      @NonNull TextView continueButton,
      @NonNull EditText speciesInput,
      @NonNull RecyclerView speciesList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.continueButton = continueButton;
    this.speciesInput = speciesInput;
    this.speciesList = speciesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAiFlowerSpeciesConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent. The caller decides where to place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAiFlowerSpeciesConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding manually keeps the parent's layout params in both cases. If
    // attachToParent is true, parent cannot be null.
    View root = inflater.inflate(R.layout.dialog_ai_flower_species_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAiFlowerSpeciesConfirmBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.close_button;
      TextView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.continue_button;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.species_input;
      // Example: a layout with both buttons but no species_input stops here, so the message names
      // species_input and species_list is never looked up.
      EditText speciesInput = rootView.findViewById(id);
      if (speciesInput == null) {
        break missingId;
      }

      id = R.id.species_list;
      RecyclerView speciesList = rootView.findViewById(id);
      if (speciesList == null) {
        break missingId;
      }

      // The root cast and construction happen only after all four lookups succeed.
      return new DialogAiFlowerSpeciesConfirmBinding((LinearLayout) rootView, closeButton, continueButton, speciesInput, speciesList);
    }
    // getResourceName maps the int back to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the option-item layout as a ViewBinding. inflate builds the view tree and hands it to
 * bind, which finds the selected-state icon and the option text, checks that both exist, and
 * stores them with the root. getRoot and itemContainer both return the same FrameLayout object.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

public final class ItemAiFlowerInfoOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView optionSelectedIcon;

  @NonNull
  public final TextView optionText;

  @NonNull
  public final FrameLayout itemContainer;

  private ItemAiFlowerInfoOptionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivOptionSelected, @NonNull TextView tvOption,
      @NonNull FrameLayout vgItemRoot) {
    this.root = rootView;
    this.optionSelectedIcon = ivOptionSelected;
    this.optionText = tvOption;
    this.itemContainer = vgItemRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAiFlowerInfoOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so
    // layout_* attributes on the root tag are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiFlowerInfoOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take layout params from the parent
    // without being added to it. The flag is then handled by hand below, so a true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_ai_flower_info_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiFlowerInfoOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_option_selected;
      ImageView ivOptionSelected = (ImageView) rootView.findViewById(id);
      if (ivOptionSelected == null) {
        break missingId;
      }

      id = R.id.tv_option;
      TextView tvOption = (TextView) rootView.findViewById(id);
      if (tvOption == null) {
        break missingId;
      }

      // This is not a lookup: the container is the root itself. The cast here, and the one below,
      // throw ClassCastException if the layout's root is not a FrameLayout.
      FrameLayout vgItemRoot = (FrameLayout) rootView;

      return new ItemAiFlowerInfoOptionBinding((FrameLayout) rootView, ivOptionSelected, tvOption,
          vgItemRoot);
    }
    // Runs only after a break, and turns the numeric id into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

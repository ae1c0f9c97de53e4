/*
 * Binds the selected-tag layout. inflate creates the tree and passes it to bind, which requires a
 * delete icon and a tag text inside a FrameLayout root, and throws naming the first one that is
 * absent. tagContainer and getRoot return the same FrameLayout, so a change made through one shows
 * through the other.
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

public final class ItemAiFlowerSelectedInfoTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final FrameLayout tagContainer;

  private ItemAiFlowerSelectedInfoTagBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDelete, @NonNull TextView tvTagText, @NonNull FrameLayout vgTagRoot) {
    this.root = rootView;
    this.deleteIcon = ivDelete;
    this.tagText = tvTagText;
    this.tagContainer = vgTagRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemAiFlowerSelectedInfoTagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiFlowerSelectedInfoTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching happens below, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ai_flower_selected_info_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiFlowerSelectedInfoTagBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The checks run in order, so if both views are missing the error names iv_delete.
      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_tag_text;
      TextView tvTagText = (TextView) rootView.findViewById(id);
      if (tvTagText == null) {
        break missingId;
      }

      FrameLayout vgTagRoot = (FrameLayout) rootView;

      return new ItemAiFlowerSelectedInfoTagBinding((FrameLayout) rootView, ivDelete, tvTagText,
          vgTagRoot);
    }
    // Runs only after a break; getResourceName gives the readable name of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

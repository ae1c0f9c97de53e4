/*
 * Binds the typhoon entrance item. inflate produces the tree, and bind finds the icon, the name
 * text and the item LinearLayout below a SafeShadowLayout root. It throws a NullPointerException
 * with the resource name of the first one that is absent. The item group is looked up by its own
 * ID rather than taken from the root, so it is a separate field from getRoot.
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
import com.zalrevio.view.SafeShadowLayout;

public final class ItemTyphoonEntranceBinding implements ViewBinding {
  @NonNull
  private final SafeShadowLayout root;

  @NonNull
  public final ImageView typhoonIcon;

  @NonNull
  public final TextView typhoonName;

  @NonNull
  public final LinearLayout typhoonItem;

  private ItemTyphoonEntranceBinding(@NonNull SafeShadowLayout rootView,
      @NonNull ImageView ivTyphoonIcon, @NonNull TextView tvTyphoonName,
      @NonNull LinearLayout vgTyphoonItem) {
    this.root = rootView;
    this.typhoonIcon = ivTyphoonIcon;
    this.typhoonName = tvTyphoonName;
    this.typhoonItem = vgTyphoonItem;
  }

  @Override
  @NonNull
  public SafeShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTyphoonEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTyphoonEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_typhoon_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTyphoonEntranceBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_typhoon_icon;
      ImageView ivTyphoonIcon = (ImageView) rootView.findViewById(id);
      if (ivTyphoonIcon == null) {
        break missingId;
      }

      id = R.id.tv_typhoon_name;
      TextView tvTyphoonName = (TextView) rootView.findViewById(id);
      if (tvTyphoonName == null) {
        break missingId;
      }

      // findViewById searches the root and its descendants. The view it returns must be a
      // LinearLayout, or the cast throws ClassCastException.
      id = R.id.vg_typhoon_item;
      LinearLayout vgTyphoonItem = (LinearLayout) rootView.findViewById(id);
      if (vgTyphoonItem == null) {
        break missingId;
      }

      // The root cast comes last, so missing children are reported before a wrong root type would
      // throw.
      return new ItemTyphoonEntranceBinding((SafeShadowLayout) rootView, ivTyphoonIcon, tvTyphoonName, vgTyphoonItem);
    }
    // Reached only through a break, with id still holding the ID that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the typhoon start-point bubble, a LinearLayout root that holds one name text. inflate
 * builds the tree, and bind finds the text, throwing a NullPointerException naming tv_typhoon_name
 * if it is absent.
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

public final class LayoutTyphoonStartPointBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Uses the same ID name, tv_typhoon_name, as the typhoon entrance item. Each binding searches
   * only its own tree, so the two do not clash.
   */
  @NonNull
  public final TextView typhoonNameText;

  private LayoutTyphoonStartPointBubbleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTyphoonName) {
    this.root = rootView;
    this.typhoonNameText = tvTyphoonName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches by hand only when asked, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_typhoon_start_point_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTyphoonStartPointBubbleBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // There is only one required view, so on failure id can only be this one.
      id = R.id.tv_typhoon_name;
      TextView tvTyphoonName = (TextView) rootView.findViewById(id);
      if (tvTyphoonName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new LayoutTyphoonStartPointBubbleBinding((LinearLayout) rootView, tvTyphoonName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

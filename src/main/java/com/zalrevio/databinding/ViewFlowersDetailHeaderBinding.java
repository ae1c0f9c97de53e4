/*
 * Binds the flower detail header and its two TextViews, area and name. bind looks them up in a
 * fixed order, area first, and casts the root only after both are found. It then stores all three
 * references in final fields, so every field of a returned binding is non-null.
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
 * Binds R.layout.view_flowers_detail_header: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewFlowersDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView areaText;

  @NonNull
  public final TextView nameText;

  private ViewFlowersDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView areaText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.areaText = areaText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFlowersDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFlowersDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_flowers_detail_header, parent, false);
    // attachToParent true requires a non-null parent; the view is added only after inflation, so
    // inflate itself returns the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFlowersDetailHeaderBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.area_text;
      TextView areaText = rootView.findViewById(id);
      if (areaText == null) {
        break missingId;
      }

      // Example: with both views absent, id still holds R.id.area_text when the first break fires,
      // so the message names area_text only. name_text is reported by a later bind once area_text
      // is present.
      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ViewFlowersDetailHeaderBinding((LinearLayout) rootView, areaText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

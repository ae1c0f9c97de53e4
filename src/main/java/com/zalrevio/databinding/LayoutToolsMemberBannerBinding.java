/*
 * Looks up four text views by id under a LinearLayout root and keeps them in final fields, so
 * callers reach them without searching again. inflate creates the tree and always ends in bind,
 * which throws when any of the four is absent.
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
 * Binds R.layout.layout_tools_member_banner: a field per view that its users reach, looked up by id once in bind.
 */
public final class LayoutToolsMemberBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView subText;

  @NonNull
  public final TextView titleText;

  private LayoutToolsMemberBannerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonText,
      @NonNull TextView contentText,
      @NonNull TextView subText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.contentText = contentText;
    this.subText = subText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolsMemberBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes from the XML are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolsMemberBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_tools_member_banner, parent, false);
    // If attachToParent is true and the parent is null, parent.addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolsMemberBannerBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.button_text;
      // findViewById also matches the root itself and returns null when no view carries the id. A
      // view of the wrong class under this id fails the assignment with ClassCastException.
      TextView buttonText = rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.content_text;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.sub_text;
      TextView subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a missing view is reported before a
      // wrong root type would be.
      return new LayoutToolsMemberBannerBinding((LinearLayout) rootView, buttonText, contentText, subText, titleText);
    }
    // Example: if sub_text and title_text are both absent, the block exits at sub_text, so only
    // that name, in package:type/entry form, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the stacked disaster card, whose root is a SafeShadowLayout. inflate builds the tree and
 * calls bind, which takes the root as the card view and then finds five required children in a
 * fixed order: image, close icon, container, content text and title. The first missing one stops
 * the search and is named in a NullPointerException. If all are found, the six views are stored in
 * final fields, with cardView and getRoot referring to the same object.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;
import com.zalrevio.view.EllipsizeTextView;
import com.zalrevio.view.SafeShadowLayout;

public final class ItemDisasterStackCardLayoutBinding implements ViewBinding {
  @NonNull
  private final SafeShadowLayout root;

  @NonNull
  public final SafeShadowLayout cardView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RelativeLayout cardContainer;

  /**
   * The cast in bind requires the view with this ID to be an EllipsizeTextView; any other type
   * throws ClassCastException.
   */
  @NonNull
  public final EllipsizeTextView cardContent;

  @NonNull
  public final TextView cardTitle;

  private ItemDisasterStackCardLayoutBinding(@NonNull SafeShadowLayout rootView,
      @NonNull SafeShadowLayout cardView, @NonNull ImageView ivDisasterStackCardImage,
      @NonNull ImageView ivDisasterStackClose, @NonNull RelativeLayout llDisasterStackCardContainer,
      @NonNull EllipsizeTextView tvDisasterStackCardContent,
      @NonNull TextView tvDisasterStackCardTitle) {
    this.root = rootView;
    this.cardView = cardView;
    this.cardImage = ivDisasterStackCardImage;
    this.closeIcon = ivDisasterStackClose;
    this.cardContainer = llDisasterStackCardContainer;
    this.cardContent = tvDisasterStackCardContent;
    this.cardTitle = tvDisasterStackCardTitle;
  }

  @Override
  @NonNull
  public SafeShadowLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemDisasterStackCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDisasterStackCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then attaches by hand only when asked. A true flag with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.item_disaster_stack_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDisasterStackCardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing-child check.
      SafeShadowLayout cardView = (SafeShadowLayout) rootView;

      // From here, each check sets id before searching, so a break leaves id on the missing view.
      // For example, if both the close icon and the title are missing, the message names
      // iv_disaster_stack_close.
      id = R.id.iv_disaster_stack_card_image;
      ImageView ivDisasterStackCardImage = (ImageView) rootView.findViewById(id);
      if (ivDisasterStackCardImage == null) {
        break missingId;
      }

      id = R.id.iv_disaster_stack_close;
      ImageView ivDisasterStackClose = (ImageView) rootView.findViewById(id);
      if (ivDisasterStackClose == null) {
        break missingId;
      }

      id = R.id.ll_disaster_stack_card_container;
      // findViewById searches the root and its descendants. The match must be a RelativeLayout, or
      // the cast throws ClassCastException.
      RelativeLayout llDisasterStackCardContainer = (RelativeLayout) rootView.findViewById(id);
      if (llDisasterStackCardContainer == null) {
        break missingId;
      }

      id = R.id.tv_disaster_stack_card_content;
      EllipsizeTextView tvDisasterStackCardContent = (EllipsizeTextView) rootView.findViewById(id);
      if (tvDisasterStackCardContent == null) {
        break missingId;
      }

      id = R.id.tv_disaster_stack_card_title;
      TextView tvDisasterStackCardTitle = (TextView) rootView.findViewById(id);
      if (tvDisasterStackCardTitle == null) {
        break missingId;
      }

      return new ItemDisasterStackCardLayoutBinding((SafeShadowLayout) rootView, cardView,
          ivDisasterStackCardImage, ivDisasterStackClose, llDisasterStackCardContainer,
          tvDisasterStackCardContent, tvDisasterStackCardTitle);
    }
    // Reached only through a break, and turns id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

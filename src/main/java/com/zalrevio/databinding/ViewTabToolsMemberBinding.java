/*
 * Wraps the view_tab_tools_member layout: a LinearLayout root, ten child views held directly and
 * two sections held as nested LayoutToolsMemberBannerBinding objects. bind looks up the ids in
 * alphabetical order of their names; for primary_banner and secondary_banner it finds the view
 * first and then hands it to LayoutToolsMemberBannerBinding.bind. The instance is built only after
 * every lookup and both nested binds have returned.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import cn.carbs.android.avatarimageview.library.AvatarImageView;
import com.zalrevio.R;

/**
 * Binds R.layout.view_tab_tools_member: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewTabToolsMemberBinding implements ViewBinding {
  /**
   * Handed out by getRoot; the cast in bind requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionText;

  /**
   * actionView, bannerView and footerView are typed as plain View, so bind accepts any view class
   * under their ids; callers get only View methods without a further cast.
   */
  @NonNull
  public final View actionView;

  /**
   * bind requires avatar_view to be an AvatarImageView or a subclass; any other class throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final AvatarImageView avatarView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final View bannerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View footerView;

  @NonNull
  public final ConstraintLayout panelLayout;

  /**
   * Not a view but a nested binding over the primary_banner view; its own fields give access to
   * that section's children.
   */
  @NonNull
  public final LayoutToolsMemberBannerBinding primaryBanner;

  /**
   * Same binding class as primaryBanner, built the same way from secondary_banner, as a separate
   * instance over a separate view.
   */
  @NonNull
  public final LayoutToolsMemberBannerBinding secondaryBanner;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ViewTabToolsMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionText,
      @NonNull View actionView,
      @NonNull AvatarImageView avatarView,
      @NonNull ImageView badgeImage,
      @NonNull View bannerView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull View footerView,
      @NonNull ConstraintLayout panelLayout,
      @NonNull LayoutToolsMemberBannerBinding primaryBanner,
      @NonNull LayoutToolsMemberBannerBinding secondaryBanner,
      @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.actionView = actionView;
    this.avatarView = avatarView;
    this.badgeImage = badgeImage;
    this.bannerView = bannerView;
    this.contentLayout = contentLayout;
    this.footerView = footerView;
    this.panelLayout = panelLayout;
    this.primaryBanner = primaryBanner;
    this.secondaryBanner = secondaryBanner;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabToolsMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to parent afterwards only when attachToParent
    // is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.view_tab_tools_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabToolsMemberBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // Because lookups run alphabetically, with action_view and title_text both missing the message
    // names action_view.
    missingId: {
      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.action_view;
      View actionView = rootView.findViewById(id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.avatar_view;
      AvatarImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.banner_view;
      View bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_view;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.panel_layout;
      ConstraintLayout panelLayout = rootView.findViewById(id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.primary_banner;
      // Found as a plain View because only its presence is checked here; the types of its children
      // are left to the nested bind.
      View primaryBanner = rootView.findViewById(id);
      if (primaryBanner == null) {
        break missingId;
      }
      // The nested bind runs right after the null check and before any later id is looked up;
      // whatever it throws is not caught here, so it leaves this method without the missing-id
      // message.
      LayoutToolsMemberBannerBinding binding_primaryBanner = LayoutToolsMemberBannerBinding.bind(primaryBanner);

      id = R.id.secondary_banner;
      View secondaryBanner = rootView.findViewById(id);
      if (secondaryBanner == null) {
        break missingId;
      }
      // Same two steps as for primary_banner: check for null, then wrap in its own nested binding.
      LayoutToolsMemberBannerBinding binding_secondaryBanner = LayoutToolsMemberBannerBinding.bind(secondaryBanner);

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The constructor stores the nested bindings, not the raw banner views found above.
      return new ViewTabToolsMemberBinding((LinearLayout) rootView, actionText, actionView, avatarView, badgeImage, bannerView, contentLayout, footerView, panelLayout, binding_primaryBanner, binding_secondaryBanner, subtitleText, titleText);
    }
    // id holds the failed lookup; getResourceName turns it into the package:type/name text of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

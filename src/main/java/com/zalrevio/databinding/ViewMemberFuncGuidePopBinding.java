/*
 * Binds R.layout.view_member_func_guide_pop, a LinearLayout tree from which seventeen views are
 * exposed as public fields. The fields fall under two name groups, func and renewal, plus shared
 * buttons, a close view, a content panel and a SafeShadowLayout. inflate inflates the layout,
 * attaches it to a parent only when asked, then calls bind. bind checks all seventeen ids in the
 * order written and throws a NullPointerException naming the first one it cannot find. Only when
 * every lookup succeeds does it call the private constructor, so no field of a returned binding is
 * null.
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
import com.zalrevio.view.SafeShadowLayout;

/**
 * Binds R.layout.view_member_func_guide_pop: a field per view that its users reach, looked up by id once in bind.
 */
public final class ViewMemberFuncGuidePopBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activateButton;

  @NonNull
  public final TextView activateButtonText;

  /**
   * Typed as plain View, as is renewalCloseView, so only View methods are reachable on either
   * without a cast.
   */
  @NonNull
  public final View closeView;

  @NonNull
  public final LinearLayout contentPanel;

  @NonNull
  public final LinearLayout funcBottomLayout;

  @NonNull
  public final TextView funcContentText;

  @NonNull
  public final LinearLayout funcLayout;

  @NonNull
  public final TextView funcTitleText;

  /**
   * Declared as a TextView, so the view with this id must be a TextView or subclass, or the lookup
   * in bind fails with a cast error.
   */
  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView primaryButtonText;

  @NonNull
  public final LinearLayout renewalBottomLayout;

  @NonNull
  public final View renewalCloseView;

  @NonNull
  public final TextView renewalConfirmButton;

  @NonNull
  public final TextView renewalContentText;

  @NonNull
  public final LinearLayout renewalLayout;

  @NonNull
  public final TextView renewalTitleText;

  /**
   * A project view class; findViewById only returns View subtypes, so SafeShadowLayout extends
   * View.
   */
  @NonNull
  public final SafeShadowLayout shadowLayout;

  /**
   * Private, so bind is the only path in, and each of the seventeen arguments was checked for null
   * before it.
   */
  private ViewMemberFuncGuidePopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activateButton,
      @NonNull TextView activateButtonText,
      @NonNull View closeView,
      @NonNull LinearLayout contentPanel,
      @NonNull LinearLayout funcBottomLayout,
      @NonNull TextView funcContentText,
      @NonNull LinearLayout funcLayout,
      @NonNull TextView funcTitleText,
      @NonNull TextView primaryButton,
      @NonNull TextView primaryButtonText,
      @NonNull LinearLayout renewalBottomLayout,
      @NonNull View renewalCloseView,
      @NonNull TextView renewalConfirmButton,
      @NonNull TextView renewalContentText,
      @NonNull LinearLayout renewalLayout,
      @NonNull TextView renewalTitleText,
      @NonNull SafeShadowLayout shadowLayout) {
    this.rootView = rootView;
    this.activateButton = activateButton;
    this.activateButtonText = activateButtonText;
    this.closeView = closeView;
    this.contentPanel = contentPanel;
    this.funcBottomLayout = funcBottomLayout;
    this.funcContentText = funcContentText;
    this.funcLayout = funcLayout;
    this.funcTitleText = funcTitleText;
    this.primaryButton = primaryButton;
    this.primaryButtonText = primaryButtonText;
    this.renewalBottomLayout = renewalBottomLayout;
    this.renewalCloseView = renewalCloseView;
    this.renewalConfirmButton = renewalConfirmButton;
    this.renewalContentText = renewalContentText;
    this.renewalLayout = renewalLayout;
    this.renewalTitleText = renewalTitleText;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root is attached nowhere and its layout_ attributes have no
   * container to apply to.
   */
  @NonNull
  public static ViewMemberFuncGuidePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemberFuncGuidePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root; the parent only provides layout
    // params at this point.
    View root = inflater.inflate(R.layout.view_member_func_guide_pop, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its whole subtree, so each view may sit at any depth below
   * the root.
   */
  @NonNull
  public static ViewMemberFuncGuidePopBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in this sequence: if activate_button is found but close_view is not, id holds
      // close_view's id at the break, and the fourteen later ids are skipped.
      id = R.id.activate_button;
      TextView activateButton = rootView.findViewById(id);
      if (activateButton == null) {
        break missingId;
      }

      id = R.id.activate_button_text;
      TextView activateButtonText = rootView.findViewById(id);
      if (activateButtonText == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content_panel;
      LinearLayout contentPanel = rootView.findViewById(id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.func_bottom_layout;
      LinearLayout funcBottomLayout = rootView.findViewById(id);
      if (funcBottomLayout == null) {
        break missingId;
      }

      id = R.id.func_content_text;
      TextView funcContentText = rootView.findViewById(id);
      if (funcContentText == null) {
        break missingId;
      }

      id = R.id.func_layout;
      LinearLayout funcLayout = rootView.findViewById(id);
      if (funcLayout == null) {
        break missingId;
      }

      id = R.id.func_title_text;
      TextView funcTitleText = rootView.findViewById(id);
      if (funcTitleText == null) {
        break missingId;
      }

      id = R.id.primary_button;
      TextView primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.primary_button_text;
      TextView primaryButtonText = rootView.findViewById(id);
      if (primaryButtonText == null) {
        break missingId;
      }

      id = R.id.renewal_bottom_layout;
      LinearLayout renewalBottomLayout = rootView.findViewById(id);
      if (renewalBottomLayout == null) {
        break missingId;
      }

      id = R.id.renewal_close_view;
      View renewalCloseView = rootView.findViewById(id);
      if (renewalCloseView == null) {
        break missingId;
      }

      id = R.id.renewal_confirm_button;
      TextView renewalConfirmButton = rootView.findViewById(id);
      if (renewalConfirmButton == null) {
        break missingId;
      }

      id = R.id.renewal_content_text;
      TextView renewalContentText = rootView.findViewById(id);
      if (renewalContentText == null) {
        break missingId;
      }

      id = R.id.renewal_layout;
      LinearLayout renewalLayout = rootView.findViewById(id);
      if (renewalLayout == null) {
        break missingId;
      }

      id = R.id.renewal_title_text;
      TextView renewalTitleText = rootView.findViewById(id);
      if (renewalTitleText == null) {
        break missingId;
      }

      // The last lookup; shadow_layout is reported only when all sixteen earlier views were found.
      id = R.id.shadow_layout;
      SafeShadowLayout shadowLayout = rootView.findViewById(id);
      if (shadowLayout == null) {
        break missingId;
      }

      // Reached only with all seventeen views present; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewMemberFuncGuidePopBinding((LinearLayout) rootView, activateButton, activateButtonText, closeView, contentPanel, funcBottomLayout, funcContentText, funcLayout, funcTitleText, primaryButton, primaryButtonText, renewalBottomLayout, renewalCloseView, renewalConfirmButton, renewalContentText, renewalLayout, renewalTitleText, shadowLayout);
    }
    // getResourceName renders the failing id as package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so a caller catching it sees the missing view's
    // name in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

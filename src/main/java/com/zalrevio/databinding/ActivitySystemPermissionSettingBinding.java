/*
 * Inflates or wraps the activity_system_permission_setting layout and exposes its root plus four
 * views: an ImageView, two LinearLayouts and a plain View. inflate always finishes in bind, which
 * searches the root for the four ids in a fixed order and builds an instance only when every one
 * of them is found.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.activity_system_permission_setting: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivitySystemPermissionSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is bind's argument cast to LinearLayout, so a root of another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout revokePrivacyItem;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final LinearLayout systemPermissionItem;

  private ActivitySystemPermissionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout revokePrivacyItem,
      @NonNull View statusBarView,
      @NonNull LinearLayout systemPermissionItem) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.revokePrivacyItem = revokePrivacyItem;
    this.statusBarView = statusBarView;
    this.systemPermissionItem = systemPermissionItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemPermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemPermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The view is added on the next lines, so
    // attachToParent true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_system_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySystemPermissionSettingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.revoke_privacy_item;
      LinearLayout revokePrivacyItem = rootView.findViewById(id);
      if (revokePrivacyItem == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.system_permission_item;
      LinearLayout systemPermissionItem = rootView.findViewById(id);
      if (systemPermissionItem == null) {
        break missingId;
      }

      // revokePrivacyItem and systemPermissionItem are both LinearLayout, as is rootView, so their
      // argument order must follow the constructor's; a swap would still compile.
      return new ActivitySystemPermissionSettingBinding((LinearLayout) rootView, ivBack, revokePrivacyItem, statusBarView, systemPermissionItem);
    }
    // Example: with iv_back present but revoke_privacy_item absent, id holds
    // R.id.revoke_privacy_item, and its resource name, ending in id/revoke_privacy_item, completes
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

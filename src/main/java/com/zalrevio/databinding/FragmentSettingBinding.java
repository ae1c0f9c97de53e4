/*
 * Binds the settings layout: a private LinearLayout root plus twenty-six public final fields,
 * namely seventeen LinearLayouts, four TextViews, three plain Views, an ImageView and a
 * ScrollView. bind looks up all twenty-six ids under the given root in alphabetical order. Any id
 * that finds nothing stops the search with a NullPointerException naming that id, so an instance
 * exists only when every view is present. Both inflate overloads only produce the root and
 * delegate to bind. There are no nested bindings, and the private constructor sets each field
 * once.
 */
package com.zalrevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalrevio.R;

/**
 * Binds R.layout.fragment_setting: a field per view that its users reach, looked up by id once in bind.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as LinearLayout instead of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLayout;

  @NonNull
  public final LinearLayout accountSecurityItem;

  @NonNull
  public final LinearLayout advancedSettingItem;

  @NonNull
  public final LinearLayout appInfoItem;

  @NonNull
  public final LinearLayout assistItem;

  @NonNull
  public final LinearLayout feedbackItem;

  /**
   * Plain View type, so any view class placed at float_window_divider passes the cast in bind.
   */
  @NonNull
  public final View floatWindowDivider;

  @NonNull
  public final LinearLayout floatWindowItem;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout personalSettingItem;

  @NonNull
  public final LinearLayout privacyProtocolItem;

  @NonNull
  public final LinearLayout privacySummaryItem;

  @NonNull
  public final LinearLayout remindSettingItem;

  /**
   * Found by its own id, separately from tvRemindStatus; bind does not check whether one contains
   * the other.
   */
  @NonNull
  public final LinearLayout remindStatusLayout;

  @NonNull
  public final LinearLayout residentNotificationItem;

  /**
   * The cast in bind needs an android.widget.ScrollView or subclass at scroll_view.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sdkInfoItem;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final LinearLayout systemPermissionItem;

  @NonNull
  public final LinearLayout thirdPartySettingItem;

  @NonNull
  public final TextView tvFloatWindowStatus;

  @NonNull
  public final TextView tvRemindStatus;

  @NonNull
  public final TextView tvResidentNotificationStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Plain View; bind only requires that a view with this id exists somewhere under the root.
   */
  @NonNull
  public final View upgradeRedDot;

  @NonNull
  public final LinearLayout widgetItem;

  /**
   * Private and called only from bind, which passes arguments in lookup order. Seventeen of them
   * are LinearLayouts, so this parameter order and the call must change together, or fields would
   * silently receive the wrong views.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLayout,
      @NonNull LinearLayout accountSecurityItem,
      @NonNull LinearLayout advancedSettingItem,
      @NonNull LinearLayout appInfoItem,
      @NonNull LinearLayout assistItem,
      @NonNull LinearLayout feedbackItem,
      @NonNull View floatWindowDivider,
      @NonNull LinearLayout floatWindowItem,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout personalSettingItem,
      @NonNull LinearLayout privacyProtocolItem,
      @NonNull LinearLayout privacySummaryItem,
      @NonNull LinearLayout remindSettingItem,
      @NonNull LinearLayout remindStatusLayout,
      @NonNull LinearLayout residentNotificationItem,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout sdkInfoItem,
      @NonNull View statusBarView,
      @NonNull LinearLayout systemPermissionItem,
      @NonNull LinearLayout thirdPartySettingItem,
      @NonNull TextView tvFloatWindowStatus,
      @NonNull TextView tvRemindStatus,
      @NonNull TextView tvResidentNotificationStatus,
      @NonNull TextView tvTitle,
      @NonNull View upgradeRedDot,
      @NonNull LinearLayout widgetItem) {
    this.rootView = rootView;
    this.accountLayout = accountLayout;
    this.accountSecurityItem = accountSecurityItem;
    this.advancedSettingItem = advancedSettingItem;
    this.appInfoItem = appInfoItem;
    this.assistItem = assistItem;
    this.feedbackItem = feedbackItem;
    this.floatWindowDivider = floatWindowDivider;
    this.floatWindowItem = floatWindowItem;
    this.ivBack = ivBack;
    this.personalSettingItem = personalSettingItem;
    this.privacyProtocolItem = privacyProtocolItem;
    this.privacySummaryItem = privacySummaryItem;
    this.remindSettingItem = remindSettingItem;
    this.remindStatusLayout = remindStatusLayout;
    this.residentNotificationItem = residentNotificationItem;
    this.scrollView = scrollView;
    this.sdkInfoItem = sdkInfoItem;
    this.statusBarView = statusBarView;
    this.systemPermissionItem = systemPermissionItem;
    this.thirdPartySettingItem = thirdPartySettingItem;
    this.tvFloatWindowStatus = tvFloatWindowStatus;
    this.tvRemindStatus = tvRemindStatus;
    this.tvResidentNotificationStatus = tvResidentNotificationStatus;
    this.tvTitle = tvTitle;
    this.upgradeRedDot = upgradeRedDot;
    this.widgetItem = widgetItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same final instance on every call.
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is built without parent LayoutParams and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent, and addView
    // does the attaching, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both branches end here, so an attached root is bound exactly like a detached one.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    // id is overwritten before each search and still holds the failing id at a break; with several
    // views absent, only the alphabetically first is named.
    missingId: {
      id = R.id.account_layout;
      // findViewById searches the root and every descendant, and the generic result is cast on
      // assignment, so a wrong view class here throws ClassCastException.
      LinearLayout accountLayout = rootView.findViewById(id);
      if (accountLayout == null) {
        break missingId;
      }

      id = R.id.account_security_item;
      LinearLayout accountSecurityItem = rootView.findViewById(id);
      if (accountSecurityItem == null) {
        break missingId;
      }

      id = R.id.advanced_setting_item;
      LinearLayout advancedSettingItem = rootView.findViewById(id);
      if (advancedSettingItem == null) {
        break missingId;
      }

      id = R.id.app_info_item;
      LinearLayout appInfoItem = rootView.findViewById(id);
      if (appInfoItem == null) {
        break missingId;
      }

      id = R.id.assist_item;
      LinearLayout assistItem = rootView.findViewById(id);
      if (assistItem == null) {
        break missingId;
      }

      id = R.id.feedback_item;
      LinearLayout feedbackItem = rootView.findViewById(id);
      if (feedbackItem == null) {
        break missingId;
      }

      id = R.id.float_window_divider;
      View floatWindowDivider = rootView.findViewById(id);
      if (floatWindowDivider == null) {
        break missingId;
      }

      id = R.id.float_window_item;
      LinearLayout floatWindowItem = rootView.findViewById(id);
      if (floatWindowItem == null) {
        break missingId;
      }

      // iv_back is also an id in the fifteen-days layout; this search only sees views under this
      // root, so the two cannot collide.
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.personal_setting_item;
      LinearLayout personalSettingItem = rootView.findViewById(id);
      if (personalSettingItem == null) {
        break missingId;
      }

      id = R.id.privacy_protocol_item;
      LinearLayout privacyProtocolItem = rootView.findViewById(id);
      if (privacyProtocolItem == null) {
        break missingId;
      }

      id = R.id.privacy_summary_item;
      LinearLayout privacySummaryItem = rootView.findViewById(id);
      if (privacySummaryItem == null) {
        break missingId;
      }

      id = R.id.remind_setting_item;
      LinearLayout remindSettingItem = rootView.findViewById(id);
      if (remindSettingItem == null) {
        break missingId;
      }

      id = R.id.remind_status_layout;
      LinearLayout remindStatusLayout = rootView.findViewById(id);
      if (remindStatusLayout == null) {
        break missingId;
      }

      id = R.id.resident_notification_item;
      LinearLayout residentNotificationItem = rootView.findViewById(id);
      if (residentNotificationItem == null) {
        break missingId;
      }

      // A view at scroll_view that is not a ScrollView fails here with ClassCastException, not
      // with the missing-view exception.
      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sdk_info_item;
      LinearLayout sdkInfoItem = rootView.findViewById(id);
      if (sdkInfoItem == null) {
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

      id = R.id.third_party_setting_item;
      LinearLayout thirdPartySettingItem = rootView.findViewById(id);
      if (thirdPartySettingItem == null) {
        break missingId;
      }

      // The three status TextViews are looked up independently of the item layouts they sit near,
      // so each needs its own id in the layout.
      id = R.id.tv_float_window_status;
      TextView tvFloatWindowStatus = rootView.findViewById(id);
      if (tvFloatWindowStatus == null) {
        break missingId;
      }

      id = R.id.tv_remind_status;
      TextView tvRemindStatus = rootView.findViewById(id);
      if (tvRemindStatus == null) {
        break missingId;
      }

      id = R.id.tv_resident_notification_status;
      TextView tvResidentNotificationStatus = rootView.findViewById(id);
      if (tvResidentNotificationStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upgrade_red_dot;
      View upgradeRedDot = rootView.findViewById(id);
      if (upgradeRedDot == null) {
        break missingId;
      }

      // Last lookup: once it passes, all twenty-six locals are non-null.
      id = R.id.widget_item;
      LinearLayout widgetItem = rootView.findViewById(id);
      if (widgetItem == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new FragmentSettingBinding((LinearLayout) rootView, accountLayout, accountSecurityItem, advancedSettingItem, appInfoItem, assistItem, feedbackItem, floatWindowDivider, floatWindowItem, ivBack, personalSettingItem, privacyProtocolItem, privacySummaryItem, remindSettingItem, remindStatusLayout, residentNotificationItem, scrollView, sdkInfoItem, statusBarView, systemPermissionItem, thirdPartySettingItem, tvFloatWindowStatus, tvRemindStatus, tvResidentNotificationStatus, tvTitle, upgradeRedDot, widgetItem);
    }
    // getResourceName returns package:type/entry, so a missing tv_title gives a message ending in
    // ":id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the assist layout to typed fields: fourteen entry rows plus a back icon and a title bar.
 * The rows are looked up and stored as plain View, so callers reach only View methods on them
 * without a cast. inflate creates the tree unattached, adds it to the parent if asked, then calls
 * bind. bind checks the sixteen ids in source order and throws naming the first absent one, so any
 * later ids go unchecked.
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
 * Binds R.layout.activity_assist: a field per view that its users reach, looked up by id once in bind.
 */
public final class ActivityAssistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as View rather than a subclass, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View itemAbConfig;

  @NonNull
  public final View itemAdConfig;

  @NonNull
  public final View itemBasicInfo;

  @NonNull
  public final View itemIdentityInfo;

  @NonNull
  public final View itemIpInfo;

  @NonNull
  public final View itemLogSetting;

  @NonNull
  public final View itemMapAssist;

  @NonNull
  public final View itemNetDiagnostic;

  @NonNull
  public final View itemNews;

  @NonNull
  public final View itemPhoneInfo;

  @NonNull
  public final View itemPushInfo;

  @NonNull
  public final View itemSwitchEnvironment;

  @NonNull
  public final View itemUserActivity;

  @NonNull
  public final View itemWebViewTest;

  /**
   * Typed as ImageView, so the generic findViewById casts on assignment, and a view of another
   * class under this id makes bind throw a ClassCastException.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Private; it takes the sixteen views in the same order bind finds them, and bind is its only
   * caller.
   */
  private ActivityAssistBinding(@NonNull LinearLayout rootView,
      @NonNull View itemAbConfig,
      @NonNull View itemAdConfig,
      @NonNull View itemBasicInfo,
      @NonNull View itemIdentityInfo,
      @NonNull View itemIpInfo,
      @NonNull View itemLogSetting,
      @NonNull View itemMapAssist,
      @NonNull View itemNetDiagnostic,
      @NonNull View itemNews,
      @NonNull View itemPhoneInfo,
      @NonNull View itemPushInfo,
      @NonNull View itemSwitchEnvironment,
      @NonNull View itemUserActivity,
      @NonNull View itemWebViewTest,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.itemAbConfig = itemAbConfig;
    this.itemAdConfig = itemAdConfig;
    this.itemBasicInfo = itemBasicInfo;
    this.itemIdentityInfo = itemIdentityInfo;
    this.itemIpInfo = itemIpInfo;
    this.itemLogSetting = itemLogSetting;
    this.itemMapAssist = itemMapAssist;
    this.itemNetDiagnostic = itemNetDiagnostic;
    this.itemNews = itemNews;
    this.itemPhoneInfo = itemPhoneInfo;
    this.itemPushInfo = itemPushInfo;
    this.itemSwitchEnvironment = itemSwitchEnvironment;
    this.itemUserActivity = itemUserActivity;
    this.itemWebViewTest = itemWebViewTest;
    this.ivBack = ivBack;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind was given, already cast.
    return rootView;
  }

  @NonNull
  public static ActivityAssistBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply the root's layout parameters, while
    // the add itself happens only in the next step.
    View root = inflater.inflate(R.layout.activity_assist, parent, false);
    if (attachToParent) {
      // parent must be non-null here, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssistBinding bind(@NonNull View rootView) {
    // The first missing view leaves the block with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run from the top of this list, so a layout missing several of these ids reports
      // only the first of them.
      id = R.id.item_ab_config;
      View itemAbConfig = rootView.findViewById(id);
      if (itemAbConfig == null) {
        break missingId;
      }

      id = R.id.item_ad_config;
      View itemAdConfig = rootView.findViewById(id);
      if (itemAdConfig == null) {
        break missingId;
      }

      id = R.id.item_basic_info;
      View itemBasicInfo = rootView.findViewById(id);
      if (itemBasicInfo == null) {
        break missingId;
      }

      id = R.id.item_identity_info;
      View itemIdentityInfo = rootView.findViewById(id);
      if (itemIdentityInfo == null) {
        break missingId;
      }

      id = R.id.item_ip_info;
      View itemIpInfo = rootView.findViewById(id);
      if (itemIpInfo == null) {
        break missingId;
      }

      id = R.id.item_log_setting;
      View itemLogSetting = rootView.findViewById(id);
      if (itemLogSetting == null) {
        break missingId;
      }

      id = R.id.item_map_assist;
      View itemMapAssist = rootView.findViewById(id);
      if (itemMapAssist == null) {
        break missingId;
      }

      id = R.id.item_net_diagnostic;
      View itemNetDiagnostic = rootView.findViewById(id);
      if (itemNetDiagnostic == null) {
        break missingId;
      }

      id = R.id.item_news;
      View itemNews = rootView.findViewById(id);
      if (itemNews == null) {
        break missingId;
      }

      id = R.id.item_phone_info;
      View itemPhoneInfo = rootView.findViewById(id);
      if (itemPhoneInfo == null) {
        break missingId;
      }

      id = R.id.item_push_info;
      View itemPushInfo = rootView.findViewById(id);
      if (itemPushInfo == null) {
        break missingId;
      }

      id = R.id.item_switch_environment;
      View itemSwitchEnvironment = rootView.findViewById(id);
      if (itemSwitchEnvironment == null) {
        break missingId;
      }

      id = R.id.item_user_activity;
      View itemUserActivity = rootView.findViewById(id);
      if (itemUserActivity == null) {
        break missingId;
      }

      id = R.id.item_web_view_test;
      View itemWebViewTest = rootView.findViewById(id);
      if (itemWebViewTest == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Every one of the sixteen lookups has returned a view by this point; the root cast throws a
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityAssistBinding((LinearLayout) rootView, itemAbConfig, itemAdConfig, itemBasicInfo, itemIdentityInfo, itemIpInfo, itemLogSetting, itemMapAssist, itemNetDiagnostic, itemNews, itemPhoneInfo, itemPushInfo, itemSwitchEnvironment, itemUserActivity, itemWebViewTest, ivBack, titleBar);
    }
    // id is left at the failed lookup and is turned into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException that carries the resource name, so a layout lacking
    // item_news names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

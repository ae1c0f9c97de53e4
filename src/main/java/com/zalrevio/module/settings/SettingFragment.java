/*
 * Builds the settings screen from a binding. View setup wires the row click handlers and sets the
 * first visibility and on/off text of the account, reminder, resident-notification, widget and
 * advanced rows. onResume re-checks the assist row, the float-window row and the upgrade dot each
 * time the page returns. Rows open screens in one of three ways: by starting an activity, by
 * ARouter path, or as a web page, and most of them report an event first. The reminder and
 * resident-notification screens are started for a result so their status text can be refreshed in
 * onActivityResult. When network diagnostics is enabled, a lifecycle callback is registered in
 * view setup and removed in onDestroyView; it adds a floating diagnostic button to the feedback
 * activity when that activity is created.
 */
package com.zalrevio.module.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.RomUtils;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.feedback2345.sdk.activity.ProblemsMainActivity;
import com.zalrevio.AppBootstrap;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.CacheKey;
import com.zalrevio.databinding.FragmentSettingBinding;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.assist.AssistActivity;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.resident.ResidentNotificationConfig;
import com.zalrevio.notification.resident.ResidentNotificationSettingActivity;
import com.zalrevio.sdkmanager.AboutPage;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.sdkmanager.NewsFlowManager;
import com.zalrevio.sdkmanager.AppUpgradeHelper;
import com.zalrevio.utils.TapCounter;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.overlays.OverlaysUtils;
import com.zalrevio.widget.helper.WidgetConfig;

/**
 * 设置
 */
public class SettingFragment extends BaseFragment<FragmentSettingBinding> {
    /**
     * Argument key; when true, the page scrolls to the resident-notification row on the first
     * resume after the arguments are read.
     */
    public static final String fromResidentNotificationKey = "from_resident_notification_key";
    /**
     * Argument key; when true, the back arrow is set to GONE instead of VISIBLE.
     */
    public static final String shouldHideBackButtonKey = "should_hide_back_button_key";
    /**
     * Read from the arguments and cleared by handlePendingScroll, so the scroll to the
     * resident-notification row happens only once.
     */
    private boolean fromResidentNotification = false;
    private boolean shouldHideBackButton = false;
    /**
     * Created and registered only when network diagnostics is enabled; onDestroyView passes it to
     * removeCallback.
     */
    private AppStateMonitor.ActivityLifecycleCallback activityStateListener;
    /**
     * Codes for the two screens started for a result, so onActivityResult knows which status text
     * to refresh.
     */
    public interface RequestCode {
        int RESIDENT_NOTIFICATION_SETTING = 0x110;
        int REMIND_SETTING = 0x130;
    }

    /**
     * Attaches the bundle as arguments; callers can put the two keys above in it to control the
     * scroll and the back button.
     */
    public static SettingFragment newInstance(Bundle bundle) {
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // Both flags default to false when their key is missing from the bundle.
        fromResidentNotification = bundle.getBoolean(fromResidentNotificationKey, false);
        shouldHideBackButton = bundle.getBoolean(shouldHideBackButtonKey, false);
    }

    @Override
    protected void onInitializeView(View view) {
        //标题栏背景
        mStatusBarBuilder.setStatusBarView(mBinding.statusBarView).setDarkFont(false).apply();
        // Each refresh call below updates only its own row's views, so their order does not
        // matter. They only have to run after the binding exists.
        setListeners();
        updateBackButtonVisibility();
        updateAccountEntryVisibility();
        refreshNotificationMasterSwitch();
        refreshResidentNotificationState();
        updateWidgetEntryVisibility();
        updateAdvancedSettingVisibility();
        // Runs once per view creation and is paired with the removal in onDestroyView.
        registerActivityCreatedMonitor();
    }

    private void setListeners(){
        mBinding.ivBack.setOnClickListener(this::onBackClick);
        mBinding.tvTitle.setOnClickListener(view -> {
            // Title taps are recorded in TapCounter. Its isUnlocked state is one of the conditions
            // that shows the assist row on the next onResume.
            TapCounter.recordTap(true);
        });
        mBinding.accountSecurityItem.setOnClickListener(this::openAccountSecurityOrLogin);
        mBinding.remindSettingItem.setOnClickListener(this::openRemindSettings);
        mBinding.residentNotificationItem.setOnClickListener(this::openResidentNotificationSettings);
        mBinding.floatWindowItem.setOnClickListener(this::openFloatWindowSettings);
        mBinding.widgetItem.setOnClickListener(this::openWidgetAddGuide);
        mBinding.feedbackItem.setOnClickListener(view -> FeedbackHelper.showFeedback());
        // 权限管理入口，点击跳转到系统权限设置页面
        mBinding.systemPermissionItem.setOnClickListener(view -> ARouter.getInstance().build("/ar/activity/systemPermissionSetting").navigation());

        mBinding.privacyProtocolItem.setOnClickListener(this::openPrivacyProtocol);
        mBinding.privacySummaryItem.setOnClickListener(this::openPrivacySummary);
        mBinding.sdkInfoItem.setOnClickListener(this::openSdkInfo);
        mBinding.appInfoItem.setOnClickListener(this::openAppInfo);
        mBinding.personalSettingItem.setOnClickListener(this::openPersonalSettings);
        mBinding.advancedSettingItem.setOnClickListener(this::openAdvancedSettingsWeb);
        mBinding.thirdPartySettingItem.setOnClickListener(this::openThirdPartySettings);
    }

    /**
     * The account row is shown only when the user center is supported.
     */
    private void updateAccountEntryVisibility() {
        if (UserManager.getInstance().isUserCenterSupported()) {
            mBinding.accountLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.accountLayout.setVisibility(View.GONE);
        }
    }

    private void updateBackButtonVisibility() {
        mBinding.ivBack.setVisibility(shouldHideBackButton? View.GONE: View.VISIBLE);
    }

    /**
     * The assist row is hidden only when all four checks fail: not a debug build, not the internal
     * channel, the system property log.tag.assistEntrance not equal to 1, and TapCounter not
     * unlocked. If any one passes, the row is shown and gets its click listener. For example, a
     * release build with the property set to 1 shows it.
     */
    private void refreshAssistEntryVisibility() {
        if (!AppBootstrap.getInstance().isDebug() &&
                !AppBootstrap.getInstance().isInternalChannel() &&
                RomUtils.getIntProperty("log.tag.assistEntrance") != 1 &&
                !TapCounter.isUnlocked()) {
            mBinding.assistItem.setVisibility(View.GONE);
        } else {
            mBinding.assistItem.setVisibility(View.VISIBLE);
            mBinding.assistItem.setOnClickListener(this::openAssistActivity);
        }
    }

    /**
     * Runs on every resume so the status text reflects changes made on the float window settings
     * page or to the overlay permission while the user was away.
     */
    private void refreshFloatWindowEntry() {
        if (FloatWindowConfig.isSupported()) {
            mBinding.floatWindowItem.setVisibility(View.VISIBLE);
            mBinding.floatWindowDivider.setVisibility(View.VISIBLE);
            if (OverlaysUtils.hasOverlayPermission(getContext()) && FloatWindowConfig.isSwitchOn()
                    && (FloatWindowConfig.isDailyEnabled() || FloatWindowConfig.isLockScreenEnabled())) {
                // 系统权限开启且已设置插件开关开启且日常或锁屏插件至少有一个开启，即为浮窗开启状态
                mBinding.tvFloatWindowStatus.setText("\u5df2\u5f00\u542f");
            } else {
                mBinding.tvFloatWindowStatus.setText("\u672a\u5f00\u542f");
            }
        } else {
            mBinding.floatWindowDivider.setVisibility(View.GONE);
            mBinding.floatWindowItem.setVisibility(View.GONE);
        }
    }

    /**
     * The callback sees every activity created in the app but acts only on the feedback SDK's
     * ProblemsMainActivity.
     */
    private void registerActivityCreatedMonitor() {
        if (NetworkDiagnosticIntegration.isEnabled()) {
            activityStateListener = new AppStateMonitor.ActivityLifecycleCallback() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    if (activity instanceof ProblemsMainActivity) {
                        showNetworkDiagnosticEntry((FragmentActivity) activity);
                    }
                }
            };
            AppStateMonitor.getInstance().addCallback(activityStateListener);
        }
    }

    /**
     * 显示网络诊断入口
     */
    private void showNetworkDiagnosticEntry(@NonNull FragmentActivity activity) {
        // Nothing is added if the activity has no window or its decor view is not a FrameLayout,
        // because the button is added directly as a child of the decor view.
        Window window = activity.getWindow();
        if (null == window) return;
        View decorView = window.getDecorView();
        if (decorView instanceof FrameLayout) {
            TextView textView = new TextView(activity);
            textView.setText("\u7f51\u7edc\n\u8bca\u65ad");
            // 10dp padding on every side. The layout params below pin the button to the bottom-end
            // corner, 20dp from the right edge and 40dp from the bottom.
            int padding = DensityUtil.dp2px(10.0F);
            textView.setPadding(padding, padding, padding, padding);
            textView.setBackgroundResource(R.drawable.nd_selector_positive_btn_bg_r18);
            textView.setTextColor(Color.WHITE);
            textView.setOnClickListener(v -> {
                // The click starts network diagnostics with the feedback activity as its context.
                NetworkDiagnosticIntegration.start(activity);
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.END;
            params.rightMargin = DensityUtil.dp2px(20);
            params.bottomMargin = DensityUtil.dp2px(40);
            ((FrameLayout) decorView).addView(textView, params);
        }
    }

    private void updateWidgetEntryVisibility() {
        mBinding.widgetItem.setVisibility(WidgetConfig.isAvailable() ? View.VISIBLE : View.GONE);
    }

    private void updateAdvancedSettingVisibility() {
        if (NewsFlowManager.isSdkSupported()) {
            mBinding.advancedSettingItem.setVisibility(View.VISIBLE);
        } else {
            mBinding.advancedSettingItem.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        goBack();
    }

    /**
     * A logged-in user goes to account security. Anyone else first has the login click reported
     * and then enters the login flow with the common one-key dialog type.
     */
    private void openAccountSecurityOrLogin(View view) {
        if (UserManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent(getActivity(), AccountSecurityActivity.class);
            startActivity(intent);
        } else {
            trackLoginClick();
            UserManager.getInstance().performLogin(getActivity(), OneKeyDialogType.COMMON);
        }
    }


    /**
     * Started for a result so onActivityResult refreshes the reminder status when the user comes
     * back.
     */
    private void openRemindSettings(View view) {
        Intent intent = new Intent(getActivity(), RemindSettingActivity.class);
        startActivityForResult(intent, RequestCode.REMIND_SETTING);
    }

    private void openResidentNotificationSettings(View view) {
        Intent intent = new Intent(getActivity(), ResidentNotificationSettingActivity.class);
        startActivityForResult(intent, RequestCode.RESIDENT_NOTIFICATION_SETTING);
    }

    /**
     * Reports the click, then routes to the float window settings page by its path. The row's
     * status is refreshed by onResume on return.
     */
    private void openFloatWindowSettings(View view) {
        trackFloatWindowClick();
        ARouter.getInstance().build("/ar/activity/floatWindowSetting").navigation();
    }

    /**
     * 打开桌面组件添加引导页面
     */
    private void openWidgetAddGuide(View view) {
        trackWidgetClick();
        ARouter.getInstance().build("/arWidget/activity/widgetAddGuide").navigation();
    }

    private void openAssistActivity(View view) {
        startActivity(new Intent(getActivity(), AssistActivity.class));
    }

    /**
     * Each web entry here reports its own click event first, then opens its URL from UrlConfig
     * through PageRouter.
     */
    private void openPrivacySummary(View view) {
        trackPrivacySummaryClick();
        PageRouter.openWebPage(getActivity(), UrlConfig.CdnUrls.getPrivacySummaryUrl());
    }

    private void openPrivacyProtocol(View view) {
        trackPrivacyProtocolClick();
        PageRouter.openWebPage(getActivity(), UrlConfig.CdnUrls.getAboutUsPolicyUrl());
    }

    private void openSdkInfo(View view) {
        trackSdkInfoClick();
        PageRouter.openWebPage(getActivity(), UrlConfig.CdnUrls.getSdkCollectInfoUrl());
    }

    private void openAppInfo(View view) {
        trackAppInfoClick();
        PageRouter.openWebPage(getActivity(), UrlConfig.H5Urls.PERSON_INFO_URL);
    }

    private void openPersonalSettings(View view) {
        Intent intent = new Intent(getActivity(), PersonalSettingActivity.class);
        startActivity(intent);
    }

    private void openAdvancedSettingsWeb(View view) {
        // The app name is URL-encoded and appended directly to SECRET_SETTING_URL to build the
        // page address.
        String params = UrlUtil.encode(AppInfoUtils.getAppName(AppContext.getContext()));
        // 空格特殊处理
        if (StringUtil.isNotEmpty(params)) {
            // Encoding turns spaces into '+', which is replaced with %20. For example, an app name
            // "My App" encodes to My+App and becomes My%20App.
            params = params.replace("+", "%20");
        }

        // 构建参数
        BundleBuilder builder = BundleBuilder.create()
                .putBoolean("statusBarDarkMode", false)
                .putString("url", UrlConfig.H5Urls.SECRET_SETTING_URL + params)
                .putBoolean("finishOnBack", true)
                .putBoolean("showShare", false)
                .putBoolean("showTitleBar", true);
        // The web view opens before the click is reported, unlike the other web entries, which
        // report first.
        PageRouter.openWebView(getActivity(), builder);
        trackAdvancedSettingsClick();
    }

    private void openThirdPartySettings(View view) {
        AboutPage.open(getActivity());
    }

    @Override
    protected FragmentSettingBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentSettingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the status of the screen that returned is refreshed, whatever the resultCode. Other
        // codes do nothing here, and the superclass is called in every case.
        switch (requestCode) {
            case RequestCode.REMIND_SETTING:
                refreshNotificationMasterSwitch();
                break;
            case RequestCode.RESIDENT_NOTIFICATION_SETTING:
                // 常驻通知设置结果回调
                refreshResidentNotificationState();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppStateMonitor.getInstance().removeCallback(activityStateListener);
    }
    @Override
    public void onResume() {
        super.onResume();
        // These are rechecked on every resume, not once in view setup, so changes made on other
        // screens show when the page returns.
        refreshAssistEntryVisibility();
        refreshFloatWindowEntry();
        updateUpgradeDotVisibility();
        handlePendingScroll();
    }

    private void handlePendingScroll() {
        // The flag is cleared before the post, so later resumes do not scroll again. The 300 ms
        // delay gives the scroll view time to lay out before the row's top is read.
        if (this.fromResidentNotification) {
            this.fromResidentNotification = false;
            mBinding.scrollView.postDelayed(this::scrollToResidentNotificationEntry, 300L);
        }
    }

    private void scrollToResidentNotificationEntry() {
        // Scrolls only vertically (x stays 0) to the row's top position.
        mBinding.scrollView.smoothScrollTo(0, this.mBinding.residentNotificationItem.getTop());
    }

    /**
     * The trackers below report a click event on settingsPage named after their entry, except the
     * advanced settings tracker.
     */
    private void trackPrivacySummaryClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("privacySummary")
                .setPage("settingsPage"));
    }

    private void trackPrivacyProtocolClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("privacyProtocol")
                .setPage("settingsPage"));
    }

    private void trackSdkInfoClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("infoAboutSdk")
                .setPage("settingsPage"));
    }

    private void trackAppInfoClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("infoAboutApp")
                .setPage("settingsPage"));
    }

    /**
     * Uses its own type, name and page strings instead of the click and settingsPage pair used by
     * the other trackers.
     */
    private void trackAdvancedSettingsClick() {
        EventReporter.report(new EventBuilder().setType("dj")
                .setName("ggsz")
                .setPage("sz"));
    }

    private static void trackLoginClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("toLoginButton")
                .setPage("settingsPage"));
    }

    private void trackWidgetClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("widget")
                .setPage("settingsPage"));
    }

    /**
     * Also attaches the extra value permission to the float window click event.
     */
    private void trackFloatWindowClick() {
        EventReporter.report(new EventBuilder().setType("click")
                .setName("floatingWindow")
                .setPage("settingsPage")
                .setExtra("permission"));
    }

    private void updateUpgradeDotVisibility() {
        if (AppUpgradeHelper.isNeedUpdate()) {
            mBinding.upgradeRedDot.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's layout space reserved while it is hidden.
            mBinding.upgradeRedDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reminder status layout is always made visible first. The text reads on only when system
     * notifications are enabled and the stored NOTIFICATION preference is true; the preference
     * defaults to true when unset. With system notifications off, the text reads off whatever the
     * preference says.
     */
    private void refreshNotificationMasterSwitch() {
        mBinding.remindStatusLayout.setVisibility(View.VISIBLE);
        boolean isOn = false;
        if (NotificationManagerUtils.isNotificationsEnabled()) {
            isOn = PrefsStore.getInstance().getBoolean(CacheKey.NOTIFICATION, Boolean.TRUE);
        }
        // 显示开关状态
        mBinding.tvRemindStatus.setText(isOn ? R.string.switch_on : R.string.switch_off);
    }

    private void refreshResidentNotificationState() {
        // On a restricted brand the row is hidden and its status text is left as it is. Otherwise
        // the text reads on only when system notifications are enabled and resident notification
        // is enabled in its config.
        if (BrandUtil.isRestrictedBrand()) {
            mBinding.residentNotificationItem.setVisibility(View.GONE);
            return;
        } else {
            mBinding.residentNotificationItem.setVisibility(View.VISIBLE);
        }
        boolean isOn = false;
        if (NotificationManagerUtils.isNotificationsEnabled()) {
            isOn = ResidentNotificationConfig.isEnabled();
        }
        // 显示常驻通知开关状态
        mBinding.tvResidentNotificationStatus.setText(isOn ? R.string.switch_on : R.string.switch_off);
    }
}

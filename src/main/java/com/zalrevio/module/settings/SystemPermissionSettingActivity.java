/*
 * Shows a page with two privacy-management actions: opening the system permission settings, and
 * revoking the privacy agreement. Showing the page and each action report privacyManage events on
 * settingsPage, with an extra value naming the action. Revoking goes through a confirmation
 * dialog. Its confirm handler reports success and then calls PrivacyHelper after a one-second
 * delay.
 */
package com.zalrevio.module.settings;

import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppInfoUtils;
import com.mobile2345.epermission.utils.PermissionPageUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivitySystemPermissionSettingBinding;
import com.zalrevio.privacy.PrivacyHelper;
import com.zalrevio.view.WeatherDialog;

@Route(path = "/ar/activity/systemPermissionSetting")
public class SystemPermissionSettingActivity extends BaseActivity<ActivitySystemPermissionSettingBinding> {

    @Override
    protected int provideContentView() {
        return R.layout.activity_system_permission_setting;
    }

    @Override
    protected void onViewInitialized() {
        // Binds the listeners and sets up the status bar before the show event is reported.
        bindClickListeners();
        mStatusBarBuilder.setStatusBarView(binding.statusBarView)
                .setDarkFont(false).apply();
        trackSystemPermissionsShow();
    }

    private void onSystemPermissionsClick(View view) {
        trackSystemPermissionsClick();
        PermissionPageUtils.openSettings(this, 0x00);
    }

    /**
     * Runs from the dialog's confirm listener. The success event is reported first, and the
     * revocation is posted 1000 ms later through the base activity's handler.
     */
    private void onRevokeConfirmed(WeatherDialog dialog) {
        trackRevokeSuccess();
        handlerPostDelayed(this::revokePrivacyAgreement, 1000L);
    }

    /**
     * The dialog text includes the app name, read each time the row is clicked. No listener is set
     * here for the cancel button.
     */
    private void showRevokeDialog(View view) {
        trackRevokeClick();
        WeatherDialog dialog = new WeatherDialog(this);
        dialog.setContentGravity(Gravity.CENTER);
        dialog.setTitleText("\u64a4\u56de\u9690\u79c1\u534f\u8bae");
        dialog.setContentText("\u5982\u60a8\u64a4\u56de\u9690\u79c1\u534f\u8bae\uff0c\u5c06\u65e0\u6cd5\u4f53\u9a8c" + AppInfoUtils.getAppName(this) + "\u7684\u5168\u90e8\u529f\u80fd");
        dialog.setConfirmButtonText("\u786e\u8ba4\u64a4\u56de", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE_2);
        dialog.setCancelButtonText("\u53d6\u6d88");
        dialog.setOnConfirmListener(that -> onRevokeConfirmed(that));
        dialog.show();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Revokes the privacy agreement using this activity.
     */
    private void revokePrivacyAgreement() {
        PrivacyHelper.revokePrivacyAgreement(this);
    }

    // 统一事件跟踪方法
    private void trackSystemPermissionsShow() {
        // Each privacyManage event in this class is reported with true as the second argument.
        EventReporter.reportEvent(new EventBuilder().setType("show")
                        .setName("privacyManage")
                        .setPage("settingsPage")
                        .setExtra("systemPermissions"),
                true);
    }


    private void trackSystemPermissionsClick() {
        EventReporter.reportEvent(new EventBuilder().setType("click")
                        .setName("privacyManage")
                        .setPage("settingsPage")
                        .setExtra("systemPermissions"),
                true);
    }

    private void trackRevokeClick() {
        EventReporter.reportEvent(new EventBuilder().setType("click")
                        .setName("privacyManage")
                        .setPage("settingsPage")
                        .setExtra("revokePermissions"),
                true);
    }

    private void trackRevokeSuccess() {
        EventReporter.reportEvent(new EventBuilder().setType("success")
                        .setName("privacyManage")
                        .setPage("settingsPage")
                        .setExtra("revokePermissions"),
                true);
    }

    /**
     * Binds the back arrow and both action rows. The dialog's listeners are set separately, each
     * time the dialog is built.
     */
    public void bindClickListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.systemPermissionItem.setOnClickListener(this::onSystemPermissionsClick);
        binding.revokePrivacyItem.setOnClickListener(this::showRevokeDialog);
    }

    @Override
    protected void performDataRequest() {}

    @Override
    protected ActivitySystemPermissionSettingBinding inflateBinding() {
        return ActivitySystemPermissionSettingBinding.inflate(getLayoutInflater());
    }

    public interface RequestPermissionCode {
        int CAMERA = 30015;
        int CALENDAR = 30014;
        int RECORD_AUDIO = 30013;
    }

}

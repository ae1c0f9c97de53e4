package com.zalrevio.notification.resident;

import android.view.View;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.permission.NotificationPermissionHelper;

/**
 * The setting page of the resident weather notification (from the settings page): its switch,
 * and a link to the system notification permission while notifications are blocked. The result
 * is always RESULT_OK, so the settings page re-reads the state.
 */
public class ResidentNotificationSettingActivity extends BaseActivity<ViewBinding> {

    private Switch enabledSwitch;
    private View permissionView;

    @Override
    protected int provideContentView() {
        return R.layout.activity_resident_notification_setting;
    }

    @Override
    protected void onViewInitialized() {
        setResult(RESULT_OK);
        findViewById(R.id.iv_resident_notification_back).setOnClickListener(v -> finish());
        enabledSwitch = findViewById(R.id.sw_resident_notification);
        permissionView = findViewById(R.id.tv_resident_notification_permission);
        permissionView.setOnClickListener(v -> NotificationPermissionHelper.requestPermission(this));
        enabledSwitch.setChecked(ResidentNotificationConfig.isEnabled());
        enabledSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                ResidentNotificationConfig.setEnabled(isChecked));
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        permissionView.setVisibility(NotificationManagerUtils.isNotificationsEnabled() ? View.GONE : View.VISIBLE);
    }
}

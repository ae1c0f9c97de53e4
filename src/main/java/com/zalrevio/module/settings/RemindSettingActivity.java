package com.zalrevio.module.settings;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.zalrevio.R;
import com.zalrevio.constant.CacheKey;
import com.zalrevio.notification.manager.NotificationManagerUtils;
import com.zalrevio.notification.permission.NotificationPermissionHelper;

/**
 * 提醒设置: the master switch of the weather reminders ("notification_master", which the settings
 * page shows) and the morning / evening daily and bad-weather reminders, each stored when it is
 * changed. Every switch is on until the user turns it off; the four reminders follow the master
 * switch. While the system blocks the app's notifications a hint leads to the permission. The
 * result is always RESULT_OK, so the settings page re-reads the state.
 */
public class RemindSettingActivity extends BaseActivity<ViewBinding> {

    private static final String[] REMIND_KEYS = {
            CacheKey.DAILY_REMIND_MORNING_SWITCH,
            CacheKey.DAILY_REMIND_NIGHT_SWITCH,
            CacheKey.BAD_WEATHER_REMIND_MORNING_SWITCH,
            CacheKey.BAD_WEATHER_REMIND_NIGHT_SWITCH
    };
    private static final int[] REMIND_SWITCH_IDS = {
            R.id.switch_daily_morning,
            R.id.switch_daily_night,
            R.id.switch_bad_weather_morning,
            R.id.switch_bad_weather_night
    };

    private View systemNotificationHint;
    private final SwitchCompat[] remindSwitches = new SwitchCompat[REMIND_KEYS.length];

    /**
     * Whether a reminder switch is on; every switch is on until it is turned off.
     */
    private static boolean isSwitchOn(String key) {
        return PrefsStore.getInstance().getBoolean(key, Boolean.TRUE);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_remind_setting;
    }

    @Override
    protected void onViewInitialized() {
        setResult(RESULT_OK);
        mStatusBarBuilder.setTitleBar(findViewById(R.id.setting_title_bar)).setDarkFont(true).apply();
        findViewById(R.id.setting_back).setOnClickListener(v -> finish());
        systemNotificationHint = findViewById(R.id.system_notification_hint);
        systemNotificationHint.setOnClickListener(v -> NotificationPermissionHelper.requestPermission(this));

        SwitchCompat masterSwitch = findViewById(R.id.switch_notification_master);
        masterSwitch.setChecked(isSwitchOn(CacheKey.NOTIFICATION));
        masterSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onMasterSwitchChanged(isChecked));
        for (int i = 0; i < REMIND_KEYS.length; i++) {
            String key = REMIND_KEYS[i];
            remindSwitches[i] = findViewById(REMIND_SWITCH_IDS[i]);
            remindSwitches[i].setChecked(isSwitchOn(key));
            remindSwitches[i].setOnCheckedChangeListener((buttonView, isChecked) ->
                    PrefsStore.getInstance().saveBoolean(key, isChecked));
        }
        updateRemindSwitches(masterSwitch.isChecked());
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        systemNotificationHint.setVisibility(NotificationManagerUtils.isNotificationsEnabled() ? View.GONE : View.VISIBLE);
    }

    private void onMasterSwitchChanged(boolean isChecked) {
        PrefsStore.getInstance().saveBoolean(CacheKey.NOTIFICATION, isChecked);
        updateRemindSwitches(isChecked);
    }

    private void updateRemindSwitches(boolean masterOn) {
        for (SwitchCompat remindSwitch : remindSwitches) {
            remindSwitch.setEnabled(masterOn);
        }
    }
}

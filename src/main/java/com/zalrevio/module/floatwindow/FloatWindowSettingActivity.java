/*
 * Settings page for the float window, with five switches stored in PrefsStore and a row that opens
 * the system overlay permission screen. onResume rebinds every switch from storage and refreshes
 * the permission text, so changes made elsewhere show up when the user returns. Each user toggle
 * saves its key and then restarts FloatWindowManager. Turning the main switch on without overlay
 * permission also opens the permission settings.
 */
package com.zalrevio.module.floatwindow;

import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.zalrevio.R;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.utils.overlays.OverlaysUtils;

/**
 * The float window's setting page (settings, and the setting icon of the float window dialog): the
 * switch, the daily and unlock windows, home-only and sound, and the overlay permission the window
 * needs. Every change restarts the window manager with the new settings.
 */
@Route(path = "/ar/activity/floatWindowSetting")
public class FloatWindowSettingActivity extends BaseActivity<ViewBinding> {

    /**
     * Found in onViewInitialized; onResume relies on it to show the current permission state.
     */
    private TextView permissionView;
    /**
     * True only while onResume sets switch states, so listeners skip saving and restarting for
     * those changes.
     */
    private boolean bindingSwitches;

    @Override
    protected int provideContentView() {
        return R.layout.activity_float_window_setting;
    }

    @Override
    protected void onViewInitialized() {
        findViewById(R.id.iv_float_window_setting_back).setOnClickListener(v -> finish());
        permissionView = findViewById(R.id.tv_float_window_permission);
        // Opens the system screen; the result is seen only when onResume runs again.
        permissionView.setOnClickListener(v -> OverlaysUtils.openOverlaySettings());
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the permission may have been granted in the system settings meanwhile
        bindingSwitches = true;
        bindSwitch(R.id.sw_float_window_switch, FloatWindowConfig.SWITCH_KEY, FloatWindowConfig.isSwitchOn());
        bindSwitch(R.id.sw_float_window_daily, FloatWindowConfig.DAILY_KEY, FloatWindowConfig.isDailyEnabled());
        bindSwitch(R.id.sw_float_window_lock_screen, FloatWindowConfig.LOCK_SCREEN_KEY, FloatWindowConfig.isLockScreenEnabled());
        // Read straight from PrefsStore with a default of true, unlike the other switches that go
        // through FloatWindowConfig.
        bindSwitch(R.id.sw_float_window_only_home, FloatWindowConfig.ONLY_HOME_KEY,
                PrefsStore.getInstance().getBoolean(FloatWindowConfig.ONLY_HOME_KEY, true));
        bindSwitch(R.id.sw_float_window_sound, FloatWindowConfig.SOUND_KEY, FloatWindowConfig.isSoundEnabled());
        bindingSwitches = false;
        // Rechecked on every resume, so returning from the system settings updates the text.
        permissionView.setText(OverlaysUtils.hasOverlayPermission(this)
                ? "悬浮窗权限已开启" : "悬浮窗权限未开启，点击开启");
    }

    private void bindSwitch(int id, String key, boolean checked) {
        Switch view = findViewById(id);
        // The listener is removed before setChecked so the programmatic check cannot trigger a
        // save, and is then attached again.
        view.setOnCheckedChangeListener(null);
        view.setChecked(checked);
        view.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> {
            if (bindingSwitches) {
                return;
            }
            // The value is stored before stop and start, so the manager restarts after the new
            // setting is saved.
            PrefsStore.getInstance().saveBoolean(key, isChecked);
            FloatWindowManager.getInstance().stop();
            FloatWindowManager.getInstance().start();
            // The permission screen opens only when the main switch turns on without permission;
            // the save and restart above have already happened.
            if (FloatWindowConfig.SWITCH_KEY.equals(key) && isChecked && !OverlaysUtils.hasOverlayPermission(this)) {
                OverlaysUtils.openOverlaySettings();
            }
        });
    }
}

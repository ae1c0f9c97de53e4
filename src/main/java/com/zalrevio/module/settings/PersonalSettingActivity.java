/*
 * Shows one switch for shake-triggered ads, filled from the stored value, and saves each change
 * under CacheKey.AD_SETTING_SHAKE_STATUS. Turning the switch off also reports a click event.
 * isAdShakeAllowed is static, so the setting can be read without opening this page.
 */
package com.zalrevio.module.settings;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.standardize.WlbType;
import com.zalrevio.R;
import com.zalrevio.constant.CacheKey;

/**
 * 个性化设置: whether ads may react to shaking the phone ("摇一摇"), stored when it is changed and
 * read by the ad SDK's settings. Shaking is allowed until the user turns it off.
 */
public class PersonalSettingActivity extends BaseActivity<ViewBinding> {

    public static boolean isAdShakeAllowed() {
        return PrefsStore.getInstance().getBoolean(CacheKey.AD_SETTING_SHAKE_STATUS, Boolean.TRUE);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_personal_setting;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBar(findViewById(R.id.setting_title_bar)).setDarkFont(true).apply();
        findViewById(R.id.setting_back).setOnClickListener(v -> finish());
        SwitchCompat shakeSwitch = findViewById(R.id.switch_ad_shake);
        // The stored state is set before the listener is attached, so filling it in neither writes
        // it back nor reports an event.
        shakeSwitch.setChecked(isAdShakeAllowed());
        shakeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onShakeSwitchChanged(isChecked));
    }

    /**
     * There is nothing to load, because onViewInitialized reads the preference directly.
     */
    @Override
    protected void performDataRequest() {
    }

    private void onShakeSwitchChanged(boolean isChecked) {
        PrefsStore.getInstance().saveBoolean(CacheKey.AD_SETTING_SHAKE_STATUS, isChecked);
        // Only switching off is reported; switching back on is saved without an event.
        if (!isChecked) {
            EventReporter.report(new EventBuilder().setType("click")
                    .setName(WlbType.DISABLE_SHAKE_ADS)
                    .setPage("settingsPage"));
        }
    }
}

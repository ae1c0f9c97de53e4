package com.zalrevio.module.settings;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.SwitchCompat;

import com.feedback2345.sdk.activity.ProblemsMainActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.CacheKey;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.settings.about.AboutConfigRepository;
import com.zalrevio.module.settings.about.DTOSettingConfigModel;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.AppUpgradeHelper;
import com.zalrevio.sdkmanager.ColorMatrixManager;
import com.zalrevio.sdkmanager.FeedbackHelper;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page (job 100) and what it opens: the reminder and personal pages with their
 * switches, the policy pages (105), the feedback page (103), the about page's server rows (102)
 * the upgrade check (104) and the grey mode of the remote config (106).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SettingsTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void agreePrivacy() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private FragmentContainerActivity<?> openSettings() {
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, SettingFragment.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private String nextStartedClass() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingItemsOpenTheirPages() {
        FragmentContainerActivity<?> activity = openSettings();
        shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.remind_setting_item).performClick();
        assertEquals(RemindSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.personal_setting_item).performClick();
        assertEquals(PersonalSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.privacy_protocol_item).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        assertEquals(UrlConfig.CdnUrls.getAboutUsPolicyUrl(), policy.getStringExtra("url"));
    }

    @Test
    public void reminderSwitchesPersistAndFollowTheMasterSwitch() {
        RemindSettingActivity page = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SwitchCompat master = page.findViewById(R.id.switch_notification_master);
        SwitchCompat morning = page.findViewById(R.id.switch_daily_morning);
        assertTrue(master.isChecked());

        morning.setChecked(false);
        master.setChecked(false);

        assertFalse(PrefsStore.getInstance().getBoolean(CacheKey.NOTIFICATION, true));
        assertFalse(PrefsStore.getInstance().getBoolean(CacheKey.DAILY_REMIND_MORNING_SWITCH, true));
        assertFalse(morning.isEnabled());
        RemindSettingActivity again = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_notification_master)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_daily_night)).isEnabled());
    }

    @Test
    public void adShakeSwitchPersists() {
        assertTrue(PersonalSettingActivity.isAdShakeAllowed());
        PersonalSettingActivity page = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ((SwitchCompat) page.findViewById(R.id.switch_ad_shake)).setChecked(false);
        assertFalse(PersonalSettingActivity.isAdShakeAllowed());
    }

    @Test
    public void feedbackOpensTheFeedbackPage() {
        FeedbackHelper.showFeedback();
        assertEquals(ProblemsMainActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void aboutPageRowsComeFromTheServer() throws Exception {
        AboutConfigRepository.getInstance().requestSettingConfig();
        waitUntil(() -> DTOBaseModel.isValidate(AboutConfigRepository.getInstance().getSettingConfig()));
        DTOSettingConfigModel config = AboutConfigRepository.getInstance().getSettingConfig();
        assertNotNull(config);
        assertEquals("官方网站", config.getAboutList().get(0).getTitle());
        assertTrue(DTOBaseModel.isValidate(config.getAboutList().get(0).getAction()));
    }

    @Test
    public void upgradeCheckFindsNoUpdateAndSaysSo() {
        AppUpgradeHelper.initUpgrade(app);
        AppUpgradeHelper.checkUpdateOnly(app);
        assertFalse(AppUpgradeHelper.isNeedUpdate());

        AppUpgradeHelper.checkUpdate(app, true);
        ShadowLooper.idleMainLooper();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void greyModeOfTheConfigTakesTheColourOut() {
        AppConfigManager.getInstance().saveAppConfig(JsonUtils.fromJson("{\"grayMode\":false}", DTOAppConfig.class));
        assertTrue(ColorMatrixManager.buildMatrix().isNeutral());
        AppConfigManager.getInstance().saveAppConfig(JsonUtils.fromJson("{\"grayMode\":true}", DTOAppConfig.class));
        assertFalse(ColorMatrixManager.buildMatrix().isNeutral());
    }
}

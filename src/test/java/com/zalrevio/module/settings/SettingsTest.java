/*
 * Opens SettingFragment inside FragmentContainerActivity, taps its rows and checks which activity
 * each one starts. It then drives the pages behind them: reminder and personal switches stored in
 * PrefsStore, the system permission page with its privacy revoke dialog, the feedback page's
 * network diagnostic, and the about page's server rows, version check and hidden logo taps. It
 * also checks the grey mode flag of the app config. A class-wide forecast server runs before and
 * after all tests. Before each test the privacy state is set to OFFICIAL and
 * AppTestSupport.routeFromThisApp is called. Tests that change process-wide state restore it in
 * finally blocks.
 */
package com.zalrevio.module.settings;

import static com.zalrevio.AppTestSupport.findText;
import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.feedback2345.sdk.activity.ProblemsMainActivity;
import com.light2345.appinfo.AppInfoActivity;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.constant.CacheKey;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.assist.AssistActivity;
import com.zalrevio.module.floatwindow.FloatWindowSettingActivity;
import com.zalrevio.notification.resident.ResidentNotificationSettingActivity;
import com.zalrevio.module.settings.about.AboutConfigRepository;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigCleaner;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.ui.dialog.DiagnosticProgressDialog;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.AppUpgradeHelper;
import com.zalrevio.sdkmanager.ColorMatrixManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.TapCounter;
import com.zalrevio.widget.activity.WidgetAddGuideActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The settings page and what it opens: the reminder and personal pages with their
 * switches, the policy pages, the system permission page, the feedback page with
 * its network diagnostic entry, the about page's server rows and its version row's
 * upgrade check, the hidden assist entry; and the grey mode of the remote config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class SettingsTest {

    private static WeatherStubServer server;
    /**
     * Used both to build intents and to read the starts recorded by its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void agreePrivacy() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AppTestSupport.routeFromThisApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private FragmentContainerActivity<?> openSettings() {
        // An empty argument bundle is passed alongside the fragment class name; each call builds a
        // fresh settings page.
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, SettingFragment.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS, new Bundle());
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    @Test
    public void settingItemsOpenTheirPages() {
        FragmentContainerActivity<?> activity = openSettings();
        // Drops starts left over from building the page, so each read below returns the start
        // caused by the click just before it.
        shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.remind_setting_item).performClick();
        // The first three rows are read from the activity's shadow and the later ones from the
        // application's, matching where each start is recorded.
        assertEquals(RemindSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.personal_setting_item).performClick();
        assertEquals(PersonalSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.resident_notification_item).performClick();
        assertEquals(ResidentNotificationSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.float_window_item).performClick();
        assertEquals(FloatWindowSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.widget_item).performClick();
        assertEquals(WidgetAddGuideActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.privacy_protocol_item).performClick();
        Intent policy = shadowOf(app).getNextStartedActivity();
        // The policy row is checked only by the URL extra it passes, not by the activity it opens.
        assertEquals(UrlConfig.CdnUrls.getAboutUsPolicyUrl(), policy.getStringExtra("url"));
    }

    @Test
    public void reminderSwitchesPersistAndFollowTheMasterSwitch() {
        RemindSettingActivity page = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        SwitchCompat master = page.findViewById(R.id.switch_notification_master);
        SwitchCompat morning = page.findViewById(R.id.switch_daily_morning);
        // With nothing saved, the master switch starts on.
        assertTrue(master.isChecked());

        // Morning is turned off while the master switch is still on, so its own preference is
        // written before the master switch disables it.
        morning.setChecked(false);
        master.setChecked(false);

        // The reads use a default of true, so false can only come from a stored value.
        assertFalse(PrefsStore.getInstance().getBoolean(CacheKey.NOTIFICATION, true));
        assertFalse(PrefsStore.getInstance().getBoolean(CacheKey.DAILY_REMIND_MORNING_SWITCH, true));
        assertFalse(morning.isEnabled());
        // A second page built from the stored preferences must restore both the master state and
        // the disabled child switches.
        RemindSettingActivity again = Robolectric.buildActivity(RemindSettingActivity.class).setup().get();
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_notification_master)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_daily_night)).isEnabled());
    }

    @Test
    public void adShakeSwitchPersists() {
        // True before the page exists, so the default with nothing saved allows it.
        assertTrue(PersonalSettingActivity.isAdShakeAllowed());
        PersonalSettingActivity page = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        ((SwitchCompat) page.findViewById(R.id.switch_ad_shake)).setChecked(false);
        // The static check reflects the switch right away, which shows the change is stored rather
        // than held by the page.
        assertFalse(PersonalSettingActivity.isAdShakeAllowed());
    }

    @Test
    public void systemPermissionPageOpensTheSystemSettingsAndRevokesOnlyOnConfirm() {
        FragmentContainerActivity<?> activity = openSettings();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.system_permission_item).performClick();
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemPermissionSettingActivity.class.getName(), routed.getComponent().getClassName());

        // Built from the routed intent so the page gets whatever extras the settings row passed.
        SystemPermissionSettingActivity page = Robolectric.buildActivity(SystemPermissionSettingActivity.class, routed).setup().get();
        page.findViewById(R.id.system_permission_item).performClick();
        Intent system = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The data URI carries the app's package name as its scheme-specific part, which points
        // the system page at this app.
        assertEquals(app.getPackageName(), system.getData().getSchemeSpecificPart());

        page.findViewById(R.id.revoke_privacy_item).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Still false while the dialog is open: opening it does not revoke; only the confirm
        // button below does.
        assertFalse(PrivacyStateManager.needPrivacyConfirm());
        findText(ask.getWindow().getDecorView(), "确认撤回").performClick();
        // Advancing the looper clock by one second lets delayed work from the confirm run before
        // the state is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PrivacyStateManager.needPrivacyConfirm());
    }

    @Test
    public void feedbackPageOffersTheNetworkDiagnosticWhichRunsAndReports() throws Exception {
        NetworkDiagnosticConfigService.refreshConfig();
        // The diagnostic entry depends on the fetched config, so the test waits for the manager to
        // report it enabled before opening any page.
        waitUntil(() -> NetworkDiagnosticManager.getInstance().isEnabled());
        try {
            // The monitor follows the first application of this process; each test has a new one.
            app.unregisterActivityLifecycleCallbacks(AppStateMonitor.getInstance());
            app.registerActivityLifecycleCallbacks(AppStateMonitor.getInstance());
            FragmentContainerActivity<?> activity = openSettings();
            shadowOf(app).clearNextStartedActivities();
            activity.findViewById(R.id.feedback_item).performClick();
            Intent feedback = shadowOf(app).getNextStartedActivity();
            assertEquals(ProblemsMainActivity.class.getName(), feedback.getComponent().getClassName());

            ProblemsMainActivity page = Robolectric.buildActivity(ProblemsMainActivity.class, feedback).setup().get();
            findText(page.getWindow().getDecorView(), "网络\n诊断").performClick();
            ShadowLooper.idleMainLooper();
            // The dialog fragment is found by the tag it is shown under; its log view lives in the
            // dialog's window, not in the page's.
            DiagnosticProgressDialog dialog = (DiagnosticProgressDialog) page.getSupportFragmentManager().findFragmentByTag("NetworkDiagnosticProgress");
            TextView log = dialog.getDialog().findViewById(R.id.log_text_view);
            // The run is over once the log contains the report line that the assertion below
            // checks.
            waitUntil(() -> log.getText().toString().contains("诊断结果已上报"));
            assertTrue(log.getText().toString().contains("诊断结果已上报"));

            // Besides the settings row, the feedback page can also be reached by its app deep
            // link.
            assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/special/feedback"));
            assertEquals(ProblemsMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Clears the diagnostic config fetched above, even on failure, so later tests start
            // without it.
            NetworkDiagnosticConfigCleaner.clean();
        }
    }

    @Test
    public void aboutPageShowsTheServerRowsAndItsVersionRowFindsNoUpdate() throws Exception {
        AboutConfigRepository.getInstance().requestSettingConfig();
        // Waits for a valid setting config first, so the about page below is built with it already
        // loaded.
        waitUntil(() -> DTOBaseModel.isValidate(AboutConfigRepository.getInstance().getSettingConfig()));
        AppUpgradeHelper.initUpgrade(app);
        AppUpgradeHelper.checkUpdateOnly(app);
        // The upgrade check must find no newer version here, which sets up the toast expected when
        // the version row is tapped.
        assertFalse(AppUpgradeHelper.isNeedUpdate());

        Activity about = openAboutPage();
        assertNotNull(findText(about.getWindow().getDecorView(), "官方网站"));
        ((View) findText(about.getWindow().getDecorView(), app.getString(R.string.about_item_version)).getParent()).performClick();
        // The click above targets the version label's parent row; idling delivers the toast it
        // posts.
        ShadowLooper.idleMainLooper();
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapsOnTitleAndLogoUnlockTheAssistEntry() throws Exception {
        FragmentContainerActivity<?> activity = openSettings();
        View assist = activity.findViewById(R.id.assist_item);
        // Hidden until the tap sequence is completed.
        assertEquals(View.GONE, assist.getVisibility());
        try {
            // Five title taps on the settings page come first; the logo taps on the about page
            // follow.
            for (int i = 0; i < 5; i++) {
                activity.findViewById(R.id.tv_title).performClick();
            }
            Activity about = openAboutPage();
            // The logo is reached through the layout, as the first child of the version label's
            // great-grandparent, so a change to that layout breaks this lookup.
            View logo = ((ViewGroup) findText(about.getWindow().getDecorView(), app.getString(R.string.about_item_version))
                    .getParent().getParent().getParent()).getChildAt(0);
            for (int i = 0; i < 5; i++) {
                logo.performClick();
            }
            // A freshly built settings page reads the unlocked state, so the entry now shows.
            FragmentContainerActivity<?> again = openSettings();
            assertEquals(View.VISIBLE, again.findViewById(R.id.assist_item).getVisibility());
            again.findViewById(R.id.assist_item).performClick();
            assertEquals(AssistActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // TapCounter keeps its progress in static boolean flags; resetting both by reflection
            // hides the entry again for later tests in this process.
            for (String flag : new String[]{"firstFlag", "secondFlag"}) {
                Field field = TapCounter.class.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(null, false);
            }
        }
    }

    /**
     * The third-party row leads to AppInfoActivity, which serves as the about page; that page is
     * built from the routed intent.
     */
    private Activity openAboutPage() {
        FragmentContainerActivity<?> activity = openSettings();
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.third_party_setting_item).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), about.getComponent().getClassName());
        return Robolectric.buildActivity(AppInfoActivity.class, about).setup().get();
    }


    @Test
    public void greyModeOfTheConfigTakesTheColourOut() {
        // Saving a config parsed from JSON is enough to change the matrix built next, with no page
        // involved.
        AppConfigManager.getInstance().saveAppConfig(JsonUtils.fromJson("{\"grayMode\":false}", DTOAppConfig.class));
        assertTrue(ColorMatrixManager.buildMatrix().isNeutral());
        // Flipping only grayMode to true makes the matrix non-neutral.
        AppConfigManager.getInstance().saveAppConfig(JsonUtils.fromJson("{\"grayMode\":true}", DTOAppConfig.class));
        assertFalse(ColorMatrixManager.buildMatrix().isNeutral());
    }
}

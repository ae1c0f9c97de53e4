/*
 * Drives the floating window through Robolectric. Each test rebuilds the app through
 * WidgetTestSupport and clears, by reflection, the singletons that outlive a test. Tests then
 * either move a plain Activity between the foreground and the background, or open the setting page
 * and the dialog activity directly. The window is found by scanning the views Robolectric's
 * WindowManager holds for a FloatWindowView, so a null from shownWindow means no window is
 * attached. The order in setUp matters: process state is cleared before AppStateMonitor.init, and
 * the router is started before any deep link or activity is routed.
 */
package com.zalrevio.notification;

import static com.zalrevio.widget.WidgetTestSupport.BEIJING;
import static com.zalrevio.widget.WidgetTestSupport.addCity;
import static com.zalrevio.widget.WidgetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.module.floatwindow.CommonFloatWindowDialogActivity;
import com.zalrevio.module.floatwindow.FloatWindowManager;
import com.zalrevio.module.floatwindow.FloatWindowSettingActivity;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.floatwindow.data.FloatWindowViewModel;
import com.zalrevio.module.floatwindow.view.FloatWindowView;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.widget.WidgetTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * The floating weather window: when the app goes to the background the window of
 * the server stand-in appears over other apps, back in the foreground it goes away; a tap opens
 * its dialog. It needs the switch and the overlay permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowClassUtils.class,
        instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FloatWindowTest {

    /**
     * Shared by every test of the class: it is started before the first test and stopped after the
     * last, so no test may stop it itself.
     */
    private static WeatherStubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = WidgetTestSupport.setUpApp();
        // Runs before AppStateMonitor.init, so init finds no monitor instance left by an earlier
        // test.
        forgetProcessState();
        AppStateMonitor.init();
        WidgetTestSupport.startRouter(app);
        // Adds BEIJING under the name that the window's text is later checked to start with.
        addCity(BEIJING, "北京", true);
    }

    @After
    public void tearDown() throws Exception {
        // The manager is stopped and released before its singleton field is cleared, so what
        // start() set up is undone through the manager itself.
        FloatWindowManager.getInstance().stop();
        FloatWindowManager.getInstance().release();
        forgetProcessState();
    }

    /**
     * Resets the static singleton fields of the window manager, its view model and the app state
     * monitor, named in class and field-name pairs, so no test sees another's instances.
     */
    private static void forgetProcessState() throws Exception {
        WidgetTestSupport.freshProcess(FloatWindowManager.class, "instance", FloatWindowViewModel.class, "instance",
                AppStateMonitor.class, "instance");
    }

    /**
     * Returns the first FloatWindowView among the views Robolectric's window manager holds, or
     * null when none is attached; any other attached view is skipped.
     */
    private FloatWindowView shownWindow() {
        WindowManager windowManager = (WindowManager) app.getSystemService(Application.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews();
        for (View view : views) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    /**
     * Switched on with the overlay permission, leaving the app shows the city's window,
     * coming back hides it, and a tap on it opens the dialog.
     */
    @Test
    public void windowShowsInTheBackgroundAndHidesInTheForeground() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PrefsStore.getInstance().saveBoolean(FloatWindowConfig.SWITCH_KEY, true);
        // shown over any app, not only on the home screen
        PrefsStore.getInstance().saveBoolean(FloatWindowConfig.ONLY_HOME_KEY, false);
        // Started only after the permission and both preferences are written; the page built next
        // starts in the foreground, so pausing and stopping it is what moves the app to the
        // background.
        FloatWindowManager.getInstance().start();
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        // Stopping the test's only activity puts the app in the background; the window appears
        // asynchronously, hence the wait before reading it.
        page.pause().stop();
        waitUntil(() -> shownWindow() != null);
        FloatWindowView window = shownWindow();
        assertNotNull(window);
        // The text is found at child 1, then its first child, then that one's first child, so a
        // change to FloatWindowView's layout moves it; it must start with the city name given in
        // setUp.
        assertTrue(((TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) window.getChildAt(1)).getChildAt(0))
                .getChildAt(0)).getText().toString().startsWith("北京"));

        // The click starts the dialog through the application, so the started intent is read from
        // the application's shadow.
        window.performClick();
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonFloatWindowDialogActivity.class.getName(), dialog.getComponent().getClassName());

        // Back in the foreground the window must already be gone: no wait precedes the null check.
        page.start().resume();
        assertNull(shownWindow());
    }

    /**
     * Without the overlay permission no window shows even when switched on; the
     * setting page turns the switch on and sends the user to the system's overlay permission.
     */
    @Test
    public void withoutTheOverlayPermissionTheSettingPageAsksForIt() throws Exception {
        // The permission is denied before the setting page is built.
        ShadowSettings.setCanDrawOverlays(false);
        Activity settings = Robolectric.buildActivity(FloatWindowSettingActivity.class).setup().get();
        ((Switch) settings.findViewById(R.id.sw_float_window_switch)).setChecked(true);

        // Calling setChecked alone, with no click, both stores the switch and starts the system's
        // overlay permission screen, read as the next started activity.
        assertTrue(FloatWindowConfig.isSwitchOn());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        // The wait ensures the data has arrived before the null check, so the missing window is
        // due to the permission and not to data that had not loaded yet.
        FloatWindowViewModel.getInstance().requestFloatWindowData();
        waitUntil(() -> FloatWindowViewModel.getInstance().getFloatWindowLiveData().getValue() != null);
        assertNotNull(FloatWindowViewModel.getInstance().getFloatWindowLiveData().getValue());
        assertNull(shownWindow());
    }

    /** A returning user's dialog shows the next guide once, so its show is reported once. */
    @Test
    public void aReturningUsersDialogShowsItsGuideOnce() {
        // The key is used as it stands; storing true makes the dialog treat the user as one who
        // has already seen the first guide.
        PrefsStore.getInstance().saveBoolean("tttq_float_dialog_user_guide_showed_key", true);
        // Built through JsonUtils so the fields map the way the app's own parser maps them; the
        // model has one answer option.
        DTOFloatWindowModel model = JsonUtils.fromJson("{\"type\":\"weather\",\"title\":\"北京\",\"supernatant\":"
                + "{\"content\":\"今天晴\",\"answerOptions\":[{\"text\":\"看看\"}]}}", DTOFloatWindowModel.class);
        Intent intent = new Intent(app, CommonFloatWindowDialogActivity.class)
                .putExtra(CommonFloatWindowDialogActivity.EXTRA_FLOAT_DIALOG_DATA_KEY, model);
        // Flushing and clearing the log before the activity starts keeps earlier events out of the
        // count.
        EventReporter.flush();
        ShadowLog.clear();

        // setup() runs create, start and resume, so the guide is shown before the second flush
        // writes its events.
        Robolectric.buildActivity(CommonFloatWindowDialogActivity.class, intent).setup();
        EventReporter.flush();
        int shows = 0;
        // Counts every log line of the EventReporter tag that contains action=show; a count of
        // exactly one means the show was reported once.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventReporter")) {
            shows += item.msg.contains("action=show") ? 1 : 0;
        }
        assertEquals(1, shows);
    }

    /**
     * The special deep links ask for the battery optimisation exemption and open the
     * overlay permission and the Bluetooth settings of the system.
     */
    @Test
    public void specialDeepLinksOpenTheSystemSettings() {
        // Each row pairs a deep-link path suffix with the system settings action its handling must
        // start.
        String[][] linksAndPages = {{"battery", Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS},
                {"overlays", Settings.ACTION_MANAGE_OVERLAY_PERMISSION}, {"bluetooth/setting", Settings.ACTION_BLUETOOTH_SETTINGS}};
        for (String[] linkAndPage : linksAndPages) {
            // handleDeepLink must return true for each link, and the started intent is read right
            // away, so each link's activity is taken off the queue before the next link runs.
            assertTrue(DeepLinkRouter.handleDeepLink(DeepLinkRouter.buildAppDeepLink("/ar/special/" + linkAndPage[0])));
            assertEquals(linkAndPage[1], shadowOf(app).getNextStartedActivity().getAction());
        }
    }
}

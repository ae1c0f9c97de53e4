package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.JsonUtils;
import com.talrelin.locate.flow.LocationManager;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.appstart.MainDelayTask;
import com.zalrevio.event.EventHub;
import com.zalrevio.midware.advertise.splash.SplashAdObserver;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.floatwindow.FloatWindowManager;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.floatwindow.data.FloatWindowViewModel;
import com.zalrevio.module.floatwindow.view.FloatWindowView;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.widget.WidgetTestSupport;
import com.zalrevio.appstart.task.StartupTaskManager;
import com.zalrevio.appstart.task.AppStartTask;
import com.zalrevio.homepage.main.workflow.MainFlowState;
import com.zalrevio.module.IMainService;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The start-up chain: MainApplication -> AppBootstrap -> the start-task graph, the main screen's
 * deferred work and the launch-speed timings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class StartupTest {

    /** A first start waits for the consent; the router is up with its services. */
    @Test
    public void firstStartWaitsForConsentAndInitialisesTheRouter() {
        // The prefs outlive a test within a run: this start is made a first one again.
        PrivacyStateManager.setState(PrivacyStateManager.State.LIMITED);
        MainFlowState.setEntered(false);

        new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(PrivacyStateManager.needPrivacyConfirm());
        assertFalse(MainFlowState.isEntered());
        assertNotNull(ARouter.getInstance().navigation(IMainService.class));
    }

    /** With the consent given, the start enters the main flow at once. */
    @Test
    public void startAfterConsentEntersTheMainFlow() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        MainFlowState.setEntered(false);

        new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();

        assertTrue(MainFlowState.isEntered());
        // A later enterMainFlow does not run the SDK and UI set-up a second time.
        AppBootstrap.enterMainFlow();
        assertTrue(MainFlowState.isEntered());
    }

    /** The start's background task renews the TLS socket factory and starts the location module. */
    @Test
    public void backgroundTaskRenewsTheTlsFactoryAndStartsTheLocationModule() throws Exception {
        SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
        ShadowLog.clear();

        new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();

        // The task runs on the start executor and is not waited for.
        WidgetTestSupport.waitUntil(() -> HttpsURLConnection.getDefaultSSLSocketFactory() != before
                && logged(LocationManager.TAG, "init, map provider"));
        assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertTrue(logged(LocationManager.TAG, "init, map provider"));
    }

    /**
     * After the consent of a first start, the main screen's deferred work shows the float
     * window when the app goes to the background, and the return to the foreground takes the hot
     * splash path (no ad from the stand-in: the home page is told to hide its loading).
     */
    @Test
    public void afterTheConsentTheMainScreenStartsTheFloatWindowAndTheHotSplash() throws Exception {
        WeatherStubServer server = WeatherStubServer.startForApp();
        Object owner = new Object();
        try {
            AppTestSupport.freshStart();
            // The deferred work runs once per process, and the monitor counts the started
            // activities of earlier tests: this start is the process's first.
            forgetProcessState();
            AppStateMonitor.init();
            PrivacyStateManager.setState(PrivacyStateManager.State.LIMITED);
            MainFlowState.setEntered(false);
            WidgetTestSupport.addCity(WidgetTestSupport.BEIJING, "北京", true);
            ShadowSettings.setCanDrawOverlays(true);
            PrefsStore.getInstance().saveBoolean(FloatWindowConfig.SWITCH_KEY, true);
            PrefsStore.getInstance().saveBoolean(FloatWindowConfig.ONLY_HOME_KEY, false);
            List<Object> hideLoading = new ArrayList<>();
            EventBus.getInstance().subscribe(owner, EventHub.HideLoadingEvent.class, hideLoading::add);

            ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            main.pause().stop();
            WidgetTestSupport.waitUntil(() -> shownFloatWindow() != null);
            assertNotNull(shownFloatWindow());

            main.restart().resume();
            assertEquals(1, hideLoading.size());
            assertNull(shownFloatWindow());
        } finally {
            EventBus.unregister(owner);
            FloatWindowManager.getInstance().stop();
            FloatWindowManager.getInstance().release();
            forgetProcessState();
            server.stop();
        }
    }

    private static void forgetProcessState() throws Exception {
        Object[] classAndField = {MainDelayTask.class, "initialized", false, AppStateMonitor.class, "instance", null,
                SplashAdObserver.class, "instance", null, FloatWindowManager.class, "instance", null,
                FloatWindowViewModel.class, "instance", null};
        for (int i = 0; i < classAndField.length; i += 3) {
            Field field = ((Class<?>) classAndField[i]).getDeclaredField((String) classAndField[i + 1]);
            field.setAccessible(true);
            field.set(null, classAndField[i + 2]);
        }
    }

    private static FloatWindowView shownFloatWindow() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(windowManager)).getViews()) {
            if (view instanceof FloatWindowView) {
                return (FloatWindowView) view;
            }
        }
        return null;
    }

    /** The start times its app-init stage (TQ1) and reports it only with the remote switch on. */
    @Test
    public void launchStageIsReportedOnlyWithTheRemoteSwitchOn() {
        try {
            AppConfigManager.getInstance().clearCache();
            EventReporter.flush();
            ShadowLog.clear();
            new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();
            EventReporter.flush();
            assertFalse(logged("EventReporter", "eventType=durTq1"));

            AppConfigManager.getInstance().saveAppConfig(
                    JsonUtils.fromJson("{\"speedTimeReportSwitch\":true}", DTOAppConfig.class));
            new AppBootstrap(RuntimeEnvironment.getApplication()).onCreate();
            EventReporter.flush();
            assertTrue(logged("EventReporter", "eventType=durTq1"));
        } finally {
            AppConfigManager.getInstance().clearCache();
        }
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The task manager hands its tasks to the dispatcher once, in dependency order. */
    @Test
    public void taskManagerRunsEachTaskOnce() {
        List<String> ran = new ArrayList<>();
        StartupTaskManager.getInstance().init(RuntimeEnvironment.getApplication(), false)
                .addTask(new RecordingTask(ran))
                .build().start();
        StartupTaskManager.getInstance().build().start();
        assertEquals(1, ran.size());
    }

    private static class RecordingTask extends AppStartTask {
        private final List<String> ran;

        RecordingTask(List<String> ran) {
            this.ran = ran;
        }

        @Override
        public void run() {
            ran.add("run");
        }

        @Override
        public boolean runOnMainThread() {
            return true;
        }
    }
}

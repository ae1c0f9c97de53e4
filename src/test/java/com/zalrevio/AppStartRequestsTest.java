package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.melvinex.core.framework.AppStateMonitor;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.homepage.main.workflow.MainFlowState;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.DeviceIdHelper;
import com.zalrevio.widget.WidgetTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Map;

/**
 * What the app asks its server for at start, against the weather server stand-in: a start with
 * the consent given reports the device info, and the app coming to the foreground loads
 * the remote app config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AppStartRequestsTest {

    private static final String DEVICE_REPORT = "/tq-go/api/logReport/appStartV1";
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

    /** A new process: no app state followed yet, no config loaded; then the start with consent. */
    @Before
    public void setUp() throws Exception {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        WidgetTestSupport.freshProcess(AppStateMonitor.class, "instance", AppConfigManager.class, "INSTANCE");
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        new AppBootstrap(app).onCreate();
    }

    /** The next test starts as a first start again: no consent, no config, main flow not entered. */
    @After
    public void tearDown() throws Exception {
        WidgetTestSupport.freshProcess(AppConfigManager.class, "INSTANCE");
        MainFlowState.setEntered(false);
    }

    @Test
    public void startReportsTheDeviceInfo() throws Exception {
        AiTestSupport.waitUntil(() -> server.lastParams(DEVICE_REPORT) != null);

        Map<String, String> report = server.lastParams(DEVICE_REPORT);
        assertNotNull(report);
        // a = oaid, b = Android id, c = IMEI, d = MAC
        assertEquals(DeviceIdHelper.getAndroidId(app, ""), report.get("b"));
    }

    @Test
    public void appInTheForegroundLoadsTheAppConfig() throws Exception {
        // the first page shown (a plain one: the launcher's location request would wait for a
        // permission answer that never comes here)
        Robolectric.buildActivity(Activity.class).setup();
        AiTestSupport.waitUntil(() -> AppConfigManager.getInstance().getMemberFuncConfig("weatherCompare").isAvailable());

        // The server's config is in use: its member guide texts and its home card order.
        assertEquals("开通会员即可使用城市天气对比",
                AppConfigManager.getInstance().getMemberFuncConfig("weatherCompare").getActivateVipLayer().getContent());
        assertTrue(AppConfigManager.getInstance().getHomeModuleSort().contains("homeAiAssist"));
    }
}

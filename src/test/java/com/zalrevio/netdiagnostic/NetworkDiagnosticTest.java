package com.zalrevio.netdiagnostic;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigCleaner;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.ui.activity.DebugNetworkDiagnosticActivity;
import com.zalrevio.netdiagnostic.ui.activity.DiagnosticDataManagementActivity;
import com.zalrevio.netdiagnostic.ui.activity.NetworkDiagnosticConfigActivity;
import com.zalrevio.netdiagnostic.util.DiagnosticResultFormatter;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The network diagnostic of the debug page: the config from the server, a run of the checks
 * against this machine and the server stand-in, its storage, its report and the stored results'
 * page; clearing the config.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkDiagnosticTest {

    /**
     * Started once for the class and shared by both tests; it is stopped after the last one.
     */
    private static WeatherStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Blocks until the config callback fires and fails the test unless that callback was
     * onSuccess. Each test calls it first because the other test's clean removes the config, and
     * JUnit fixes no test order.
     */
    private static void fetchConfig() throws Exception {
        // Null means no callback has run yet; true or false records which callback ran.
        AtomicReference<Boolean> fetched = new AtomicReference<>();
        NetworkDiagnosticConfigService.fetchConfig(new NetworkDiagnosticConfigService.ConfigCallback() {
            @Override
            public void onSuccess(DTONetworkDiagnosticConfig config) {
                fetched.set(true);
            }

            @Override
            public void onError(String message) {
                fetched.set(false);
            }
        });
        waitUntil(() -> fetched.get() != null);
        assertEquals(Boolean.TRUE, fetched.get());
    }

    @Test
    public void diagnosticChecksThisMachineStoresAndReportsTheResult() throws Exception {
        fetchConfig();
        // A fetched config is what turns the manager on, so the diagnostic is only started once
        // this holds.
        assertTrue(NetworkDiagnosticManager.getInstance().isEnabled());

        AtomicReference<DTODiagnosticResult> finished = new AtomicReference<>();
        // startDiagnostic returns true when a run actually starts. Progress lines are ignored and
        // only the final result is captured.
        assertTrue(NetworkDiagnosticManager.getInstance().startDiagnostic(DTODiagnosticResult.DiagnosticType.MANUAL, "测试",
                new NetworkDiagnosticManager.DiagnosticListener() {
                    @Override
                    public void onProgress(String log) {
                    }

                    @Override
                    public void onComplete(DTODiagnosticResult result) {
                        finished.set(result);
                    }
                }));
        waitUntil(() -> finished.get() != null);
        DTODiagnosticResult result = finished.get();
        assertNotNull(result);
        assertEquals("127.0.0.1", result.getDnsResults().get(0).host);
        assertTrue(result.getDnsResults().get(0).success);
        assertEquals(200, result.getHttpResults().get(0).httpCode);
        assertTrue(result.getDownloadResults().get(0).bytes > 0);
        // The formatted report must contain the DNS section heading.
        assertTrue(DiagnosticResultFormatter.format(result).contains("【DNS解析】"));

        AtomicReference<Boolean> reported = new AtomicReference<>();
        // reported::set stores the callback's boolean, so a failed report leaves false and fails
        // the next assertion.
        DiagnosticReportService.getInstance().reportResult(result, reported::set);
        waitUntil(() -> reported.get() != null);
        assertEquals(Boolean.TRUE, reported.get());

        AtomicReference<List<DTODiagnosticResult>> unreported = new AtomicReference<>();
        // After a successful report the repository must hold no unreported results. onError leaves
        // the holder null, so the wait below would never see a list.
        DiagnosticResultRepository.getInstance().getUnreportedResults(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> results) {
                unreported.set(results);
            }

            @Override
            public void onError(Exception e) {
            }
        });
        waitUntil(() -> unreported.get() != null);
        assertTrue(unreported.get().isEmpty());

        // Robolectric records started activities instead of launching them. So the Intent from the
        // data button is taken from the debug activity's shadow and the page is built by hand.
        DebugNetworkDiagnosticActivity debug = Robolectric.buildActivity(DebugNetworkDiagnosticActivity.class).setup().get();
        debug.findViewById(R.id.data_button).performClick();
        DiagnosticDataManagementActivity data = Robolectric.buildActivity(DiagnosticDataManagementActivity.class,
                shadowOf(debug).getNextStartedActivity()).setup().get();
        RecyclerView list = data.findViewById(R.id.recycler_view);
        // The stored results load asynchronously, so the list is polled until it has at least one
        // row.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void configPageShowsTheConfigAndClearingTurnsTheDiagnosticOff() throws Exception {
        fetchConfig();
        DebugNetworkDiagnosticActivity debug = Robolectric.buildActivity(DebugNetworkDiagnosticActivity.class).setup().get();
        debug.findViewById(R.id.config_button).performClick();
        // As with the data page, the config page is built from its recorded Intent.
        Intent configPage = shadowOf(debug).getNextStartedActivity();
        NetworkDiagnosticConfigActivity page = Robolectric.buildActivity(NetworkDiagnosticConfigActivity.class, configPage).setup().get();
        assertEquals("启用", ((TextView) page.findViewById(R.id.enable_status_text)).getText().toString());
        // The host text is numbered from 1 and shows the single host line the stub's config
        // supplies.
        assertEquals("1. 127.0.0.1", ((TextView) page.findViewById(R.id.common_hosts_text)).getText().toString());

        // Clearing removes the manager's config and with it the enabled state, which is why every
        // test refetches the config first.
        NetworkDiagnosticConfigCleaner.clean();
        assertNull(NetworkDiagnosticManager.getInstance().getConfig());
        assertFalse(NetworkDiagnosticManager.getInstance().isEnabled());
    }
}

/*
 * Opens AssistActivity and the pages its items start, and reads what each page shows by collecting
 * the text of every TextView in its window in tree order. The server started for the class
 * provides the base URL of the test environment. The basic information page lists that URL, and
 * the base URL returns to it after the environment test switches back. The environment test clicks
 * the option whose text ends with the release label, checks that EnvSwitcher, AppEnvironment and a
 * freshly initialised CoreDataStore agree, and clicks back to the test environment in finally.
 */
package com.zalrevio.module.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.env.HostConstant;
import com.mobile2345.env.CoreDataStore;
import com.mobile2345.env.framework.FragmentContainerActivity;
import com.zalrevio.R;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.netdiagnostic.ui.activity.DebugNetworkDiagnosticActivity;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.AppUsageTracker;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import env.switcher.EnvSwitcher;

/**
 * The assist hub and its pages: the information pages, among them the collected usage
 * information, and the environment switcher, whose choice the base URLs follow.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Depth-first: each TextView's text, and that of any subclass such as a Button, is appended in
     * child order, children of a TextView are not searched, and the same list is returned.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void hubItemsOpenTheirPages() {
        AssistActivity hub = Robolectric.buildActivity(AssistActivity.class).setup().get();
        hub.findViewById(R.id.item_basic_info).performClick();
        Intent basic = shadowOf(hub).getNextStartedActivity();
        assertEquals(AssistInfoActivity.class.getName(), basic.getComponent().getClassName());

        List<String> shown = texts(Robolectric.buildActivity(AssistInfoActivity.class, basic).setup().get());
        // In the test environment the base URL is the server's URL, so the basic information page
        // has to list it.
        assertTrue(shown.contains(server.getUrl()));

        hub.findViewById(R.id.item_net_diagnostic).performClick();
        assertEquals(DebugNetworkDiagnosticActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.item_ad_config).performClick();
        assertEquals(AdSourceConfigActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void usageInformationShowsTheRecordedOpens() {
        // An open is recorded first, so the count shown is at least one.
        AppUsageTracker.recordAppOpen(app);
        Intent intent = new Intent(app, AssistInfoActivity.class).putExtra("type", "用户活跃信息");
        List<String> shown = texts(Robolectric.buildActivity(AssistInfoActivity.class, intent).setup().get());
        int index = shown.indexOf("打开次数");
        // The count is read as the text right after its label in tree order, which needs the value
        // view to follow the label view. If the label were missing, indexOf would give -1 and
        // get(0) would read the first text.
        assertEquals(String.valueOf(AppUsageTracker.getOpenAppTimes()), shown.get(index + 1));
    }

    @Test
    public void environmentChoiceIsKeptAndTheBaseUrlFollowsIt() {
        AssistActivity hub = Robolectric.buildActivity(AssistActivity.class).setup().get();
        hub.findViewById(R.id.item_switch_environment).performClick();
        // The environment page is read from the application's shadow, not from the hub's.
        Intent envPage = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), envPage.getComponent().getClassName());
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, envPage).setup().get();
        try {
            // click reports whether a matching view handled the tap, so assertTrue fails when no
            // option matched.
            assertTrue(click(page.getWindow().getDecorView(), "正式环境"));
            assertEquals(AppEnvironment.ENV_RELEASE, EnvSwitcher.getEnvForProject(AppEnvironment.ENV_PROJECT));
            assertEquals(HostConstant.RELEASE_API_HOST, AppEnvironment.getBaseUrl());

            // Initialising CoreDataStore again makes it read the stored choice, showing that the
            // release choice was kept and not only held in memory.
            CoreDataStore.getInstance().init(app);
            assertEquals(AppEnvironment.ENV_RELEASE, CoreDataStore.getInstance().getEnv(AppEnvironment.ENV_PROJECT));
        } finally {
            // Runs even when an assertion fails, so the test environment is chosen again and the
            // base URL points back at the server.
            click(page.getWindow().getDecorView(), "测试环境");
        }
        assertEquals(server.getUrl(), AppEnvironment.getBaseUrl());
    }

    /**
     * Matches on the end of the text, and returns the first matching view's performClick result. A
     * match whose click returns false counts as a miss, and the search goes on with its siblings.
     */
    private static boolean click(View view, String textEnd) {
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(textEnd)) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), textEnd)) {
                    return true;
                }
            }
        }
        return false;
    }
}

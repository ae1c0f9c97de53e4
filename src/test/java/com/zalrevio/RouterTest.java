/*
 * Checks the ARouter route table against the manifest, then opens screens in several ways: deep
 * links, the main screen's launch intents, widget actions, the city-list link and page keys.
 * Before each test, setUp resets the start and sets the privacy state to OFFICIAL. Started screens
 * are read by draining the Robolectric shadow's queue of started intents. Tab switches are read
 * from the static NewMainActivity.currentTabType after the main looper has run posted work.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.utils.PageRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Routes, page keys and deep links open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
    }

    /** Every @Route screen of the route table (what ARouter loads) is one the manifest declares. */
    @Test
    public void everyRoutedScreenIsDeclared() throws Exception {
        // ShadowClassUtils lists the classes lying directly in ARouter's generated routes package
        // on the class path. Each group table found there fills routes, keyed by path.
        Map<String, RouteMeta> routes = new HashMap<>();
        for (String name : ShadowClassUtils.getFileNameByPackageName(app, "com.alibaba.android.arouter.routes")) {
            // Keeps names with $$Group$$ followed by a segment holding no further $. The group
            // tables load this way, while the $$Root$$ and $$Providers$$ tables are skipped.
            if (name.matches(".*\\$\\$Group\\$\\$[^$]+")) {
                ((IRouteGroup) Class.forName(name).getConstructor().newInstance()).loadInto(routes);
            }
        }
        List<String> undeclared = new ArrayList<>();
        for (RouteMeta route : routes.values()) {
            // Only activity routes are checked; resolveActivity returns null for an explicit
            // intent whose class the manifest does not declare.
            if (route.getType() == RouteType.ACTIVITY
                    && app.getPackageManager().resolveActivity(new Intent(app, route.getDestination()), 0) == null) {
                undeclared.add(route.getPath());
            }
        }
        // Guards against a scan that finds nothing, where an empty undeclared list would pass
        // anyway.
        assertTrue(routes.containsKey("/ar/activity/selectCity"));
        // Comparing with an empty list puts every undeclared path in the failure message.
        assertEquals(new ArrayList<String>(), undeclared);
    }

    @Test
    public void deepLinkOpensTheRoutedScreen() {
        // The app scheme with the package name as host is accepted and starts the routed screen.
        // The same path under another scheme and host is refused.
        assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/activity/selectCity"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());

        assertFalse(DeepLinkRouter.handleDeepLink("https://example.com/ar/activity/selectCity"));
    }

    @Test
    public void mainScreenHandlesTheDeepLinkItIsOpenedWith() {
        // The launch intent carries the weather2345 scheme with the package as host.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("weather2345://" + app.getPackageName() + "/ar/activity/selectCity"));
        Robolectric.buildActivity(NewMainActivity.class, intent).setup();
        boolean opened = false;
        // The main screen may start several activities, so the whole queue is drained and the test
        // passes if any one of them is SelectCityActivity.
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened |= SelectCityActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(opened);
    }

    /** The widgets' forty-day button and operation links open their pages through the main screen. */
    @Test
    public void widgetActionsOpenTheirPages() {
        // The forty-day action must leave the forty-days tab current once the posted work has run.
        Intent forty = WidgetIntentHelper.getMainActivityIntent(app).setAction("com.zalrevio.widget.FORTY_WEA");
        Robolectric.buildActivity(NewMainActivity.class, forty).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(TabManager.TAB_FORTY_DAYS, NewMainActivity.currentTabType);

        // The operation action carries the jump type and link as extras; a webview jump type must
        // start WebViewActivity.
        Intent operation = WidgetIntentHelper.getMainActivityIntent(app).setAction("com.zalrevio.widget.operation")
                .putExtra("operationJumpType", "webview").putExtra("operationLink", "https://example.com/notice");
        Robolectric.buildActivity(NewMainActivity.class, operation).setup();
        assertTrue(startedScreens().contains(WebViewActivity.class.getName()));
    }

    /**
     * Empties the queue of started intents in order and returns their class names, so a later read
     * sees only newer starts.
     */
    private List<String> startedScreens() {
        List<String> started = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(next.getComponent().getClassName());
        }
        return started;
    }

    /** The city-list link opens the drawer and switches the tab behind it; the drawer stays open. */
    @Test
    public void cityListLinkKeepsItsDrawerOpen() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The DrawerLayout is taken as the first child of the content view.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The home tab runs after the tools tab, while the drawer opened by the first link is
        // still open.
        for (int tab : new int[]{TabManager.TAB_TOOLS, TabManager.TAB_HOME}) {
            assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/special/cityList?targetTab=" + tab));
            // Frame by frame, as the drawer's slide is drawn, past the tab switch 500 ms later.
            for (int frame = 0; frame < 60; frame++) {
                // computeScroll is called by hand after each step to move the drawer's slide on.
                // Sixty 16 ms steps give 960 ms of looper time.
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                drawer.computeScroll();
            }
            assertEquals(tab, NewMainActivity.currentTabType);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void pageKeysSwitchTabsOrOpenPages() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        // The tools key is a tab key: tryOpenPage reports it handled, and the tab changes once
        // posted work runs.
        assertTrue(PageRouter.tryOpenPage(main, "tools"));
        ShadowLooper.idleMainLooper();
        assertEquals(TabManager.TAB_TOOLS, NewMainActivity.currentTabType);

        // A service call of another module goes through the routed main service.
        MainServiceFacade.changeMainFrag(TabManager.TAB_HOME);
        ShadowLooper.idleMainLooper();
        assertTrue(main.isShowingMainFrag());

        // The aqi key opens a page instead. It is started from main, so it is read from the
        // activity's shadow.
        PageRouter.openPage(main, "aqi", null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
    }
}

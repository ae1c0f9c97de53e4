package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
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

/**
 * Routes, page keys and deep links open their screens (jobs 10, 121 and 122).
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

    @Test
    public void deepLinkOpensTheRoutedScreen() {
        assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/activity/selectCity"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectCityActivity.class.getName(), next.getComponent().getClassName());

        assertFalse(DeepLinkRouter.handleDeepLink("https://example.com/ar/activity/selectCity"));
    }

    @Test
    public void mainScreenHandlesTheDeepLinkItIsOpenedWith() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("weather2345://" + app.getPackageName() + "/ar/activity/selectCity"));
        Robolectric.buildActivity(NewMainActivity.class, intent).setup();
        boolean opened = false;
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            opened |= SelectCityActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(opened);
    }

    @Test
    public void pageKeysSwitchTabsOrOpenPages() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();

        assertTrue(PageRouter.tryOpenPage(main, "tools"));
        ShadowLooper.idleMainLooper();
        assertEquals(TabManager.TAB_TOOLS, NewMainActivity.currentTabType);

        // A service call of another module goes through the routed main service.
        MainServiceFacade.changeMainFrag(TabManager.TAB_HOME);
        ShadowLooper.idleMainLooper();
        assertTrue(main.isShowingMainFrag());

        PageRouter.openPage(main, "aqi", null);
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
    }
}

/*
 * Drives the tools tab of the main activity under Robolectric against one local stub weather
 * server, which is started before the first test and stopped after the last. Each screen test
 * builds NewMainActivity and taps the tab through the recursive clickText search. It then waits
 * until the stub server's data has filled the views, clicks entries, and reads the intents
 * Robolectric records in place of real launches. Before each test the privacy state is set to
 * official and routing is set to come from this app. The last test drives ToolsPresenter directly
 * through a hand-written view and points the server property at an unreachable address to force a
 * failed request.
 */
package com.zalrevio.module.tools;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.DTOCommonFuncAd;
import com.zalrevio.data.remote.model.DTOLifeServiceAd;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.weather.aiflower.AiFlowerAssistantActivity;
import com.zalrevio.module.settings.SettingFragment;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.stubserver.WeatherStubServer;
import com.usercenter2345.library1.model.User;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tools tab, opened from the main screen's tab bar: its entries come from the server
 * and each opens its target, the settings entry the settings page; a failed request falls
 * back to the entries received before.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class ToolsTabTest {

    private static WeatherStubServer server;
    /**
     * Some entries start their target with the application context, so their intents are recorded
     * on this application's shadow rather than the activity's.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void agreePrivacy() {
        // Runs before each test, so every test starts from the official privacy state no matter
        // which test ran before it.
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AppTestSupport.routeFromThisApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Real text sizes (native graphics) give the grid items their height on a device, so the grids
     * must lay out all their rows inside the tab's scroll view.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolsFromTheServerOpenTheirTargets() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // clickText returns false when no TextView with exactly this text exists, so the test
        // stops here if the tab bar lacks the tools label.
        assertTrue(clickText(activity.getWindow().getDecorView(), "工具"));
        RecyclerView common = activity.findViewById(R.id.rv_common_tools);
        RecyclerView life = activity.findViewById(R.id.rv_life_service);
        // The stub server's answer holds 5 common tools and 2 life services; the test waits for
        // both lists, so it never reads a half-filled tab.
        waitUntil(() -> common.getAdapter().getItemCount() == 5 && life.getAdapter().getItemCount() == 2);
        assertEquals(5, common.getAdapter().getItemCount());
        // Drops every intent recorded during setup and tab loading, so each getNextStartedActivity
        // below returns the one started by the click just before it.
        shadowOf(app).clearNextStartedActivities();

        ToolsViewHolder first = (ToolsViewHolder) common.findViewHolderForAdapterPosition(0);
        assertEquals("空气质量", first.titleText.getText().toString());
        first.itemView.performClick();
        // The AQI entry starts through the activity, so the intent is read from the activity's
        // shadow. It names the page through FragmentContainerActivity's fragment-class extra, not
        // through a component.
        Intent aqi = shadowOf(activity).getNextStartedActivity();
        assertEquals(AqiDetailFragment.class.getName(), aqi.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));

        ToolsViewHolder flower = (ToolsViewHolder) common.findViewHolderForAdapterPosition(4);
        assertEquals("AI识花", flower.titleText.getText().toString());
        flower.itemView.performClick();
        // Runs pending main-looper tasks before reading the intent, so a start queued by the click
        // has been recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(AiFlowerAssistantActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Life-service positions 0 and 1 must open the in-app browser on the calendar and
        // ultraviolet pages. The expected URLs are built from server.getUrl(), because those links
        // come from the stub server's data.
        life.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.getUrl() + "/h5/gold/calendar.html", web.getStringExtra("url"));
        life.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(server.getUrl() + "/h5/gold/ultraviolet.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

        // The settings entry is outside the grids and opens SettingFragment inside
        // FragmentContainerActivity, like the AQI entry does.
        activity.findViewById(R.id.view_settings).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingFragment.class.getName(), settings.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));
    }

    /** A signed-in user's member card loads the picture of the user the login returned, not the nickname. */
    @Test
    public void memberCardShowsTheSignedInUsersPicture() throws Exception {
        // Signs in a senior member with no functions. The next line then overwrites the login info
        // with a user who carries an avatar URL.
        MemberTestSupport.signInMember();
        String avatar = server.getUrl() + "/avatar.png";
        // The nickname and the avatar URL differ, so the assertion below can tell whether the card
        // loaded the picture or used the nickname.
        MemberTestSupport.profile().saveLoginInfo(new User(1, "小雨", avatar), "cookie", "fp", "syncCode", "test-ticket", null);
        try {
            NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            assertTrue(clickText(activity.getWindow().getDecorView(), "工具"));
            // Lets the tab bind the signed-in user to the card before the Glide request is read.
            ShadowLooper.idleMainLooper();
            View card = activity.findViewById(R.id.view_tools_member);
            // A DrawableImageViewTarget wrapped around the avatar view reads the Glide request
            // stored on that view. The test searches that request's string form for the model.
            String request = String.valueOf(new DrawableImageViewTarget(card.findViewById(R.id.avatar_view)).getRequest());
            // The request text is the failure message, so a mismatch shows what was actually
            // loaded. The "[model=" prefix and the trailing comma pin the avatar URL as the whole
            // model rather than as part of a longer string.
            assertTrue(request, request.contains("[model=" + avatar + ","));
        } finally {
            // Runs in finally so the signed-in member in the shared UserManager state does not
            // carry into later tests.
            MemberTestSupport.signOut();
        }
    }

    /** "我的城市" opens the city list (the drawer) over the home tab, and the list stays open. */
    @Test
    public void myCityOpensTheCityListOverTheHomeTab() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        assertTrue(clickText(activity.getWindow().getDecorView(), "工具"));
        // The tab asks for the device's member info as it opens, and a changed answer closes the
        // drawer; the tap comes once that answer is in, as a user's tap on the loaded tab does.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("(scene:tools onPageResume) success")
                || log.msg.contains("(scene:tools onPageResume) error")));
        // The drawer is taken as the first child of the content frame, before the tap, so the loop
        // below can drive its slide.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.findViewById(R.id.view_my_city).performClick();
        // Frame by frame, as the drawer's slide is drawn, past the tab switch 500 ms later.
        for (int frame = 0; frame < 60; frame++) {
            // 60 frames of 16 ms cover 960 ms, well past the 500 ms tab switch. computeScroll
            // advances the drawer's slide as a drawn frame would.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        // currentTabType is a static field on NewMainActivity, so it is read from the class rather
        // than from the activity instance.
        assertEquals(TabManager.TAB_HOME, NewMainActivity.currentTabType);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /**
     * Searches depth first and taps the first TextView whose text equals text. It returns
     * performClick's result. A match whose click reports false does not end the search: the parent
     * goes on to its next children.
     */
    private static boolean clickText(View view, String text) {
        // contentEquals compares any CharSequence, so styled or spanned text matches as long as
        // its characters are equal.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void failedRequestFallsBackToTheLastEntries() throws Exception {
        // One-element arrays let the anonymous view write results that the waitUntil lambdas read,
        // because captured locals must be effectively final.
        boolean[] failed = {false};
        int[] commonCount = {0};
        TabToolsMvpView view = new TabToolsMvpView() {
            @Override
            public void onCommonFuncShow(List<DTOCommonFuncAd> commonFunc) {
                commonCount[0] = commonFunc.size();
            }

            @Override
            public void onLifeService(List<DTOLifeServiceAd> lifeService) {
            }

            @Override
            public void onHandleNetError() {
                failed[0] = true;
            }

            @Override
            public void onMemberUserInfoChanged() {
            }
        };
        ToolsPresenter presenter = new ToolsPresenter(view);
        // The first load runs against the live stub server and fills the entries that the failed
        // load later falls back to. waitUntil blocks until the common list has arrived.
        presenter.loadTools();
        waitUntil(() -> commonCount[0] > 0);

        // Points the server property at port 1 on the loopback address, so the next request fails
        // to connect.
        System.setProperty(AppEnvironment.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            // A fresh presenter has received nothing itself, so the 5 common tools it reports
            // after the failure must come from the entries kept from the first load.
            ToolsPresenter offline = new ToolsPresenter(view);
            offline.loadTools();
            waitUntil(() -> failed[0]);
            assertTrue(failed[0]);
            assertEquals(5, offline.getTabTools().commonTools.size());
        } finally {
            // Runs in finally so later tests reach the stub server again even if an assertion
            // above fails.
            System.setProperty(AppEnvironment.SERVER_PROPERTY, server.getUrl());
        }
    }
}

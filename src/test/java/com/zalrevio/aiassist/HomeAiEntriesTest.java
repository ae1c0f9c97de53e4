/*
 * Checks the AI entries on the home page, NewMainActivity, with config and weather served by a
 * local server. One test fetches the server's config until its home module order lists the AI
 * assistant card. It then clicks that card, the voice button and, after closing the AI report in
 * the saved config, the voice button again. Another adds two cities and opens the smart voice
 * broadcast by deep link for each, one city's page after the other. A third marks a located city
 * and clicks the photo feedback offer in its header. Each test first clears the saved cities and
 * sets consent; setUp and tearDown replace the event bus and config singletons.
 */
package com.zalrevio.aiassist;

import static com.zalrevio.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.aireport.AIReportActivity;
import com.zalrevio.homepage.BaseWeatherPageFragment;
import com.zalrevio.homepage.MainFrag;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.adapter.aiassist.HomeAiAssistEntryView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.smartvoice.view.SmartVoicePlayView;
import com.zalrevio.smartvoice.view.TodayWeatherView;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.widget.WidgetTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

/**
 * The AI features' entries on the home page of the launcher, with the server's config: the AI
 * assistant card opens the chat, the voice button loads the AI report and opens its
 * page, or, with the AI report closed, plays the smart voice broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class HomeAiEntriesTest {

    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static WeatherStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }


    /**
     * Home pages left open by earlier tests stop hearing the app's events, so a deep link starts
     * one broadcast, not one per page.
     */
    @Before
    public void setUp() throws Exception {
        WidgetTestSupport.freshProcess(EventBus.class, "instance");
    }

    /** Later tests start without the server's config, consent or cities. */
    @After
    public void tearDown() throws Exception {
        WidgetTestSupport.freshProcess(AppConfigManager.class, "INSTANCE");
    }

    /** Where the home page's list shows the AI assistant card, or -1. */
    private static int aiCardPosition(NewMainActivity home) {
        // Null before the page has inflated its list. The list's adapter is a
        // HeaderViewListAdapter only once header views are added, so anything else is treated as
        // not ready.
        ListView list = home.findViewById(R.id.lv_one_day);
        if (list == null || !(list.getAdapter() instanceof HeaderViewListAdapter)) {
            return -1;
        }
        // Positions are counted in the wrapped card adapter, so header rows are not included.
        HomeWeatherAdapter cards = (HomeWeatherAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < cards.getCount(); i++) {
            if (cards.getItem(i) == HomeWeatherAdapter.ItemType.AI_ASSIST) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void homeEntriesOpenTheAiPages() throws Exception {
        // Paused frame callbacks wait until the main looper's clock moves, so the waitUntil calls
        // below drive the page's drawing.
        ShadowChoreographer.setPaused(true);
        // Every media source prepares with no delay and reports 60,000 ms, so voice playback
        // starts and is still playing during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // The cache is cleared first so the config is fetched again from the server. The card only
        // exists once "homeAiAssist" is in the home module order, and the home page is built only
        // after that wait.
        AppConfigManager.getInstance().clearCache();
        AppConfigManager.getInstance().requestAppConfig("start");
        AiTestSupport.waitUntil(() -> AppConfigManager.getInstance().getHomeModuleSort().contains("homeAiAssist"));
        AreaModel areaModel = AreaModel.getInstance();
        areaModel.refreshAreas();
        // Deletes every saved city, so Beijing is the only one and its page is the one shown.
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
        // tryAddArea needs an activity, so a bare one is built just to host the call.
        assertTrue(areaModel.tryAddArea(Robolectric.buildActivity(Activity.class).setup().get(), AiTestSupport.beijing()));

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The card appears only after the page's weather is loaded and the list filled; the
        // position is read again afterwards because the wait keeps only a boolean.
        AiTestSupport.waitUntil(() -> aiCardPosition(home) >= 0);
        int aiCard = aiCardPosition(home);
        assertTrue(aiCard >= 0);
        ListView list = home.findViewById(R.id.lv_one_day);
        HomeWeatherAdapter cards = (HomeWeatherAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // getView builds the card row outside the list, and find reaches the entry view inside it.
        // The click starts an activity whose intent names the fragment to host.
        find(cards.getView(aiCard, null, list), HomeAiAssistEntryView.class).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(AIAssistFragment.class.getName(), chat.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));

        home.findViewById(R.id.iv_trumpet).performClick();
        // peek leaves the intent queued, so the report activity is still taken off the queue on
        // the next line.
        AiTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertNotNull(report);
        assertEquals(AIReportActivity.class.getName(), report.getComponent().getClassName());

        // with the AI report closed by the config, the same button plays the smart voice over the page
        JsonObject config = new Gson().toJsonTree(AppConfigManager.getInstance().getAppConfig()).getAsJsonObject();
        // Listing "AIReport" under closeModule closes the report, so the next click takes the
        // smart voice path instead.
        config.add("closeModule", new Gson().toJsonTree(Arrays.asList("AIReport")));
        AppConfigManager.getInstance().saveAppConfig(new Gson().fromJson(config, DTOAppConfig.class));
        home.findViewById(R.id.iv_trumpet).performClick();
        // The broadcast shows over the home page, so it is looked up in the activity's own window,
        // not in a started activity.
        AiTestSupport.waitUntil(() -> find(home.getWindow().getDecorView(), TodayWeatherView.class) != null);
        TodayWeatherView today = find(home.getWindow().getDecorView(), TodayWeatherView.class);
        assertNotNull(today);
        // The first child's text begins with the city's name, Beijing being the only city.
        assertTrue(((TextView) today.getChildAt(0)).getText().toString().startsWith("北京"));
    }

    /** With two cities, the broadcast of the city the user swiped to carries that city's title. */
    @Test
    public void eachCitysBroadcastIsTitledWithItsCity() throws Exception {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AreaModel areaModel = AreaModel.getInstance();
        areaModel.refreshAreas();
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(areaModel.tryAddArea(host, AiTestSupport.beijing()));
        // Shanghai is added after Beijing, so the pager ends on it.
        assertTrue(areaModel.tryAddArea(host, new DBMenuArea("58367", 1, "上海", "上海市", DBMenuArea.NO_AOI, null, 121.5, 31.2)));
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // At first only the shown page has loaded its weather, so exactly one page counts.
        AiTestSupport.waitUntil(() -> pagesWithWeather(home) == 1);
        // Deep link to the smart voice broadcast, opened through DeepLinkRouter in broadcastTitle.
        String link = "app://" + home.getPackageName() + "/ar/special/aroundArea/smartVoice";
        // the city added last is shown
        assertEquals("上海天气播报", broadcastTitle(home, link));

        // Page 0 is Beijing, the first city added; moving there makes its page load weather too.
        find(home.getWindow().getDecorView(), ViewPager.class).setCurrentItem(0);
        // Once Beijing's page has its weather, both pages count, and the link then opens Beijing's
        // broadcast.
        AiTestSupport.waitUntil(() -> pagesWithWeather(home) == 2);
        assertEquals(2, pagesWithWeather(home));
        // taps within a second of the last one are ignored
        Thread.sleep(1100);
        assertEquals("北京天气播报", broadcastTitle(home, link));

        // back closes the broadcast over the home page
        home.onBackPressed();
        // After back, no SmartVoicePlayView is left in the window.
        assertNull(find(home.getWindow().getDecorView(), SmartVoicePlayView.class));
    }

    /**
     * Counts weather pages with loaded weather across every MainFrag's child fragments; a page
     * still loading counts as zero.
     */
    private static int pagesWithWeather(NewMainActivity home) {
        int count = 0;
        for (Fragment main : home.getSupportFragmentManager().getFragments()) {
            if (main instanceof MainFrag) {
                for (Fragment page : main.getChildFragmentManager().getFragments()) {
                    if (page instanceof BaseWeatherPageFragment && ((BaseWeatherPageFragment) page).getWeatherInfo() != null) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /** Opens the broadcast by the link and reads its title once the city's weather is shown in it. */
    private static String broadcastTitle(NewMainActivity home, String link) throws Exception {
        // Null when no broadcast is open yet. Keeping it lets the wait tell a new broadcast from
        // the one already shown.
        SmartVoicePlayView shown = find(home.getWindow().getDecorView(), SmartVoicePlayView.class);
        // handleDeepLink must report the link as handled, or the wait below would run out after 15
        // seconds.
        assertTrue(DeepLinkRouter.handleDeepLink(link));
        // a new broadcast takes the place of the one shown
        AiTestSupport.waitUntil(() -> find(home.getWindow().getDecorView(), SmartVoicePlayView.class) != shown
                && find(home.getWindow().getDecorView(), TodayWeatherView.class) != null);
        SmartVoicePlayView play = find(home.getWindow().getDecorView(), SmartVoicePlayView.class);
        assertTrue(play != null && play != shown);
        // The title is read from the new broadcast's tv_title view.
        return ((TextView) play.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The located city's header offers the photo weather feedback. */
    @Test
    public void locatedCitysHeaderOpensThePhotoFeedback() throws Exception {
        ShadowChoreographer.setPaused(true);
        // the device is in Beijing and may be located
        Application app = RuntimeEnvironment.getApplication();
        // the device is in Beijing and may be located
        AppTestSupport.placeDeviceAt(39.9, 116.4);
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        AreaModel areaModel = AreaModel.getInstance();
        areaModel.refreshAreas();
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
        DBMenuArea located = AiTestSupport.beijing();
        // Marked as the located city, since the header's photo feedback offer is tested for it.
        located.setLocation(true);
        assertTrue(areaModel.tryAddArea(Robolectric.buildActivity(Activity.class).setup().get(), located));

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The view may exist but still be hidden, so the wait needs both conditions.
        AiTestSupport.waitUntil(() -> home.findViewById(R.id.tv_ai_photo_feedback) != null
                && home.findViewById(R.id.tv_ai_photo_feedback).getVisibility() == View.VISIBLE);
        View photoFeedback = home.findViewById(R.id.tv_ai_photo_feedback);
        assertEquals(View.VISIBLE, photoFeedback.getVisibility());
        photoFeedback.performClick();
        // The click starts the photo feedback activity, which is taken off the shadow
        // application's queue.
        assertEquals(AiPhotoFeedbackActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests drive the home weather tab against a local WeatherStubServer that is started
 * once for the class. Every test starts with no saved cities; most add their own, then either call
 * WeatherDataUtil directly or build NewMainActivity and inspect its views, started intents and
 * dialogs. Fetch results arrive as FetchWeatherCompleteEvent on the EventBus: onFetched keeps
 * those for saved cities in events, and awaitEvents sleeps in real time while advancing the paused
 * main looper until enough have arrived. Process-wide state changed here (the AreaModel singleton,
 * app config, prefs, TabManager's static tab list, RxJava's IO scheduler handler) is reset or
 * restored by the code that changes it.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.bganim.home.HomeBgLayout;
import com.zalrevio.homepage.bganim.home.HomeBgRepository;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherDataManager;
import com.zalrevio.homepage.data.weather.WeatherDataUtil;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.homepage.guide.HomePopGuide;
import com.zalrevio.homepage.guide.tab.TabMapGuideView;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.homepage.guide.PopGuideDialog;
import com.zalrevio.homepage.header.YbwHeaderView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.midware.config.HomeStyleConfig;
import com.zalrevio.midware.permission.LocationHintDialog;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.view.CanForbiddenScrollViewPager;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The home tab against the weather server stand-in: one page per saved city, each fetching its
 * weather and showing it, pull-to-refresh fetching again, and a failed
 * fetch reported with the server's code; the header, the share icon, the pop-up and
 * the location city without permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class HomePageTest {

    /**
     * Shared by every test; the web tab URLs built in the tab tests come from its getUrl().
     */
    private static WeatherStubServer server;
    /**
     * A singleton, so cities saved by one test are still there for the next until setUp deletes
     * them.
     */
    private final AreaModel areaModel = AreaModel.getInstance();
    /**
     * JUnit builds a new instance per test, so this list starts empty in each test and is filled
     * only by onFetched.
     */
    private final List<EventHub.FetchWeatherCompleteEvent> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // Frames run as the clock advances, so the page's endless loading spin does not keep the
        // main looper busy.
        ShadowChoreographer.setPaused(true);
        // Set before any city is touched, so every test runs in this privacy state.
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // Reloaded first so that the deletion loop also sees cities stored by earlier tests.
        areaModel.refreshAreas();
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
        // Subscribed only after the cleanup, so deleting the old cities adds nothing to events.
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherCompleteEvent.class, this::onFetched);
    }

    /** Keeps the fetches of this test's cities, not those a former test left in flight. */
    private void onFetched(EventHub.FetchWeatherCompleteEvent event) {
        // A fetch counts only if its area id matches a city saved now; events without an area are
        // dropped, and the return adds a matching event just once.
        for (DBMenuArea saved : areaModel.getAreas()) {
            if (event.area != null && saved.getAreaId().equals(event.area.getAreaId())) {
                events.add(event);
                return;
            }
        }
    }

    @After
    public void tearDown() {
        // Without this the bus would keep feeding finished test instances.
        EventBus.unsubscribe(this);
    }

    private static DBMenuArea city(String id, String name) {
        // Only the id and name vary between test cities; the full name is the name plus a fixed
        // suffix, and the remaining arguments are the same for all of them.
        return new DBMenuArea(id, 2, name, name + "市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    private DBMenuArea addCity(String id, String name) {
        // tryAddArea needs an Activity, so each call builds a bare one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The add must succeed; the model's current area afterwards is taken to be the city just
        // added.
        assertTrue(areaModel.tryAddArea(activity, city(id, name)));
        return areaModel.getCurrentArea();
    }

    /** Waits for the fetch, which answers on a background thread and posts on the main one. */
    private void awaitEvents(int count) throws InterruptedException {
        // At most 200 rounds of 50 ms sleep (about 10 s of real time), each also running 50 ms of
        // main-looper time so the response posted from the background thread gets delivered.
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Runs whatever the last event's handlers posted before the caller looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        // At least, not exactly: other fetches of saved cities may add more events.
        assertTrue("no fetch completed", events.size() >= count);
    }

    @Test
    public void aCityFetchesItsWeatherAndKeepsIt() throws Exception {
        DBMenuArea area = addCity("54511", "北京");

        // The result comes back only through the event that onFetched collects.
        WeatherDataUtil.fetchWeather(RuntimeEnvironment.getApplication(), area, true, "test");
        awaitEvents(1);

        EventHub.FetchWeatherCompleteEvent event = events.get(0);
        assertTrue(event.success);
        assertNotNull(event.areaWeatherInfo);
        // After completion the fetching flag is cleared and the weather is held by both the
        // manager and the repository.
        assertFalse(WeatherDataUtil.isFetching(area));
        assertNotNull(WeatherDataManager.getInstance().getWeather(area));
        assertNotNull(WeatherRepository.getInstance().getWeatherInfo(area));
        // The background follows the fetched weather.
        assertEquals(String.valueOf(event.areaWeatherInfo.getRealTimeWeather().getWeatherIcon()),
                HomeBgRepository.getHomeBg(area.getAreaId()).getWeatherType());
    }

    /** The Ybw header binds days the AQI list has no value for and hides their badges. */
    @Test
    public void ybwHeaderHidesTheBadgeOfADayWithoutAqi() throws Exception {
        DBMenuArea area = addCity("54511", "北京");
        WeatherDataUtil.fetchWeather(RuntimeEnvironment.getApplication(), area, true, "test");
        awaitEvents(1);
        AreaWeatherInfo info = events.get(0).areaWeatherInfo;
        // With the map emptied, no day has an AQI entry.
        info.getTimeAqiMap().clear();
        YbwHeaderView header = new YbwHeaderView(Robolectric.buildActivity(Activity.class).setup().get());

        header.setWeatherInfo(info);

        // Only today's badge is checked.
        assertEquals(View.GONE, header.findViewById(R.id.tv_header_ybw_today_aqi_desc).getVisibility());
    }

    @Test
    public void aFailedFetchCarriesTheServersCode() throws Exception {
        // The stub server does not know this id, so the fetch fails.
        DBMenuArea area = addCity("1", "无此城");

        WeatherDataUtil.fetchWeather(RuntimeEnvironment.getApplication(), area, true, "test");
        awaitEvents(1);

        EventHub.FetchWeatherCompleteEvent event = events.get(0);
        assertFalse(event.success);
        // On failure the event's timestamp field carries the server's code, and
        // WeatherDataUtil.isErrorCode does not count that code among its own.
        assertEquals(WeatherStubServer.CODE_AREA_NOT_FOUND, event.timestamp);
        assertFalse(WeatherDataUtil.isErrorCode(event.timestamp));
    }

    @Test
    public void homeTabShowsAPagePerCityWithItsCards() throws Exception {
        addCity("58367", "上海");
        addCity("54511", "北京");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Two seconds of looper time let the activity create its fragments and one page per city.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        MainFrag mainFrag = findMainFrag(activity);
        assertNotNull(mainFrag);
        assertEquals(2, mainFrag.pageFragments.size());

        // The page shown now; addCity made the second city current.
        OneDayWeatherFrag page = (OneDayWeatherFrag) mainFrag.pageFragments.get(mainFrag.getCurrentPosition());
        PtrFrameLayout pullRefresh = page.getView().findViewById(R.id.ptr_one_day);
        // Pull-to-refresh fetches the page's weather again.
        pullRefresh.autoRefresh();
        awaitEvents(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = page.getView().findViewById(R.id.lv_one_day);
        // The list has header views, so its adapter is a HeaderViewListAdapter wrapping the
        // HomeWeatherAdapter.
        HomeWeatherAdapter adapter = (HomeWeatherAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(adapter.getCount() > 0);
        // getFifteenDaysPosition must point at the FIFTEEN_DAYS item.
        assertEquals(HomeWeatherAdapter.ItemType.FIFTEEN_DAYS, adapter.getItem(adapter.getFifteenDaysPosition()));
        assertEquals(View.VISIBLE, list.getVisibility());

        // The tab's background shows the current city's weather background.
        HomeBgLayout background = activity.findViewById(R.id.rl_home_bg);
        // The background follows the current city's fetch, which may end after the other city's.
        for (int i = 0; i < 100 && background.getHomeBgView() == null; i++) {
            // Up to 100 rounds of 50 ms, about 5 s, for the background view to appear.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(background.getHomeBgView());

        // The page is on screen: the pager takes the tab's height and the header's temperature
        // lies inside the window.
        View window = activity.getWindow().getDecorView();
        // More than half the window's height rules out a pager squeezed by the layout.
        assertTrue(activity.findViewById(R.id.viewpager).getHeight() > window.getHeight() / 2);
        assertOnScreen(window, page.getView().findViewById(R.id.tv_current_weather_temp));

        // The add-city button asks the main activity to open the city drawer.
        List<Boolean> drawerToggles = new ArrayList<>();
        // The list itself is the subscriber key; unsubscribing right after the click keeps only
        // this click's events, so "[true]" means exactly one open request.
        EventBus.getInstance().subscribe(drawerToggles, EventHub.DrawerToggleEvent.class, event -> drawerToggles.add(event.isOpen()));
        activity.findViewById(R.id.iv_main_frag_add).performClick();
        EventBus.unsubscribe(drawerToggles);
        assertEquals("[true]", drawerToggles.toString());
    }

    @Test
    public void locationCityWithoutPermissionSaysSoAndTheTitleAsksForIt() throws Exception {
        DBMenuArea here = city("54511", "北京");
        // Marked as the location city; no location permission is granted in this test.
        here.setLocation(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(areaModel.tryAddArea(host, here));
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        TextView state = activity.findViewById(R.id.tv_main_frag_page_state);
        assertEquals(activity.getString(R.string.page_state_no_location_permission), state.getText().toString());

        // The resulting dialog is looked up by the tag equal to its simple class name.
        activity.findViewById(R.id.ll_main_merge_page_state).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(LocationHintDialog.class.getSimpleName())
                instanceof LocationHintDialog);
    }

    /** With the permission the location city is located where the device is, then its weather is fetched. */
    @Test
    public void locationCityWithPermissionIsLocatedAndFetched() throws Exception {
        // The device is placed at the same coordinates the test city carries.
        AppTestSupport.placeDeviceAt(39.9, 116.4);
        DBMenuArea located = city("54511", "北京");
        located.setLocation(true);
        assertTrue(areaModel.tryAddArea(Robolectric.buildActivity(Activity.class).setup().get(), located));

        // The reference is not kept: the check is the fetch that follows locating.
        Robolectric.buildActivity(NewMainActivity.class).setup();
        awaitEvents(1);
        assertTrue(events.get(0).success);
        // The location city stays current after being located.
        assertTrue(areaModel.getCurrentArea().isLocation());
    }

    @Test
    public void headerShowsTheLiveWeatherAndItsTapsOpenTheirPages() throws Exception {
        addCity("54511", "北京");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        awaitEvents(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AreaWeatherInfo info = events.get(0).areaWeatherInfo;

        TextView temp = activity.findViewById(R.id.tv_current_weather_temp);
        // The header text contains the live temperature string of the fetched weather.
        assertTrue(temp.getText().toString().contains(info.getSk().getSk_temp()));

        temp.performClick();
        // The live page is started through the application, so its intent is read from the
        // application's shadow, while the AQI intent below is read from the activity's.
        Intent live = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveWeatherActivity.class.getName(), live.getComponent().getClassName());

        activity.findViewById(R.id.ll_air).performClick();
        Intent aqi = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), aqi.getComponent().getClassName());
        // The AQI page is a FragmentContainerActivity whose extra names the fragment to show.
        assertEquals(AqiDetailFragment.class.getName(), aqi.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void aFailedFetchShowsThePagesErrorState() throws Exception {
        addCity("1", "无此城");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        awaitEvents(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MainFrag mainFrag = findMainFrag(activity);
        // Only one city is saved, so its page is at index 0.
        View page = mainFrag.pageFragments.get(0).getView();
        // The error view replaces the card list.
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_page_error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.lv_one_day).getVisibility());
    }

    @Test
    public void shareIconOpensTheLongImageShare() throws Exception {
        addCity("54511", "北京");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        awaitEvents(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        activity.findViewById(R.id.iv_main_frag_share).performClick();
        // One second of looper time lets the click's work finish before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ShareLongActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cardsFollowTheConfiguredOrder() throws Exception {
        DBMenuArea area = addCity("54511", "北京");
        // blockingFirst fetches on the calling thread; only the area id matters here, the other
        // arguments are fixed values.
        DTOWeather weather = RequestApiFactory.createRequestApi()
                .getAreaWeather(54511, 1, "", "brand", "model", "35", null).blockingFirst();
        // Converted the same way a fetch result is, so the adapter gets a normal AreaWeatherInfo.
        AreaWeatherInfo info = weather.transformToAreaWeatherInfo(area.getAreaId(), area.getAreaName());
        DTOAppConfig config = AppConfigManager.getInstance().getAppConfig();
        // moduleSort lists the configured cards in the order the adapter is expected to follow.
        config.setHomeStyleConfig(new Gson().fromJson("{\"moduleSort\":[\"homeLifeIndex\",\"homeRealtimeAqi\","
                + "\"homeRealtimeIndex\",\"homeWeatherMap\",\"homeHistoryYearWeather\"]}", HomeStyleConfig.class));
        // Saved so the adapter built below reads this order.
        AppConfigManager.getInstance().saveAppConfig(config);

        HomeWeatherAdapter adapter = new HomeWeatherAdapter(Robolectric.buildActivity(Activity.class).setup().get(), area);
        // updateData builds the item list that getCount and getItem expose.
        adapter.updateData(info, area);

        List<HomeWeatherAdapter.ItemType> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            cards.add((HomeWeatherAdapter.ItemType) adapter.getItem(i));
        }
        // The hours and the fifteen days always lead; the configured cards follow in their order.
        assertTrue(cards.indexOf(HomeWeatherAdapter.ItemType.HOURS_WEATHER) < cards.indexOf(HomeWeatherAdapter.ItemType.FIFTEEN_DAYS));
        assertTrue(cards.indexOf(HomeWeatherAdapter.ItemType.FIFTEEN_DAYS) < cards.indexOf(HomeWeatherAdapter.ItemType.LIFE_INDEX));
        assertTrue(cards.indexOf(HomeWeatherAdapter.ItemType.LIFE_INDEX) < cards.indexOf(HomeWeatherAdapter.ItemType.AIR_QUALITY));
        assertTrue(cards.indexOf(HomeWeatherAdapter.ItemType.AIR_QUALITY) < cards.indexOf(HomeWeatherAdapter.ItemType.REAL_TIME_INDEX));
        // The list ends with one of the two bottom spacer items.
        HomeWeatherAdapter.ItemType last = cards.get(cards.size() - 1);
        assertTrue(last == HomeWeatherAdapter.ItemType.BOTTOM_SPACE || last == HomeWeatherAdapter.ItemType.BOTTOM_TAB_SPACE);
        // Later tests get the stand-in's config back.
        AppConfigManager.getInstance().saveAppConfig(RequestApiFactory.createRequestApi()
                .fetchAppConfig(null, null, null, null, false, false).blockingFirst());
    }

    /**
     * With two cities: a swipe across the pager brings the other city's page, with its
     * name in the title and its header on screen.
     */
    @Test
    public void swipingShowsTheSecondCitysPage() throws Exception {
        addCity("58367", "上海");
        addCity("54511", "北京");
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        awaitEvents(1);
        MainFrag mainFrag = findMainFrag(activity);
        CanForbiddenScrollViewPager pager = activity.findViewById(R.id.viewpager);
        int first = pager.getCurrentItem();
        // With two pages the other one is whichever of 0 and 1 is not current.
        int second = first == 0 ? 1 : 0;
        // The model's area order is taken as the pager's page order.
        String secondName = areaModel.getAreas().get(second).getAreaName();

        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            // Ten steps of a fifteenth of the width drag two thirds of a page; with a 480 px pager
            // that is 32 px a step, 320 px in all, negative to move to a later page.
            pager.fakeDragBy((second > first ? -1 : 1) * pager.getWidth() / 15f);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        pager.endFakeDrag();
        // The pager settles while frames are drawn.
        View window = activity.getWindow().getDecorView();
        // One bitmap is reused for every frame.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // The choreographer is paused, so drawing 60 frames of 16 ms (about 960 ms) is what drives
        // the settle animation.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(new Canvas(frame));
        }
        // Two events: the fetches of both cities.
        awaitEvents(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(second, pager.getCurrentItem());
        TextView title = activity.findViewById(R.id.tv_main_frag_title);
        // The title text is the failure message.
        assertTrue(title.getText().toString(), title.getText().toString().startsWith(secondName));
        View page = mainFrag.pageFragments.get(second).getView();
        assertOnScreen(window, page.findViewById(R.id.tv_current_weather_temp));
    }

    /** The view shows and all of it lies inside the window. */
    private static void assertOnScreen(View window, View view) {
        // getGlobalVisibleRect fills this with the part of the view left unclipped.
        Rect visible = new Rect();
        assertTrue(view.isShown());
        // False when nothing of the view is visible.
        assertTrue(view.getGlobalVisibleRect(visible));
        // Equal width and height mean no part of the view is clipped.
        assertEquals(view.getWidth(), visible.width());
        assertEquals(view.getHeight(), visible.height());
        // The visible rectangle must also fit inside the window's bounds.
        assertTrue(visible.toString(), visible.height() > 0
                && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(visible));
    }

    private static MainFrag findMainFrag(NewMainActivity activity) {
        // Returns the first MainFrag among the activity's fragments, or null if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFrag) {
                return (MainFrag) fragment;
            }
        }
        return null;
    }

    @Test
    public void homePopUpShowsWhatTheServerOffers() throws Exception {
        // The pop-up is asked for once per process; this start is the first one.
        HomePopGuide.isFetchedData = false;
        // Static flags and the stored show count are reset so this start asks for and shows the
        // pop-up.
        HomePopGuide.isShowingOnMainActivity = false;
        PrefsStore.getInstance().saveInt("home_pop_dialog_show_count", 0);
        addCity("58367", "上海");
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // Up to 100 rounds of 50 ms, about 5 s, for a PopGuideDialog to become the latest dialog.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PopGuideDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        PopGuideDialog pop = (PopGuideDialog) ShadowDialog.getLatestDialog();
        assertTrue(pop.isShowing());
        assertEquals("添加降雨小组件，下雨早知道", ((TextView) pop.findViewById(R.id.tv_home_pop_info_content)).getText().toString());
        // The stored count rises to 1 once the pop-up shows.
        assertEquals(1, HomePopGuide.getShowCount());

        // The small button dismisses the pop-up and clears the showing flag.
        pop.findViewById(R.id.tv_home_pop_info_little_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pop.isShowing());
        assertFalse(HomePopGuide.isShowingOnMainActivity);
    }

    /**
     * The tab guide: with a map tab (a web tab) in the bottom bar and the header's trumpet
     * guide done, the start puts the map guide over the bar; opening the map tab ends it for good.
     */
    @Test
    public void mapTabGuideShowsUntilTheMapTabIsOpened() {
        // The map guide is only offered once the trumpet guide is done.
        HomeGuideManger.markTrumpetGuideCompleted();
        startWithCachedTabs("{\"tabKey\":\"h5\",\"name\":\"地图\",\"url\":\"" + server.getUrl() + "/h5/map\"}", root -> {
            TabMapGuideView guide = (TabMapGuideView) find(root, view -> view instanceof TabMapGuideView);
            assertNotNull(guide);

            // The tab is found by its label; tapping it removes the guide from the view tree and
            // turns the guide off.
            find(root, view -> view instanceof TextView && "地图".contentEquals(((TextView) view).getText())).performClick();
            assertNull(guide.getParent());
            assertFalse(HomeGuideManger.shouldShowTabMapGuide());
        });
    }

    /**
     * A tab config with two web tabs: the bar finds its tabs by type, so it keeps the first one,
     * and opening it highlights that tab alone.
     */
    @Test
    public void secondWebTabIsLeftOutOfTheBar() {
        startWithCachedTabs("{\"tabKey\":\"h5\",\"name\":\"地图\",\"url\":\"" + server.getUrl() + "/h5/map\"},"
                + "{\"tabKey\":\"h5\",\"name\":\"雷达\",\"url\":\"" + server.getUrl() + "/h5/radar\"}", root -> {
            View mapTab = find(root, view -> view instanceof TextView && "地图".contentEquals(((TextView) view).getText()));
            mapTab.performClick();
            // The tab's parent is the bottom bar, whose children are counted for the selected
            // state.
            ViewGroup bar = (ViewGroup) mapTab.getParent();
            int selected = 0;
            for (int i = 0; i < bar.getChildCount(); i++) {
                selected += bar.getChildAt(i).isSelected() ? 1 : 0;
            }
            assertEquals(1, selected);
        });
    }

    /**
     * Starts the main screen with the home tab and these tabs cached as the server's tab config.
     * The tab list is kept for the process: this start reads it afresh. The stand-in's tab config
     * (without web tabs) stays on its way, so the bar keeps the cached one.
     */
    private void startWithCachedTabs(String moreTabs, Consumer<View> withRoot) {
        // The tab config is stored under this prefs key as JSON: the home tab selected first, then
        // the given tabs.
        PrefsStore.getInstance().saveString("main_bottom_tab_config", "{\"tabList\":["
                + "{\"tabKey\":\"main\",\"name\":\"天气\",\"selected\":true}," + moreTabs + "]}");
        // Clearing the static list makes TabManager read the cached config again on this start.
        ReflectionHelpers.setStaticField(TabManager.class, "tabs", null);
        Function<? super Scheduler, ? extends Scheduler> io = RxJavaPlugins.getIoSchedulerHandler();
        // Every IO scheduler becomes a TestScheduler that is never advanced, so IO work, the tab
        // config request included, does not run during this start.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        try {
            withRoot.accept(Robolectric.buildActivity(NewMainActivity.class).setup().get().getWindow().getDecorView());
        } finally {
            // Restored in finally, even when an assertion fails, so later tests get the real IO
            // scheduler and a fresh tab list.
            RxJavaPlugins.setIoSchedulerHandler(io);
            ReflectionHelpers.setStaticField(TabManager.class, "tabs", null);
        }
    }

    /**
     * Depth-first, pre-order: the root is tested first, then each child subtree in order; returns
     * the first match or null.
     */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Starts NewMainActivity against a WeatherStubServer with one city and waits for that city's fetch
 * to complete. It then takes the first city page's ListView and its HomeWeatherAdapter. Most tests
 * scroll to a card or the header, tap it and check the Intent of the next activity started. Others
 * post changed weather through showWeather, or call a card's bind methods directly and check its
 * visibility. State that outlives a test is reset in setUp and tearDown: the city list, the saved
 * app config, the event subscription and the click guard's last time. With Choreographer paused,
 * frames and animations move only as a test advances the looper clock.
 */
package com.zalrevio.homepage;

import static com.zalrevio.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.DTOFortyTrendPoints;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOMiddleAbnormal;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.adapter.airquality.AirQualityEntryView;
import com.zalrevio.homepage.adapter.fifteendays.FifteenDaysWeaView;
import com.zalrevio.homepage.adapter.forty.FortyWeatherEntryView;
import com.zalrevio.homepage.adapter.historyweather.HistoryWeatherEntryView;
import com.zalrevio.homepage.adapter.hoursweather.HomePageHourTrendView;
import com.zalrevio.homepage.adapter.liveindex.LiveWeatherIndexView;
import com.zalrevio.homepage.adapter.map.HomeWeatherMapEntryView;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.header.abnormal.MiddleAbnormalEntrance;
import com.zalrevio.homepage.header.disaster.DisasterStackView;
import com.zalrevio.homepage.header.disaster.stackview.CardStackView;
import com.zalrevio.homepage.header.rain.TrendView;
import com.zalrevio.homepage.header.warning.WarningInfoLayout;
import com.zalrevio.homepage.minutetrend.AnnouncementLayout;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;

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
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.disposables.Disposable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The header entrances and the cards of a city page on the home tab, built from the stand-in
 * server's weather, each tap reaching its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class HomeCardsTest {

    /**
     * Started once per class; every test's fetches and links point at it.
     */
    private static WeatherStubServer server;
    /**
     * A singleton whose cities outlive each test, hence the deletions in setUp.
     */
    private final AreaModel areaModel = AreaModel.getInstance();
    /**
     * Fetch-complete events for city 54511, in arrival order. The first is the base that
     * showWeather changes.
     */
    private final List<EventHub.FetchWeatherCompleteEvent> events = new ArrayList<>();
    private ListView list;
    private HomeWeatherAdapter adapter;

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
        // Frames then run only as the looper clock is advanced, so animations move only through
        // idleFor.
        ShadowChoreographer.setPaused(true);
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // Reloads the stored cities, then deletes each one, so the city added below is the only
        // one.
        areaModel.refreshAreas();
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
        // Only this test's city: a former test may have left another city's fetch in flight.
        EventBus.getInstance().subscribe(this, EventHub.FetchWeatherCompleteEvent.class, event -> {
            // The area can be null, so it is checked before its id is compared.
            if (event.area != null && "54511".equals(event.area.getAreaId())) {
                events.add(event);
            }
        });
        AppTestSupport.routeFromThisApp();
        // The cards' styles are the stand-in's app config, whatever an earlier test left.
        restoreConfig();
        // A plain activity for tryAddArea, since the main activity is not built yet.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The coordinates are passed longitude first, then latitude.
        assertTrue(areaModel.tryAddArea(host, new DBMenuArea("54511", 2, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9)));

        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The fetch runs in real time on other threads while its callbacks need the main looper.
        // Each round sleeps 50 ms and advances the looper 50 ms, for about ten seconds at most.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Only the first event is checked; it must exist and report success.
        assertTrue("no fetch completed", !events.isEmpty() && events.get(0).success);
        // One more second lets the page bind the fetched weather.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MainFrag mainFrag = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFrag) {
                mainFrag = (MainFrag) fragment;
            }
        }
        // R.id.lv_one_day in the first page fragment's view is the list of cards.
        list = mainFrag.pageFragments.get(0).getView().findViewById(R.id.lv_one_day);
        // Header views make ListView wrap its adapter, so the real adapter is unwrapped.
        adapter = (HomeWeatherAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Each call removes one started Intent, so the loop empties the queue. The body is
        // intentionally empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Pages started while the app came up are not the cards' pages.
        }
    }

    @After
    public void tearDown() {
        // Without this, later tests' events would keep landing in this instance's list.
        EventBus.unsubscribe(this);
        // The double-tap guard keeps the last tap's time across tests.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
    }

    /** The stand-in's app config again, for the styles a test changed. */
    private static void restoreConfig() {
        // Fetched synchronously from the server and saved, replacing whatever styles a test set by
        // reflection.
        AppConfigManager.getInstance().saveAppConfig(RequestApiFactory.createRequestApi()
                .fetchAppConfig(null, null, null, null, false, false).blockingFirst());
    }

    /** Scrolls the list to the card and returns its view. */
    private <T extends View> T card(HomeWeatherAdapter.ItemType type, Class<T> viewClass) {
        // The assertion message names the missing item type.
        int position = adapter.findItemPosition(type, -1);
        assertTrue(type + " is not on the page", position >= 0);
        // setSelection counts header rows, while the adapter's position does not.
        list.setSelection(position + list.getHeaderViewsCount());
        // Half a second lets the list lay out the row at its new position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        T view = find(list, viewClass);
        assertNotNull(viewClass.getSimpleName() + " not shown", view);
        return view;
    }

    /** Scrolls the list to its top and returns the header's view. */
    private <T extends View> T inHeader(Class<T> viewClass) {
        // Position 0 is the first header row.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        T view = find(list, viewClass);
        assertNotNull(viewClass.getSimpleName() + " not shown", view);
        return view;
    }


    private static Intent nextStarted() {
        // Runs posted tasks first, so a start that a click posted has happened.
        shadowOf(Looper.getMainLooper()).idle();
        // Reading the Intent also removes it from the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page started", intent);
        return intent;
    }

    /** The page gets the fetched weather again, changed as given, the way a fetch hands it on. */
    private void showWeather(Consumer<JsonObject> change) {
        // Each call starts from the first fetch's weather, so changes from earlier calls in the
        // same test do not pile up.
        EventHub.FetchWeatherCompleteEvent fetched = events.get(0);
        Gson gson = new Gson();
        // A round trip through a JSON tree lets a test add or change fields by key.
        JsonObject json = gson.toJsonTree(fetched.weather).getAsJsonObject();
        change.accept(json);
        DTOWeather weather = gson.fromJson(json, DTOWeather.class);
        DBMenuArea area = fetched.area;
        // Posted like a fetch: success set, last flag false.
        EventBus.getInstance().post(new EventHub.FetchWeatherCompleteEvent(area,
                weather.transformToAreaWeatherInfo(area.getAreaId(), area.getAreaName()), weather, true, false));
        // One second for the page to rebind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static JsonObject json(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        // Even indexes are keys and odd ones are values. json("a", 1, "b", "x") gives
        // {"a":1,"b":"x"}. An odd number of arguments throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return object;
    }

    private static JsonArray array(JsonObject... items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    private static String shownWarning(WarningInfoLayout warnings) {
        // Child 0 is the warning being shown.
        return ((TextView) warnings.getChildAt(0).findViewById(R.id.tv_warning_desc)).getText().toString();
    }

    /** Lets the clock run for the given time, frame by frame, so animations play through. */
    private static void frames(int millis) {
        // Steps of 100 ms: 1000 runs 10 steps, and 150 runs 2, rounding up to 200 ms.
        for (int i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The map card's entries, each with one image and its tips. */
    private List<DTOWeatherMap.DTOWeatherMapListBean> maps(String... names) {
        List<DTOWeatherMap.DTOWeatherMapListBean> maps = new ArrayList<>();
        for (String name : names) {
            // Every entry gets the same image and link; only the name and tips differ.
            maps.add(new Gson().fromJson(json("name", name, "images", Collections.singletonList(server.getUrl() + "/map/rain/54511.png"),
                    "link", server.getUrl() + "/h5/gold/rainMap.html", "tips", name + "分布"), DTOWeatherMap.DTOWeatherMapListBean.class));
        }
        return maps;
    }

    /** Whether the map card's images take turns. */
    private static boolean carouselRuns(HomeWeatherMapEntryView map) {
        // Reads the private field; the carousel counts as running while the timer exists and is
        // not disposed.
        Disposable timer = ReflectionHelpers.getField(map, "timerDisposable");
        return timer != null && !timer.isDisposed();
    }

    private static void assertWebPage(Intent intent, String urlPart) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The extras are compared as text and shown in the failure message.
        assertTrue(String.valueOf(intent.getExtras()), String.valueOf(intent.getExtras()).contains(urlPart));
    }

    private static void assertFifteenDaysPageOn(Intent intent, String date) {
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        // The fragment is matched by the end of its class name.
        assertTrue(intent.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS).endsWith("TabFifteenDaysFragment"));
        Bundle args = intent.getBundleExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS);
        // null is expected when the tap passes no date.
        assertEquals(date, args.getString("date"));
    }

    @Test
    public void hourCardOpensTheFifteenDayPageOnTheHoursDate() {
        HomePageHourTrendView hours = card(HomeWeatherAdapter.ItemType.HOURS_WEATHER, HomePageHourTrendView.class);
        RecyclerView recycler = hours.getRecyclerView();
        // The row's RecyclerView is measured and laid out by hand, 1080 wide and at most 600 high,
        // so its children exist before one is tapped.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        // The first child is the blank space ahead of the hours.
        recycler.getChildAt(2).performClick();

        // The expected date comes from the time of the hour adapter's item 1, the hour whose child
        // was tapped.
        long hourTime = hours.getHourAdapter().getItem(1).getTimeMill();
        // The page must open on that hour's day, in the compact date form.
        assertFifteenDaysPageOn(nextStarted(), DateUtil.formatDateCompact(hourTime));
    }

    @Test
    public void fifteenDayCardOpensTheFifteenDayAndFortyDayPages() {
        FifteenDaysWeaView fifteen = card(HomeWeatherAdapter.ItemType.FIFTEEN_DAYS, FifteenDaysWeaView.class);

        fifteen.findViewById(R.id.ll_daily).performClick();
        // The daily row opens the page without a date.
        assertFifteenDaysPageOn(nextStarted(), null);

        // Resets the double-tap guard so the second tap, in the same instant, is not dropped.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        fifteen.findViewById(R.id.ll_forty_days_root).performClick();
        assertEquals(FortyDaysDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The fifteen-day card shows again when days arrive after an update without any. */
    @Test
    public void fifteenDayCardShowsAgainAfterAnEmptyUpdate() {
        FifteenDaysWeaView fifteen = card(HomeWeatherAdapter.ItemType.FIFTEEN_DAYS, FifteenDaysWeaView.class);
        AreaWeatherInfo info = events.get(0).areaWeatherInfo;

        // An empty day list first, then the real days; the card must end visible.
        fifteen.setWeatherData(info.getYesterday(), Collections.emptyList(), info.getTimeAqiMap(), info.getFortyTrend());
        fifteen.setWeatherData(info.getYesterday(), info.getDays15(), info.getTimeAqiMap(), info.getFortyTrend());

        assertEquals(View.VISIBLE, fifteen.getVisibility());
    }

    @Test
    public void fortyDayAndHistoryCardsOpenTheirPages() {
        FortyWeatherEntryView forty = card(HomeWeatherAdapter.ItemType.FORTY_WEATHER_TREND, FortyWeatherEntryView.class);
        // The summary's placeholders are filled.
        String summary = ((TextView) forty.findViewById(R.id.tv_forty_days_weather_desc)).getText().toString();
        // The summary must match one of the three alternatives, optionally followed by a clause
        // with a number, so no placeholder is left in the text.
        assertTrue(summary, summary.matches("未来40天气温整体(升温|降温|平稳)(，有\\d+天降水)?"));
        forty.findViewById(R.id.root_forty_entry).performClick();
        assertEquals(FortyDaysDetailActivity.class.getName(), nextStarted().getComponent().getClassName());

        HistoryWeatherEntryView history = card(HomeWeatherAdapter.ItemType.HISTORY_WEATHER_ENTRY, HistoryWeatherEntryView.class);
        history.findViewById(R.id.ll_history_entrance).performClick();
        // The entrance's link is the app's deep link to the native history page.
        assertEquals(HistoryWeatherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The forty-day and history cards show again when the data they showed comes back after an
     * update without it, in every layout style.
     */
    @Test
    public void fortyDayAndHistoryCardsShowAgainAfterAnEmptyUpdate() {
        AreaWeatherInfo info = events.get(0).areaWeatherInfo;
        // The server's time stands in for "now" in the forty-day bindings.
        long now = info.getServerTimeMill();
        DTOFortyTrend trend = info.getFortyTrend();
        DTOFortyTrendPoints points = info.getFortyTrendPoints();
        FortyWeatherEntryView rainForty = card(HomeWeatherAdapter.ItemType.FORTY_WEATHER_TREND, FortyWeatherEntryView.class);
        HistoryWeatherEntryView newHistory = card(HomeWeatherAdapter.ItemType.HISTORY_WEATHER_ENTRY, HistoryWeatherEntryView.class);
        // The other styles: a plain forty-day trend and the old history entrance.
        DTOAppConfig config = AppConfigManager.getInstance().getAppConfig();
        // Set on the saved config before the two views below are built and restored right after,
        // so only those two views take the other styles.
        ReflectionHelpers.setField(config, "homeFortyWeatherStyle", "horizontal");
        ReflectionHelpers.setField(config, "homeHistoryWeatherStyle", "leftTitle1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FortyWeatherEntryView plainForty = new FortyWeatherEntryView(activity);
        HistoryWeatherEntryView oldHistory = new HistoryWeatherEntryView(activity);
        restoreConfig();

        // Each view is bound with data, then with nothing, then with data again, and must end
        // visible.
        for (FortyWeatherEntryView forty : new FortyWeatherEntryView[]{rainForty, plainForty}) {
            forty.bindData(now, trend, points);
            forty.bindData(now, null, null);
            forty.bindData(now, trend, points);
            assertEquals(View.VISIBLE, forty.getVisibility());
        }
        for (HistoryWeatherEntryView history : new HistoryWeatherEntryView[]{newHistory, oldHistory}) {
            history.updateEntrance(trend.getHistoryWeatherEntrance(), trend.getHistoryWeatherEntranceNew());
            history.updateEntrance(null, null);
            history.updateEntrance(trend.getHistoryWeatherEntrance(), trend.getHistoryWeatherEntranceNew());
            assertEquals(View.VISIBLE, history.getVisibility());
        }
    }

    /** A history style this version has no layout for leaves the card empty and hidden. */
    @Test
    public void historyCardOfAnUnknownStyleHides() {
        // An unknown style set on the live config.
        ReflectionHelpers.setField(AppConfigManager.getInstance().getAppConfig(), "homeHistoryWeatherStyle", "topTitle9");
        // A new adapter reads the style while the unknown one is still in place.
        HomeWeatherAdapter fresh = new HomeWeatherAdapter(Robolectric.buildActivity(Activity.class).setup().get(), events.get(0).area);
        fresh.updateData(events.get(0).areaWeatherInfo, events.get(0).area);

        // A null convertView makes the adapter build a new row with that style.
        View history = fresh.getView(fresh.findItemPosition(HomeWeatherAdapter.ItemType.HISTORY_WEATHER_ENTRY, -1), null, list);
        restoreConfig();

        // The row is still a HistoryWeatherEntryView; it is only hidden.
        assertEquals(View.GONE, ((HistoryWeatherEntryView) history).getVisibility());
    }

    @Test
    public void liveIndexCardOpensTodaysIndices() {
        card(HomeWeatherAdapter.ItemType.REAL_TIME_INDEX, LiveWeatherIndexView.class).performClick();

        Intent page = nextStarted();
        // Today's date in formatDate's form, not the compact one used above.
        assertFifteenDaysPageOn(page, DateUtil.formatDate(System.currentTimeMillis()));
        // The page opens scrolled to position 2.
        assertEquals(2, page.getBundleExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS).getInt("init_scroll_position"));
    }

    @Test
    public void airQualityCardOpensTheAqiPage() {
        card(HomeWeatherAdapter.ItemType.AIR_QUALITY, AirQualityEntryView.class).performClick();

        Intent page = nextStarted();
        assertEquals(FragmentContainerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AqiDetailFragment.class.getName(), page.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void weatherMapCardOpensTheMap() {
        HomeWeatherMapEntryView map = card(HomeWeatherAdapter.ItemType.WEATHER_MAP, HomeWeatherMapEntryView.class);
        map.findViewById(R.id.layout_entry).performClick();

        Intent page = nextStarted();
        // Either page is accepted: the native map activity or the web page.
        assertTrue(page.getComponent().getClassName(), page.getComponent().getClassName().endsWith("WeatherMapActivity")
                || page.getComponent().getClassName().equals(WebViewActivity.class.getName()));
    }

    @Test
    public void weatherMapCardShowsTheFirstMapWhenTheChosenTabIsGone() {
        HomeWeatherMapEntryView map = card(HomeWeatherAdapter.ItemType.WEATHER_MAP, HomeWeatherMapEntryView.class);
        // Three maps, so tv_tab2 is the third.
        map.setWeatherMapData(maps("降水", "气温", "风力"), "homePage");
        map.findViewById(R.id.tv_tab2).performClick();
        // One second lets the tab change finish.
        frames(1000);
        assertEquals("风力分布", ((TextView) map.findViewById(R.id.tv_tips)).getText().toString());

        // The next answer has two maps: the third tab is gone.
        map.setWeatherMapData(maps("降水", "气温"), "homePage");
        frames(1000);
        // With the chosen tab gone, the first map's tips show.
        assertEquals("降水分布", ((TextView) map.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(map.findViewById(R.id.tv_tab0).isSelected());
        assertFalse(map.findViewById(R.id.tv_tab2).isSelected());
    }

    @Test
    public void weatherMapCarouselStartsWhenTheMapsComeAfterTheCardIsShown() {
        // A card with no data, attached on its own rather than in the list.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HomeWeatherMapEntryView map = new HomeWeatherMapEntryView(host);
        host.setContentView(map);
        frames(100);
        assertTrue(map.isAttachedToWindow());
        // Attached but without maps, the carousel must not run.
        assertFalse(carouselRuns(map));

        map.setWeatherMapData(maps("降水"), "homePage");
        // Checked without idling: setting data on an attached card starts the timer at once.
        assertTrue(carouselRuns(map));
        // Stops the timer so it does not keep running after the test.
        map.stopTimer();
    }

    @Test
    public void weatherMapCarouselGoesOnAfterTheListIsLaidOutAgain() {
        HomeWeatherMapEntryView map = card(HomeWeatherAdapter.ItemType.WEATHER_MAP, HomeWeatherMapEntryView.class);
        assertTrue(carouselRuns(map));

        // The rows change: the list sets each row aside for a moment and takes it back.
        adapter.notifyDataSetChanged();
        // Half a second for the list to lay its rows out again.
        frames(500);
        assertTrue(map.isAttachedToWindow());
        // The timer must still run after the row is taken back.
        assertTrue(carouselRuns(map));
    }

    @Test
    public void warningsTakeTurnsEveryThreeSecondsAndOpenTheWarningPage() {
        // The alerts array is replaced by two alerts.
        showWeather(weather -> weather.add("alerts", array(
                json("title", "大风蓝色预警", "typeName", "大风", "levelName", "蓝色", "content", "阵风可达7级"),
                json("title", "暴雨黄色预警", "typeName", "暴雨", "levelName", "黄色", "content", "将出现大到暴雨"))));
        WarningInfoLayout warnings = inHeader(WarningInfoLayout.class);
        // The text shown is built from the first alert's typeName, not its title.
        assertEquals("大风预警", shownWarning(warnings));

        // Two seconds in, the first warning is still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("大风预警", shownWarning(warnings));
        // The next one comes in at 3 s and the outgoing one slides away.
        for (int i = 0; i < 10 && shownWarning(warnings).equals("大风预警"); i++) {
            // Each round is 250 ms; ten rounds cap the wait at 2.5 s past the first 2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        assertEquals("暴雨预警", shownWarning(warnings));

        // Tapping the warning now shown opens a web page whose extras contain "/alarm-".
        warnings.getChildAt(0).performClick();
        assertWebPage(nextStarted(), "/alarm-");
    }

    @Test
    public void disasterCardOpensItsTopicAndLeavesTheStack() {
        String url = server.getUrl() + "/h5/disaster/typhoon";
        // nanoTime makes the key different on every run, so no key from an earlier run repeats.
        showWeather(weather -> weather.add("disasterEntranceList", array(json("uniqueKey", "typhoon-" + System.nanoTime(),
                "title", "台风专题", "content", "台风将影响本地", "icon", "", "url", url))));
        DisasterStackView disasters = inHeader(DisasterStackView.class);
        assertEquals(View.VISIBLE, disasters.getVisibility());
        // The cards sit in a CardStackView inside the disaster view.
        CardStackView cards = find(disasters, CardStackView.class);
        assertEquals("台风专题", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_disaster_stack_card_title)).getText().toString());

        // Taps the card on top, the only one.
        cards.getChildAt(0).performClick();

        assertWebPage(nextStarted(), url);
        // Once its only card is opened, the whole stack hides.
        assertEquals(View.GONE, disasters.getVisibility());
    }

    @Test
    public void bulletinBoardAndMinuteRainOpenTheirPages() {
        String notice = server.getUrl() + "/h5/notice/1";
        showWeather(weather -> {
            // One type-1 item whose link is the notice page.
            weather.add("bulletinBoardNew", json("carouselInterval", 5,
                    "list", array(json("type", 1, "title", "今晚有雨，出门带伞", "url", notice))));
            // Changes the fetched precipitation object. The rain flag and 120 equal values give
            // the minute-rain trend something to draw.
            JsonObject precipitation = weather.getAsJsonObject("precipitation");
            precipitation.addProperty("isRain", true);
            precipitation.add("rainfall", new Gson().toJsonTree(Collections.nCopies(120, 1.5f)));
        });
        AnnouncementLayout board = inHeader(AnnouncementLayout.class);
        assertEquals(View.VISIBLE, board.getVisibility());

        board.findViewById(R.id.looper_view).performClick();
        assertWebPage(nextStarted(), notice);

        // Resets the double-tap guard before the second tap.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", 0L);
        // The minute rain's page is the rain map.
        board.findViewById(R.id.trend_view).performClick();
        // The trend view's tap opens the native map activity.
        assertTrue(nextStarted().getComponent().getClassName().endsWith(".WeatherMapActivity"));
    }

    @Test
    public void minuteRainTrendBoundTwiceKeepsItsRainfall() {
        // Built directly rather than taken from the page.
        TrendView trend = new TrendView(list.getContext());
        DTOPrecipitation rain = new Gson().fromJson("{\"type\":1,\"isRain\":true,\"rainfall\":[0.5,1.2],"
                + "\"rainLevel\":[{\"name\":\"小雨\",\"min\":0},{\"name\":\"中雨\",\"min\":1}]}", DTOPrecipitation.class);
        // The same object is bound twice; its rainfall list must still hold its two values
        // afterwards.
        trend.setMinuteRainData(rain);
        trend.setMinuteRainData(rain);

        assertEquals(2, rain.getRainfall().size());
    }

    @Test
    public void bulletinMapItemOpensTheMapOfTheShownCity() {
        // A type-9 item whose link names a map scene.
        showWeather(weather -> weather.add("bulletinBoardNew", json("carouselInterval", 5,
                "list", array(json("type", 9, "title", "降水地图", "url", server.getUrl() + "/h5/gold/rainMap.html?sceneId=mapRain")))));
        AnnouncementLayout board = inHeader(AnnouncementLayout.class);

        board.findViewById(R.id.looper_view).performClick();
        Intent page = nextStarted();
        assertTrue(page.getComponent().getClassName().endsWith(".WeatherMapActivity"));
        // The map opens for the page's own city, passed as the "area" extra.
        assertEquals("54511", ((DBMenuArea) page.getSerializableExtra("area")).getAreaId());
    }

    @Test
    public void abnormalEntranceOpensTheFifteenDayPageOnItsDate() {
        // Built directly with one item rather than from the page.
        MiddleAbnormalEntrance entrance = new MiddleAbnormalEntrance(list.getContext());
        DTOMiddleAbnormal abnormal = new Gson().fromJson(
                "{\"abnormalType\":\"tempDrop\",\"content\":\"周五气温骤降8℃\",\"jumpDate\":\"20261218\"}", DTOMiddleAbnormal.class);
        entrance.setData(Collections.singletonList(abnormal));
        assertEquals(View.VISIBLE, entrance.getVisibility());

        entrance.findViewById(R.id.fl_middle_abnormal_container).performClick();
        // The page opens on the item's jumpDate.
        assertFifteenDaysPageOn(nextStarted(), "20261218");
    }
}

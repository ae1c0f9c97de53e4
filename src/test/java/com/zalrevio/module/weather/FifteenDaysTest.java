/*
 * Checks the daily weather page and its cards under Robolectric, with one stub server for the
 * class and agreed, in-app routing set before each test. The page tests open the page the way
 * callers do, through PageRouter or a widget deep link. They take the recorded intent, build the
 * activity from it and wait for the pager to fill. The card tests build each view inside a bare
 * FragmentActivity and feed it JSON parsed with Gson into the page's data classes. They click the
 * view and read the started intent from the activity, or from the application if the activity
 * recorded none. The rest call DailyDataHolder, DailyDetailMultipleItem and the index adapters
 * directly.
 */
package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.ForecastTestSupport.idle;
import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.module.weather.fifteendays.FifteenDaysDetailActivity;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailMultipleItem;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailDate;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.dto.DTOUltravioletInfo;
import com.zalrevio.module.weather.fifteendays.dto.DTOZodiac;
import com.zalrevio.module.weather.fifteendays.entity.CustomTabEntity;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexAdapter;
import com.zalrevio.module.weather.fifteendays.view.calendar.FifteenCalendarView;
import com.zalrevio.module.weather.fifteendays.view.constellation.ConstellationChooseDialog;
import com.zalrevio.module.weather.fifteendays.view.constellation.FifteenConstellationView;
import com.zalrevio.module.weather.fifteendays.view.dailyindex.DailyIndexAdapter;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.FifteenUltravioletView;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.widget.helper.WidgetIntentHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily weather page opened from the home card and from a widget's day link, its horoscope,
 * calendar and ultraviolet cards, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FifteenDaysTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parses the inline JSON of each card test into the same data classes the page receives from
     * the server.
     */
    private final Gson gson = new Gson();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void setUp() {
        ForecastTestSupport.agreed();
        // Runs before each test, so the deep link and router tests start from routing that comes
        // from this app.
        AppTestSupport.routeFromThisApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void homeCardOpensTheDailyPageOfTheCity() throws Exception {
        // Called with a null context and day 1, so the started intent is read from the
        // application's shadow.
        PageRouter.openFifteenDaysWithArea(null, ForecastTestSupport.BEIJING_ID, null, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TabFifteenDaysFragment.class.getName(), started.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));
        FragmentActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Waits until the stub server's days reach the pager's adapter.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        // Yesterday and the next 15 days; the page opens on today, which shows the day's weather.
        assertEquals(16, pager.getAdapter().getCount());
        // Index 0 is yesterday, so item 1 is today.
        assertEquals(1, pager.getCurrentItem());
        // The day's weather text is filled after the pager, so the test waits again.
        waitUntil(() -> weatherTextOf(activity) != null);
        assertFalse(weatherTextOf(activity).isEmpty());
        // The date tabs and the day's page are on screen, the page below the tabs.
        View tabs = activity.findViewById(R.id.tab_indicator);
        // Receives the pager's x and y in the window; at[1] is its top edge.
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        assertTrue(tabs.getHeight() > 0 && pager.getHeight() > 0);
        // Top plus height must stay within the decor view, so the whole page fits on screen below
        // the tabs.
        assertTrue(at[1] + pager.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void widgetDayLinkOpensTheDailyPageOnThatDay() throws Exception {
        ForecastTestSupport.saveBeijing();
        try {
            // Tomorrow is now plus 24 hours, formatted compactly and passed as the link's date
            // parameter.
            String tomorrow = DateUtil.formatDateCompact(System.currentTimeMillis() + 24 * 3600 * 1000L);
            // handleDeepLink returns whether it took the link, so false fails here before any
            // intent is read.
            assertTrue(DeepLinkRouter.handleDeepLink(WidgetIntentHelper.FIFTEEN_DAYS_DETAIL_URL + "?date=" + tomorrow));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(FifteenDaysDetailActivity.class.getName(), started.getComponent().getClassName());

            FifteenDaysDetailActivity activity = Robolectric.buildActivity(FifteenDaysDetailActivity.class, started).setup().get();
            ViewPager pager = activity.findViewById(R.id.view_pager);
            waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
            // Index 0 is yesterday, 1 is today and 2 is tomorrow, so a link for tomorrow opens on
            // item 2.
            assertEquals(2, pager.getCurrentItem());
        } finally {
            ForecastTestSupport.removeCities();
        }
    }

    @Test
    public void theChosenHoroscopeIsKept() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two signs; only aries carries isTodayZodiac.
        DTOZodiac zodiac = gson.fromJson("{\"title\":\"星座运势\",\"constellationList\":["
                + "{\"zodiacCode\":\"aries\",\"isTodayZodiac\":true,\"zongHeFenShu\":\"80\",\"fortuneList\":[\"70\",\"80\",\"90\",\"60\"]},"
                + "{\"zodiacCode\":\"taurus\",\"zongHeFenShu\":\"66\",\"fortuneList\":[\"50\",\"60\",\"70\",\"80\"]}]}", DTOZodiac.class);
        FifteenConstellationView first = new FifteenConstellationView(activity);
        first.setZodiac(zodiac);
        // With no stored choice, the view takes the sign flagged as today's.
        assertEquals("aries", first.getTodayZodiacCode());

        // Clears the last tap kept by ForecastTestSupport before the click; it is cleared again at
        // the end for later tests.
        ForecastTestSupport.forgetLastTap();
        first.findViewById(R.id.iv_constellation_change).performClick();
        // Runs pending tasks so the dialog fragment is added and its view exists.
        idle();
        RecyclerView grid = null;
        // If no ConstellationChooseDialog is found, grid stays null and the assertion below fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConstellationChooseDialog) {
                grid = fragment.getView().findViewById(R.id.recycler_view);
            }
        }
        assertNotNull(grid);
        // The grid is measured and laid out by hand at 1080 by 1920, because
        // findViewHolderForAdapterPosition returns null for rows that were never laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is taurus, the sign not flagged as today's.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The choice is stored in PrefsStore under this key.
        assertEquals("taurus", PrefsStore.getInstance().getString("select_zodiac_code_sp_key"));
        FifteenConstellationView later = new FifteenConstellationView(activity);
        later.setZodiac(zodiac);
        // A newly built view reads the stored taurus rather than the flagged aries.
        assertEquals("taurus", later.getTodayZodiacCode());
        // Removes the stored choice so other tests see the flagged sign again.
        PrefsStore.getInstance().remove("select_zodiac_code_sp_key");
        ForecastTestSupport.forgetLastTap();
    }

    @Test
    public void calendarCardOpensItsPageInTheAppBrowser() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DTODailyCalendar calendar = gson.fromJson("{\"lunar\":\"冬月十五\",\"solar\":\"12月15日\",\"clickEvent\":"
                + "{\"actionType\":\"webview\",\"actionTarget\":\"" + UrlConfig.H5Urls.CALENDAR_PAGE_URL + "\"}}", DTODailyCalendar.class);
        FifteenCalendarView view = new FifteenCalendarView(activity);
        view.setDailyCalendar(calendar);
        view.performClick();

        // nextStarted checks the activity's shadow first and then the application's, so either way
        // of starting is found.
        Intent next = nextStarted(activity);
        assertTrue(next.getComponent().getClassName().endsWith("WebViewActivity"));
        // toUri(0) writes the extras into the string, so the page URL can be found whichever extra
        // carries it.
        assertTrue(next.toUri(0).contains("calendar.html"));
    }

    @Test
    public void ultravioletTipOpensTheUltravioletPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FifteenUltravioletView view = new FifteenUltravioletView(activity);
        // Level 3 with the sun up; the bound view must end up visible.
        view.bindData(gson.fromJson("{\"level\":3,\"title\":\"紫外线 强\",\"haveSun\":true,\"sunPosition\":0.4}",
                DTOUltravioletInfo.class), null, true);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.findViewById(R.id.iv_ultraviolet_tip_icon).performClick();

        Intent next = nextStarted(activity);
        assertTrue(next.getComponent().getClassName().endsWith("WebViewActivity"));
        assertTrue(next.toUri(0).contains("ultraviolet.html"));
    }

    @Test
    public void tabsNameTheDaysAndLoadedDaysExpire() {
        // One day in milliseconds.
        long day = 24 * 3600 * 1000L;
        long now = System.currentTimeMillis();
        List<DTODailyDetailDate> dates = new ArrayList<>();
        // Four dates: yesterday, today, tomorrow and three days ahead. Each time is stored in
        // seconds, which is why time / 1000.
        for (long time : new long[]{now - day, now, now + day, now + 3 * day}) {
            dates.add(gson.fromJson("{\"date\":\"d" + time + "\",\"time\":" + time / 1000 + "}", DTODailyDetailDate.class));
        }
        List<CustomTabEntity> tabs = DailyDataHolder.buildTabEntities(dates);
        assertEquals(Arrays.asList("昨天", "今天", "明天"),
                Arrays.asList(tabs.get(0).getTabTitle(), tabs.get(1).getTabTitle(), tabs.get(2).getTabTitle()));
        // A date past tomorrow has no relative name and is titled by its weekday, which starts
        // with 周.
        assertTrue(tabs.get(3).getTabTitle().startsWith("周"));

        // Before any list has been loaded for type 1, its data counts as expired; loading a list
        // makes it fresh.
        assertTrue(DailyDataHolder.isDataExpired(1));
        // Passes a copy, so the holder never shares the test's list.
        DailyDataHolder.onDateListLoaded(1, new ArrayList<>(dates));
        assertFalse(DailyDataHolder.isDataExpired(1));

        Map<String, Integer> dateIndex = new HashMap<>();
        dateIndex.put("20240101", 0);
        dateIndex.put("20240102", 1);
        // Looks the date up by index: the key whose value is 1.
        assertEquals("20240102", DailyDataHolder.getDateByIndex(dateIndex, 1));
    }

    @Test
    public void rowsFollowTheDataOfTheDay() {
        // Only two hourly entries, fewer than the six the hour row needs.
        DTODailyDetail fewHours = gson.fromJson("{\"weatherDetail\":{\"wholeWea\":\"晴\"},"
                + "\"hourly\":[{\"time\":1},{\"time\":2}],\"dataSource\":\"中国气象局\"}", DTODailyDetail.class);
        List<Integer> types = new ArrayList<>();
        for (DailyDetailMultipleItem item : DailyDetailMultipleItem.buildItems(app, fewHours)) {
            types.add(item.getItemType());
        }
        assertEquals(DailyDetailMultipleItem.Type.TOP_WEATHER, (int) types.get(0));
        // Fewer than six hours hide the hour row; the data source comes just before the padding.
        assertFalse(types.contains(DailyDetailMultipleItem.Type.ITEM_HOUR));
        assertEquals(DailyDetailMultipleItem.Type.DATA_PUBLISH, (int) types.get(types.size() - 2));

        // An empty detail yields no rows at all, not even the top weather row.
        assertTrue(DailyDetailMultipleItem.buildItems(app, new DTODailyDetail()).isEmpty());
    }

    @Test
    public void oneExtraRowOpensUnderTheSelectedIndexCard() {
        // Four modules: wind carries a graph, pressure carries an extension, and humidity and
        // visibility carry neither.
        DTODailyDetail detail = gson.fromJson("{\"moduleList\":["
                + "{\"type\":\"wind\",\"graph\":{\"type\":\"wind\",\"graphList\":[{\"time\":1,\"value\":3}]}},"
                + "{\"type\":\"humidity\"},{\"type\":\"pressure\",\"extension\":{\"title\":\"气压\"}},"
                + "{\"type\":\"visibility\"}]}", DTODailyDetail.class);
        ArrayList<DTODailyDetailModule> modules = detail.getModuleList();
        // Before the adapter sees them, modules are typed by their content: a wind graph or an
        // extension.
        assertEquals(DailyIndexAdapter.TYPE_WIND_GRAPH, modules.get(0).getItemType());
        assertEquals(DailyIndexAdapter.TYPE_EXTENSION, modules.get(2).getItemType());

        AllDayLifeIndexAdapter adapter = new AllDayLifeIndexAdapter();
        adapter.setModuleList(modules);
        // setModuleList retypes the modules as squares for the all-day grid.
        assertEquals(AllDayLifeIndexAdapter.TYPE_SQUARE, modules.get(0).getItemType());
        // Inserts the wind graph as an extra row at position 3, taking the count from 4 to 5. The
        // third argument is modules.size() + 1, which is 5.
        adapter.insertExtraItem(3, modules.get(0).getGraph(), modules.size() + 1);
        assertEquals(5, adapter.getItemCount());
        // A second extra row is refused while one is open.
        adapter.insertExtraItem(3, modules.get(2).getExtension(), modules.size() + 1);
        assertEquals(5, adapter.getItemCount());
        // Removing the open extra row brings the count back to the 4 modules.
        adapter.removeExtraItem(3, modules.size() + 1);
        assertEquals(4, adapter.getItemCount());
    }

    /**
     * Returns null while the text is empty, so waitUntil can poll until it is filled.
     */
    private static String weatherTextOf(FragmentActivity activity) {
        android.widget.TextView weather = activity.findViewById(R.id.tv_weather);
        return weather == null || weather.getText().length() == 0 ? null : weather.getText().toString();
    }

    /**
     * Card clicks may start through the activity or through the application, so the activity's
     * shadow is tried first and the application's second.
     */
    private Intent nextStarted(FragmentActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }
}

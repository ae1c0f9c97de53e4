/*
 * Robolectric tests of the 40-day forecast. One test opens the bottom bar's forty tab in the main
 * activity against the stub server and polls until its calendar is laid out. One opens the
 * calendar detail page through PageRouter and checks its month and its static showing flag. One
 * parses calendar days with Gson. The server is started once for the class and stopped after the
 * last test, and every test first sets the agreed privacy state. The tab test restores the home
 * tab, destroys its activity and removes saved cities in a finally block, so no later test finds
 * Beijing saved.
 */
package com.zalrevio.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.tab.TabManager;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherDataSource;
import com.zalrevio.module.weather.fortydays.ui.FortyCalendarViewPager;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarInfiniteView;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.PageRouter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Calendar;

/**
 * The 40-day tab and the weather calendar page, with the rules of the forecast cache and
 * of where a calendar day leads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class FortyDaysTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Set before every test rather than once, so each page opens with the agreed privacy state
        // whatever order the tests run in.
        ForecastTestSupport.agreed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void fortyDayTabShowsTheCalendarOfTheCity() throws Exception {
        // Frames run only as the clock advances, so the home page's endless loading spin does not
        // keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        // Saved before the activity is built, since a page opened without a city shows the saved
        // one and the tab is opened with no city.
        ForecastTestSupport.saveBeijing();
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        try {
            NewMainActivity main = controller.get();
            // The "40日" tab of the bottom bar (page key "forty").
            assertTrue(PageRouter.tryOpenPage(main, "forty"));
            // Up to 200 rounds, each sleeping 20 ms of real time and advancing the paused looper
            // by 50 ms, so at most about 4 s of real time and 10 s of looper time pass before the
            // check below decides.
            for (int i = 0; i < 200 && !isShown(main.findViewById(R.id.forty_weather_content_layout)); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            // Checked again after the loop, because the loop can also end by running out of rounds
            // with the layout still hidden.
            assertTrue(isShown(main.findViewById(R.id.forty_weather_content_layout)));
            FortyCalendarViewPager pager = main.findViewById(R.id.forty_weather_calendar_view_pager);
            // A window of forty days always crosses a month end, as no month has more than 31
            // days, so two or more month pages are expected.
            assertTrue(pager.getPageCount() >= 2);
            assertFalse(pager.getPageTitle(0).isEmpty());
            // The month's days are on screen: the page body and its pager have a height, and the
            // pager ends inside the window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Filled by getLocationInWindow with x then y, so at[1] is the pager's top edge in
            // window coordinates.
            int[] at = new int[2];
            pager.getLocationInWindow(at);
            assertTrue(main.findViewById(R.id.forty_weather_content_layout).getHeight() > 0);
            assertTrue(pager.getHeight() > 0);
            assertTrue(at[1] + pager.getHeight() <= main.getWindow().getDecorView().getHeight());
            // The answer is kept, so coming back to the page does not ask again.
            assertTrue(FortyWeatherDataSource.isCacheValid(ForecastTestSupport.beijing()));
        } finally {
            // Switched back to the home tab first, then the controller goes through pause, stop
            // and destroy in that order.
            controller.get().changeFragment(TabManager.TAB_HOME);
            controller.pause().stop().destroy();
            // Removing the saved cities keeps Beijing from carrying over into other tests that
            // read AreaModel.
            ForecastTestSupport.removeCities();
        }
    }

    /**
     * Null counts as not shown, so the polling loop can call this before the tab's layout has been
     * inflated.
     */
    private static boolean isShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void calendarPageOpensOnTheCurrentMonth() {
        // The 40-day entrance of the home 15-day card.
        PageRouter.openFortyDaysHistory(ForecastTestSupport.beijing(), false, 1);
        // The route starts the activity through the application context; Robolectric only records
        // the intent, so the test builds the activity from it.
        Intent started = shadowOf(app).getNextStartedActivity();
        ActivityController<FortyDaysDetailActivity> controller = Robolectric.buildActivity(FortyDaysDetailActivity.class, started).setup();
        FortyDaysDetailActivity activity = controller.get();

        // isShowing is a static flag, read here while the activity is up and again after destroy
        // to see it cleared.
        assertTrue(FortyDaysDetailActivity.isShowing());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(page instanceof FortyDaysFragment);
        FortyCalendarInfiniteView calendar = activity.findViewById(R.id.calendar_infinite_view);
        // Compared with the current month in the same year-month pattern, so the test holds
        // whatever day it runs.
        assertEquals(DateUtil.formatCalendar(Calendar.getInstance(), "yyyy年M月"), calendar.getCurrentMonthDesc());
        // Closed, so the home history card opens its own page again.
        controller.destroy();
        assertFalse(FortyDaysDetailActivity.isShowing());
    }

    @Test
    public void calendarDaysWithoutWeatherAreEmpty() {
        // The time is given in seconds; forecastType 2 is the value that must come out as the
        // statistics label estimated.
        DTOCalendarWeather day = new Gson().fromJson("{\"time\":1700000000,\"weatherCode\":1,\"dayTemp\":12,"
                + "\"nightTemp\":3,\"forecastType\":2,\"solarTerm\":\"立冬\"}", DTOCalendarWeather.class);
        assertTrue(day.isAvailable());
        // The degree sign is appended to dayTemp 12, giving 12°.
        assertEquals("12°", day.getDayTempString());
        assertEquals("estimated", day.getForecastTypeStatisticsDesc());
        assertEquals("立冬", day.getFestivalJieQiOrSolarTerm());

        // A day built without JSON, with only a millisecond timestamp and the NO_TEMP marker, must
        // report itself unavailable and give an empty temperature string instead of a number with
        // a degree sign.
        DTOCalendarWeather placeholder = new DTOCalendarWeather();
        placeholder.setTimestamp(1700000000000L);
        placeholder.setDayTemp(DTOCalendarWeather.NO_TEMP);
        assertFalse(placeholder.isAvailable());
        assertEquals("", placeholder.getDayTempString());
    }
}

package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.module.weather.fortydays.data.FortyWeatherDataSource;
import com.zalrevio.module.weather.fortydays.ui.FortyCalendarViewPager;
import com.zalrevio.module.weather.fortydays.ui.TabFortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.fortydaysnew.view.FortyCalendarInfiniteView;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The 40-day page and the weather calendar page (job 39), with the rules of the forecast cache and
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
        ForecastTestSupport.agreed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void fortyDayPageShowsTheCalendarOfTheCity() throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("area", ForecastTestSupport.beijing());
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, TabFortyDaysFragment.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS, args);
        FragmentContainerActivity<?> activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.forty_weather_content_layout);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);

        FortyCalendarViewPager pager = activity.findViewById(R.id.forty_weather_calendar_view_pager);
        assertTrue(pager.getPageCount() >= 2);
        assertFalse(pager.getPageTitle(0).isEmpty());
        // The answer is kept, so coming back to the page does not ask again.
        assertTrue(FortyWeatherDataSource.isCacheValid(ForecastTestSupport.beijing()));
    }

    @Test
    public void calendarPageOpensOnTheCurrentMonth() {
        FortyDaysDetailActivity.start(ForecastTestSupport.beijing(), false, 1);
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        FortyDaysDetailActivity activity = Robolectric.buildActivity(FortyDaysDetailActivity.class, started).setup().get();

        assertTrue(FortyDaysDetailActivity.isShowing());
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.activity_container);
        assertTrue(page instanceof FortyDaysFragment);
        FortyCalendarInfiniteView calendar = activity.findViewById(R.id.calendar_infinite_view);
        assertEquals(DateUtil.formatCalendar(Calendar.getInstance(), "yyyy年M月"), calendar.getCurrentMonthDesc());
    }

    @Test
    public void calendarDaysWithoutWeatherAreEmpty() {
        DTOCalendarWeather day = new Gson().fromJson("{\"time\":1700000000,\"weatherCode\":1,\"dayTemp\":12,"
                + "\"nightTemp\":3,\"forecastType\":2,\"solarTerm\":\"立冬\"}", DTOCalendarWeather.class);
        assertTrue(day.isAvailable());
        assertEquals("12°", day.getDayTempString());
        assertEquals("estimated", day.getForecastTypeStatisticsDesc());
        assertEquals("立冬", day.getFestivalJieQiOrSolarTerm());

        DTOCalendarWeather placeholder = new DTOCalendarWeather();
        placeholder.setTimestamp(1700000000000L);
        placeholder.setDayTemp(DTOCalendarWeather.NO_TEMP);
        assertFalse(placeholder.isAvailable());
        assertEquals("", placeholder.getDayTempString());
    }
}

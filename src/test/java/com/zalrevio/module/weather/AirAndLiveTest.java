/*
 * Checks the air quality and live weather pages and the helpers behind them, against one stub
 * server for the class. The two page tests open their page through its public entry, either
 * PageRouter's "aqi" key or LiveWeatherActivity.start. Each then takes the intent Robolectric
 * recorded, builds the target activity from it, and waits until the stub data fills the views. The
 * other two tests call AqiHelper and LiveWeatherPresenter directly with fixed values.
 */
package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.data.remote.model.weather.DTOLiveWeatherRealTime;
import com.zalrevio.module.weather.aqi.AqiDetailFragment;
import com.zalrevio.module.weather.aqi.AqiHelper;
import com.zalrevio.module.weather.live.LiveWeatherActivity;
import com.zalrevio.module.weather.live.LiveWeatherPresenter;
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
import org.robolectric.annotation.Config;

/**
 * The air quality page and the live weather page, with the AQI bands and the
 * live elements they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class AirAndLiveTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void setUp() {
        // Runs before each test, so the page tests start from the agreed state.
        ForecastTestSupport.agreed();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void airQualityPageShowsTheCitysIndexAndDays() throws Exception {
        // Saves Beijing as a city before the page opens. The finally block removes it again so
        // later tests start without cities.
        ForecastTestSupport.saveBeijing();
        try {
            // The page key the home header's air entry and the config links use.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            // The plain activity acts only as the caller; the router's intent is recorded on its
            // shadow.
            PageRouter.openPage(home, "aqi", null);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(AqiDetailFragment.class.getName(), started.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));
            // Builds the container activity from the recorded intent, so it hosts the fragment
            // named in the intent's extra.
            FragmentContainerActivity<?> activity = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
            View content = activity.findViewById(R.id.content_layout);
            // The content layout's visibility is the signal that the stub data has arrived.
            waitUntil(() -> content.getVisibility() == View.VISIBLE);

            assertEquals(View.VISIBLE, content.getVisibility());
            TextView dayTitle = activity.findViewById(R.id.day_title);
            // Only the suffix is checked, because the start of the title depends on the data.
            assertTrue(dayTitle.getText().toString().endsWith("日空气质量"));
        } finally {
            ForecastTestSupport.removeCities();
        }
    }

    @Test
    public void livePageShowsTheObservationOfTheCity() throws Exception {
        // Starts without an activity, so the intent is recorded on the application's shadow.
        LiveWeatherActivity.start(ForecastTestSupport.beijing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveWeatherActivity.class.getName(), started.getComponent().getClassName());

        LiveWeatherActivity activity = Robolectric.buildActivity(LiveWeatherActivity.class, started).setup().get();
        TextView temp = activity.findViewById(R.id.temp_text);
        // The null check keeps the wait from throwing if the layout has no such view.
        waitUntil(() -> temp != null && !TextUtils.isEmpty(temp.getText()));

        assertTrue(!TextUtils.isEmpty(temp.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.real_time_layout).getVisibility());
    }

    @Test
    public void aqiBandsAndPollutantIndices() {
        // The bands meet between 50 and 51: 50 is still 优 and 51 is 良. 500 is 严重 and 501 is 爆表. 0
        // falls in the lowest band.
        assertEquals("优", AqiHelper.getLevelName(50));
        assertEquals("良", AqiHelper.getLevelName(51));
        assertEquals("轻度污染", AqiHelper.getAqiLevelTitle(150));
        assertEquals("严重", AqiHelper.getLevelName(500));
        assertEquals("爆表", AqiHelper.getLevelName(501));
        assertEquals("优", AqiHelper.getLevelName(0));

        // PM2.5 at 75 μg/m³ is the top of 良 (100); CO is read in mg/m³.
        assertEquals(100, AqiHelper.getAqiLevel(0, 75));
        // Pollutant 4 at a concentration of 2 maps to an index of exactly 50.
        assertEquals(50, AqiHelper.getAqiLevel(4, 2));
        assertEquals(0, AqiHelper.getAqiLevel(0, 0));
        // A concentration of 900 for pollutant 1 gives 500, the top of the scale.
        assertEquals(500, AqiHelper.getAqiLevel(1, 900));
        // The level is read from the wording of the warning text: a blue warning gives IV级.
        assertEquals("IV级", AqiHelper.getAlertLevel("北京市气象台发布大风蓝色预警"));
    }

    @Test
    public void liveElementsLeaveOutMissingValues() {
        // Only humidity and the two wind fields are set; every other field stays null.
        DTOLiveWeatherRealTime realTime = new DTOLiveWeatherRealTime();
        realTime.humidity = "65%";
        realTime.windLevel = "3级";
        realTime.windDirection = "东南风";

        // The three set fields produce two elements, and the unset fields add none.
        assertEquals(2, new LiveWeatherPresenter().buildElements(realTime).size());
        // A null observation gives an empty list rather than an exception.
        assertTrue(new LiveWeatherPresenter().buildElements(null).isEmpty());
    }
}

/*
 * Robolectric tests of pages reached from weather data. A tapped life index card starts its detail
 * fragment, which loads and then reloads for another city posted on the event bus. A past calendar
 * day's jump starts the history page for its month. A deep link to a month a year ahead shows the
 * no-data view without retry. Each step reads the intent Robolectric recorded, builds the next
 * activity from it, then polls with ForecastTestSupport.waitUntil until the stub server's answers
 * reach the views. The server is shared by the class; before every test the privacy state and
 * in-app routing are set.
 */
package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.module.weather.fortydaysnew.bean.DTOCalendarWeather;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.module.weather.lifeindex.LifeIndexDetailFragment;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.sdkmanager.DeepLinkRouter;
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
import java.util.Collections;

/**
 * The life index page opened from an index card and the history weather page opened from
 * a past day of the weather calendar or by its route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class LifeIndexAndHistoryTest {

    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @Before
    public void setUp() {
        ForecastTestSupport.agreed();
        AppTestSupport.routeFromThisApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void indexCardOpensTheIndexOfTheDay() throws Exception {
        // A plain FragmentActivity hosts the card, so nothing but the data given in setData
        // reaches it.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LifeIndexView card = new LifeIndexView(home);
        // A single dress item is enough: the tap below only needs the first cell of the grid.
        card.setData(ForecastTestSupport.beijing(), null, Collections.singletonList(
                new Gson().fromJson("{\"code\":\"dress\",\"name\":\"穿衣\",\"level\":\"较冷\"}", DTOLifeIndexItem.class)), null);
        // The card's child at index 1 is taken as the grid, and the first child of its first cell
        // is the view that handles the tap.
        ViewGroup grid = (ViewGroup) card.getChildAt(1);
        ((ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The index page is a fragment, named by class in the intent's extra; the same intent then
        // builds the container activity that hosts it.
        assertEquals(LifeIndexDetailFragment.class.getName(), started.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));

        FragmentContainerActivity<?> activity = Robolectric.buildActivity(FragmentContainerActivity.class, started).setup().get();
        View content = activity.findViewById(R.id.content_layout);
        TextView level = activity.findViewById(R.id.level_text);
        // Both conditions are needed: visibility alone would not prove the level text has been
        // filled from the server's answer.
        waitUntil(() -> content.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(level.getText()));

        assertTrue(!TextUtils.isEmpty(level.getText()));
        RecyclerView dates = activity.findViewById(R.id.date_recycler_view);
        // More than one entry in the date list, read once the page has loaded.
        assertTrue(dates.getAdapter().getItemCount() > 1);

        // Choosing another city reloads the page for it.
        activity.findViewById(R.id.city_layout).performClick();
        // The city row only starts the city chooser; that activity is never built, and the choice
        // is made by posting the SelectAreaEvent directly.
        assertEquals(ChangeCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Posted on the shared EventBus instance, which the open index page must receive for its
        // area name to change.
        EventBus.getInstance().post(new EventHub.SelectAreaEvent(
                new DBMenuArea("58367", 1, "上海", "上海市", DBMenuArea.NO_AOI, null, 121.47, 31.23)));
        TextView areaName = activity.findViewById(R.id.area_name_text);
        // Waits for the name and the content together, so the assert reads the reloaded page
        // rather than one still loading.
        waitUntil(() -> areaName.getText().toString().contains("上海") && content.getVisibility() == View.VISIBLE);
        assertTrue(areaName.getText().toString().contains("上海"));
    }

    @Test
    public void aPastCalendarDayOpensTheHistoryOfItsMonth() throws Exception {
        // One month back from now, so the day is in the past on any date the test runs.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        DTOCalendarWeather day = new DTOCalendarWeather();
        day.setTimestamp(lastMonth.getTimeInMillis());
        // jump chooses the page from the day's timestamp; for a past day it starts the history
        // page through the application, where the intent is recorded.
        day.jump(ForecastTestSupport.beijing(), null);
        Intent started = shadowOf(app).getNextStartedActivity();
        HistoryWeatherActivity activity = Robolectric.buildActivity(HistoryWeatherActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_weather);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // One row per day of that month: getActualMaximum gives 28 to 31, for example 30 when the
        // previous month has 30 days.
        assertEquals(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        TextView title = activity.findViewById(R.id.tv_year_month);
        assertEquals(DateUtil.formatCalendar(lastMonth, "yyyy年M月"), title.getText().toString());
    }

    @Test
    public void aRoutedMonthWithoutDataSaysSoWithoutRetry() throws Exception {
        // A date a year ahead, for which the server has no history, to reach the no-data branch.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // The link joins the app's package name with the history route path, and passes area id,
        // area type 1 and a yyyy-MM-dd date as query parameters; handleDeepLink must return true
        // for it.
        assertTrue(DeepLinkRouter.handleDeepLink("app://" + app.getPackageName() + "/ar/activity/history?areaId="
                + ForecastTestSupport.BEIJING_ID + "&areaType=1&date=" + DateUtil.formatCalendar(nextYear, "yyyy-MM-dd")));
        Intent started = shadowOf(app).getNextStartedActivity();
        HistoryWeatherActivity activity = Robolectric.buildActivity(HistoryWeatherActivity.class, started).setup().get();
        TextView desc = activity.findViewById(R.id.tv_error_desc);
        waitUntil(() -> "暂时无法获取该处气象数据".equals(desc.getText().toString()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_view).getVisibility());
        assertEquals("暂时无法获取该处气象数据", desc.getText().toString());
        // INVISIBLE rather than GONE: the retry button keeps its place in the layout but is not
        // offered for a month without data.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_error_retry).getVisibility());
    }
}

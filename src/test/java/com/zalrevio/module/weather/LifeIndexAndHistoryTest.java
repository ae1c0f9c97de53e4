package com.zalrevio.module.weather;

import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.module.weather.history.HistoryWeatherActivity;
import com.zalrevio.module.weather.lifeindex.LifeIndexDetailFragment;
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
 * The life index page (job 38) and the history weather page (job 40).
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
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void lifeIndexPageShowsTheIndexOfTheDay() throws Exception {
        Bundle args = new Bundle();
        args.putSerializable("area", ForecastTestSupport.beijing());
        args.putString("code", "dress");
        Intent intent = new Intent(app, FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, LifeIndexDetailFragment.class.getName())
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_ARGS, args);
        FragmentContainerActivity<?> activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.content_layout);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);

        TextView level = activity.findViewById(R.id.level_text);
        assertTrue(!TextUtils.isEmpty(level.getText()));
        RecyclerView dates = activity.findViewById(R.id.date_recycler_view);
        assertTrue(dates.getAdapter().getItemCount() > 1);
    }

    @Test
    public void historyPageListsTheDaysOfLastMonth() throws Exception {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        HistoryWeatherActivity.start(DateUtil.formatCalendar(lastMonth, "yyyy-MM-dd"), ForecastTestSupport.beijing());
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        HistoryWeatherActivity activity = Robolectric.buildActivity(HistoryWeatherActivity.class, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history_weather);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        assertEquals(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getItemCount());
        TextView title = activity.findViewById(R.id.tv_year_month);
        assertEquals(DateUtil.formatCalendar(lastMonth, "yyyy年M月"), title.getText().toString());
    }

    @Test
    public void aMonthWithoutDataSaysSoWithoutRetry() throws Exception {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        HistoryWeatherActivity.start(DateUtil.formatCalendar(nextYear, "yyyy-MM-dd"), ForecastTestSupport.beijing());
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        HistoryWeatherActivity activity = Robolectric.buildActivity(HistoryWeatherActivity.class, started).setup().get();
        TextView desc = activity.findViewById(R.id.tv_error_desc);
        waitUntil(() -> "暂时无法获取该处气象数据".equals(desc.getText().toString()));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_view).getVisibility());
        assertEquals("暂时无法获取该处气象数据", desc.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_error_retry).getVisibility());
    }
}

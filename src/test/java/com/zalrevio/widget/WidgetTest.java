/*
 * Places widgets on Robolectric's AppWidgetManager, which inflates each provider's layout and
 * returns views the tests read by id, and lets the providers fetch from the class-wide
 * WeatherStubServer. Before any widget is created, setUp rebuilds the app, clears every widget
 * singleton and the static request-time map, starts the router and accepts the policy; tearDown
 * clears them again. Data arrives asynchronously, so each test waits on both the WidgetDataHelper
 * caches and the drawn text. It then compares the views with the cached entities rather than fixed
 * values. A host update is simulated by sending ACTION_APPWIDGET_UPDATE to one provider along with
 * its placed ids.
 */
package com.zalrevio.widget;

import static com.zalrevio.widget.WidgetTestSupport.BEIJING;
import static com.zalrevio.widget.WidgetTestSupport.SHANGHAI;
import static com.zalrevio.widget.WidgetTestSupport.addCity;
import static com.zalrevio.widget.WidgetTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.widget.activity.Widget4X1AlertActivity;
import com.zalrevio.widget.activity.WidgetAddGuideActivity;
import com.zalrevio.widget.activity.WidgetStyleActivity;
import com.zalrevio.widget.base.BaseWidgetProvider;
import com.zalrevio.widget.bean.DTOWidgetWeatherEntity;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;
import com.zalrevio.widget.helper.WidgetDataHelper;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.presenter.WidgetAdviceViewModel;
import com.zalrevio.widget.presenter.WidgetAssistantViewModel;
import com.zalrevio.widget.presenter.WidgetBroadcastViewModel;
import com.zalrevio.widget.presenter.WidgetDataViewModel;
import com.zalrevio.widget.presenter.WidgetFortyCalendarViewModel;
import com.zalrevio.widget.presenter.WidgetManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The home-screen widgets with Robolectric's AppWidgetManager as their host: placed
 * widgets fetch the widget API of the weather server stand-in for their city and show it; their
 * taps refresh and open the app; the setting page, the styles page and pinning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowClassUtils.class,
        instrumentedPackages = "com.alibaba.android.arouter.utils")
public class WidgetTest {

    private static WeatherStubServer server;
    private Application app;
    /**
     * Shadow of the app's AppWidgetManager: createWidget places a widget and getViewFor returns
     * its drawn view.
     */
    private ShadowAppWidgetManager host;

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
        app = WidgetTestSupport.setUpApp();
        forgetProcessState();
        WidgetTestSupport.startRouter(app);
        // Set before any test places a widget.
        AppContext.getInstance().getAppConfig().setAgreePolicy(true);
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() throws Exception {
        forgetProcessState();
    }

    /**
     * The widgets' view models, managers, single instances and request times live as long as the
     * process: each test starts from none and leaves none behind.
     */
    private static void forgetProcessState() throws Exception {
        // Each widget class keeps its own singleton field, named here in class and field-name
        // pairs; the names differ (instance, sInstance, calendarInstance), so each must match its
        // class's field exactly.
        WidgetTestSupport.freshProcess(WidgetManager.class, "instance", WidgetDataViewModel.class, "instance",
                WidgetAdviceViewModel.class, "instance", WidgetAssistantViewModel.class, "instance",
                WidgetFortyCalendarViewModel.class, "calendarInstance", WidgetBroadcastViewModel.class, "instance",
                WeatherWidget.class, "sInstance", WeatherWidget2.class, "sInstance", WeatherWidget4x3.class, "instance",
                WeatherWidget4x2Areas.class, "sInstance", WeatherWidget4x2Tools.class, "instance",
                WeatherWidget4x2Advice.class, "sInstance", WeatherWidget4x2Assistant.class, "instance",
                WeatherWidget4x4Calendar.class, "instance");
        // The static map of last request times is emptied so no test starts with times recorded by
        // another; get(null) works because the field is static.
        Field times = BaseWidgetProvider.class.getDeclaredField("lastRequestTimes");
        times.setAccessible(true);
        ((Map<?, ?>) times.get(null)).clear();
    }

    /**
     * Text of a view in the widget's drawn layout, or null when that layout has no view with the
     * id.
     */
    private String text(int widgetId, int viewId) {
        TextView view = host.getViewFor(widgetId).findViewById(viewId);
        return view == null ? null : String.valueOf(view.getText());
    }

    private ViewGroup group(int widgetId, int viewId) {
        return host.getViewFor(widgetId).findViewById(viewId);
    }

    /** The host's update broadcast to every placed widget of the provider. */
    private void hostUpdates(Class<?> provider) {
        // Targets the provider's component and lists every id the host holds for it; with no
        // placed widget the id array is empty.
        ComponentName component = new ComponentName(app, provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(component)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(component)));
    }

    /**
     * The 4x1 widget shows today's weather of its city from the server; a tap on
     * the refresh icon asks the server again, a tap on the city opens the widget's setting.
     */
    @Test
    public void fourByOneShowsTheCityWeatherAndItsTapsWork() throws Exception {
        addCity(BEIJING, "北京", true);
        // Placing the widget triggers its first fetch; the wait needs both the cache at key 54511
        // and a temperature that is no longer the -- placeholder.
        int id = host.createWidget(WeatherWidget.class, R.layout.common_view_widget_4_1);
        waitUntil(() -> WidgetDataHelper.getWeatherCache(54511) != null
                && !"--".equals(text(id, R.id.tv_widget41_clock_temp_today)));

        DTOWidgetWeatherEntity today = WidgetDataHelper.getWeatherCache(54511);
        assertEquals("北京", text(id, R.id.tv_widget41_clock_city_name));
        // The drawn temperature must equal the cached entity's text, so the check follows whatever
        // the server returns.
        assertEquals(today.getTodayWeather().getTempText(), text(id, R.id.tv_widget41_clock_temp_today));

        // A click on the refresh icon asks the server again; the success toast is awaited because
        // the answer is asynchronous.
        host.getViewFor(id).findViewById(R.id.iv_widget41_clock_widget_refresh_icon).performClick();
        waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());

        // The city name opens the setting page by its action, with the widget type passed as an
        // extra.
        host.getViewFor(id).findViewById(R.id.tv_widget41_clock_city_name).performClick();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalrevio.widget.setting", setting.getAction());
        assertEquals("Widget4x1", setting.getStringExtra("open_widget_setting_widget_type"));
    }

    /**
     * The clock, two-city, tools and 4x3 widgets fill their rows from one
     * request: yesterday's slot shows the current weather, the second city its own weather, the
     * tools of the server and six hours.
     */
    @Test
    public void weatherWidgetsFillTheirRowsFromOneRequest() throws Exception {
        addCity(BEIJING, "北京", true);
        // BEIJING is the default city and SHANGHAI a second one, which the areas widget shows in
        // its second slot.
        addCity(SHANGHAI, "上海", false);
        int clock = host.createWidget(WeatherWidget2.class, R.layout.common_view_widget_4_2_clock);
        int areas = host.createWidget(WeatherWidget4x2Areas.class, R.layout.common_view_widget_4_2_areas);
        int tools = host.createWidget(WeatherWidget4x2Tools.class, R.layout.common_view_widget_4_2_tools);
        int fourByThree = host.createWidget(WeatherWidget4x3.class, R.layout.common_view_widget_4_3);
        // One wait covers all four widgets: the second city's cache at key 58367, the areas
        // temperature, five daily rows whose first shows the current label, and six hourly rows
        // with a temperature.
        waitUntil(() -> WidgetDataHelper.getWeatherCache(58367) != null
                && !"--".equals(text(areas, R.id.tv_widget42_areas_temp_total_area2))
                && group(clock, R.id.ll_widget_42_clock_daily_container).getChildCount() == 5
                && "当前".equals(((TextView) group(clock, R.id.ll_widget_42_clock_daily_container).getChildAt(0)
                .findViewById(R.id.tv_widget_one_day_weather_time_text)).getText().toString())
                && group(fourByThree, R.id.ll_widget_43_hourly_container).getChildCount() == 6
                && !"--".equals(text(fourByThree, R.id.tv_widget_hourly_temp_text)));

        ViewGroup days = group(clock, R.id.ll_widget_42_clock_daily_container);
        assertEquals(5, days.getChildCount());
        assertEquals("当前", ((TextView) days.getChildAt(0).findViewById(R.id.tv_widget_one_day_weather_time_text)).getText());

        assertEquals("上海", text(areas, R.id.tv_widget42_areas_city_name_area2));
        assertEquals(WidgetDataHelper.getWeatherCache(58367).getTodayWeather().getTempText(),
                text(areas, R.id.tv_widget42_areas_temp_total_area2));

        // The tools come from the default city's cache, so the first tool's title is read from
        // there.
        DTOWidgetWeatherEntity beijing = WidgetDataHelper.getWeatherCache(54511);
        assertEquals(beijing.getTools().get(0).getTitle(), text(tools, R.id.tv_widget_first_tools_title));
        assertEquals("现在", text(fourByThree, R.id.tv_widget_hourly_time_text));
    }

    /**
     * The advice, assistant and calendar widgets ask their own requests; the
     * assistant's reminders follow the behaviour the app recorded.
     */
    @Test
    public void adviceAssistantAndCalendarWidgetsShowTheirOwnAnswers() throws Exception {
        addCity(BEIJING, "北京", true);
        // Recorded before the assistant widget is placed; the first reminder text awaited below
        // depends on this behaviour.
        WidgetAssistantBehaviorHelper.recordUserBehavior(WidgetAssistantBehaviorHelper.BehaviorType.VOICE_BROADCAST);
        int advice = host.createWidget(WeatherWidget4x2Advice.class, R.layout.common_view_widget_4_2_advice);
        int assistant = host.createWidget(WeatherWidget4x2Assistant.class, R.layout.common_view_widget_4_2_assistant);
        int calendar = host.createWidget(WeatherWidget4x4Calendar.class, R.layout.common_view_widget_4_4_calendar);
        // Each of the three widgets has its own cache; all three caches and the assistant's first
        // reminder are awaited together.
        waitUntil(() -> WidgetDataHelper.getTravelAdviceCache(54511) != null
                && WidgetDataHelper.getWeatherAssistantCache(54511) != null
                && WidgetDataHelper.getCalendarWeatherCache(54511) != null
                && "听今日天气播报".equals(text(assistant, R.id.iv_widget42_assistant_title_item_1)));

        assertEquals(WidgetDataHelper.getTravelAdviceCache(54511).getTravelAdvice().get(0).getTitle(),
                text(advice, R.id.tv_widget42_travel_advice_title));
        // The expected month title and first-day position come from buildCalendarLayout, so the
        // check holds for whichever month the test runs in.
        WidgetFortyCalendarViewModel.CalendarLayout layout = WidgetFortyCalendarViewModel.buildCalendarLayout();
        assertEquals(layout.year + "年" + layout.month + "月", text(calendar, R.id.tv_widget44_calendar_month_title));
        ViewGroup month = group(calendar, R.id.ll_widget44_calendar_month);
        assertEquals(5, month.getChildCount());
        // each week shows its seven days; the month's first day sits after the previous month's tail
        ViewGroup firstWeek = (ViewGroup) month.getChildAt(0);
        assertEquals(7, firstWeek.getChildCount());
        // startOffset is the cell index of the month's first day within the first week: an offset
        // of 3 means three days of the previous month come first and the fourth cell shows 1.
        assertEquals("1", ((TextView) firstWeek.getChildAt(layout.startOffset)
                .findViewById(R.id.tv_widget44_calendar_date)).getText().toString());
    }

    /**
     * Outside the "fifteen" build the voice clock, vendor clock and wish
     * widgets are not refreshed on their own; they draw the city's weather another widget fetched
     * when the host updates them.
     */
    @Test
    public void gatedWidgetsDrawTheFetchedWeatherOnTheHostsUpdate() throws Exception {
        addCity(BEIJING, "北京", true);
        int voice = host.createWidget(WeatherWidget4x1ClockVoice.class, R.layout.common_view_widget_4_1_clock_voice);
        int vivo = host.createWidget(WeatherWidget4x2ClockVivo.class, R.layout.common_view_widget_4_2_clock_vivo);
        int wish = host.createWidget(WeatherWidget4x4Wish.class, R.layout.common_view_widget_4_4_wish);
        // The gated widgets fetch nothing themselves, so their text stays the -- placeholder; the
        // wait confirms the voice clock reached that state.
        waitUntil(() -> "--".equals(text(voice, R.id.tv_clock_voice_weather)));
        assertEquals("--", text(voice, R.id.tv_clock_voice_weather));

        // The 4x1 widget fetches and caches the city's weather under key 54511, which the gated
        // widgets can then draw.
        host.createWidget(WeatherWidget.class, R.layout.common_view_widget_4_1);
        waitUntil(() -> WidgetDataHelper.getWeatherCache(54511) != null);
        for (Class<?> provider : new Class<?>[]{WeatherWidget4x1ClockVoice.class, WeatherWidget4x2ClockVivo.class,
                WeatherWidget4x4Wish.class}) {
            // Each gated provider gets its own update broadcast and redraws from what the 4x1
            // widget cached.
            hostUpdates(provider);
        }
        DTOWidgetWeatherEntity beijing = WidgetDataHelper.getWeatherCache(54511);
        waitUntil(() -> beijing.getRealtimeWeather().getWeather().equals(text(voice, R.id.tv_clock_voice_weather)));

        assertEquals(beijing.getRealtimeWeather().getWeather(), text(voice, R.id.tv_clock_voice_weather));
        assertEquals(5, group(vivo, R.id.ll_widget_42_clock_daily_container).getChildCount());
        assertEquals(7, group(wish, R.id.ll_widget44_daily_weather_container).getChildCount());
    }

    /**
     * A cached city whose realtime weather is missing still has its days, so the wish
     * widget draws them with a "--" for today's temperature.
     */
    @Test
    public void wishWidgetDrawsTheDaysOfACityWithoutRealtimeWeather() throws Exception {
        addCity(BEIJING, "北京", true);
        int wish = host.createWidget(WeatherWidget4x4Wish.class, R.layout.common_view_widget_4_4_wish);
        host.createWidget(WeatherWidget.class, R.layout.common_view_widget_4_1);
        waitUntil(() -> WidgetDataHelper.getWeatherCache(54511) != null);
        DTOWidgetWeatherEntity beijing = WidgetDataHelper.getWeatherCache(54511);
        // realtimeWeather is set to null on the cached entity by reflection and the entity is
        // saved back, so the next draw reads days with no realtime part.
        Field realtime = DTOWidgetWeatherEntity.class.getDeclaredField("realtimeWeather");
        realtime.setAccessible(true);
        realtime.set(beijing, null);
        WidgetDataHelper.saveWeatherCache(54511, beijing);

        // Only the wish provider is updated; its today temperature falls back to --.
        hostUpdates(WeatherWidget4x4Wish.class);
        waitUntil(() -> "--".equals(text(wish, R.id.tv_widget44_wish_temp_today)));

        assertEquals("--", text(wish, R.id.tv_widget44_wish_temp_today));
        ViewGroup days = group(wish, R.id.ll_widget44_daily_weather_container);
        // One row per lunar daily entry; the first row shows the day of month DateUtil derives
        // from that entry's yyyy-MM-dd day.
        assertEquals(beijing.getLunarDailyWeathers().size(), days.getChildCount());
        assertEquals(DateUtil.getDayOfMonth(beijing.getLunarDailyWeathers().get(0).getDay(), "yyyy-MM-dd"),
                ((TextView) days.getChildAt(0).findViewById(R.id.tv_widget_daily_weather_date)).getText().toString());
    }

    /**
     * The setting page opened by the host when a widget is placed shows the widget's city
     * and the confirm ends it with the widget's id as result.
     */
    @Test
    public void settingPageShowsTheCityAndConfirmsTheWidget() {
        addCity(BEIJING, "北京", true);
        // The host passes the widget id in EXTRA_APPWIDGET_ID; any id would do, and the same 7
        // must come back in the result.
        Intent intent = new Intent(app, Widget4X1AlertActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        Activity activity = Robolectric.buildActivity(Widget4X1AlertActivity.class, intent).setup().get();

        assertEquals("北京", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
        // Confirming finishes the activity with RESULT_OK and an intent carrying the same id,
        // which a host requires from a configuration activity before it keeps the widget.
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    /**
     * From the styles page a style is pinned through AppWidgetManager; where the launcher
     * cannot pin, the guide opens instead.
     */
    @Test
    public void stylesPagePinsAWidgetOrOpensTheGuide() {
        // Built while the host shadow reports no pin support, so the first click takes the guide
        // path.
        Activity activity = Robolectric.buildActivity(WidgetStyleActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_widget_style);
        // Measuring and laying out the list by hand lets the RecyclerView create the view holder
        // that findViewHolderForAdapterPosition returns.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        View add = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_widget_add);

        add.performClick();
        Intent guide = shadowOf(activity).getNextStartedActivity();
        assertEquals(WidgetAddGuideActivity.class.getName(), guide.getComponent().getClassName());

        // Once pinning is supported, the same button pins through AppWidgetManager, and the style
        // at position 0 then counts as installed under its type name.
        host.setRequestPinAppWidgetSupported(true);
        assertFalse(WidgetInstallHelper.isWidgetInstalled("Widget4x2Assistant"));
        add.performClick();
        assertTrue(WidgetInstallHelper.isWidgetInstalled("Widget4x2Assistant"));
    }
}

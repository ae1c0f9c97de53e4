/*
 * Drives the member-only weather pages (compare, starry, influenza, fishing) through the app's
 * deep-link router against a class-wide WeatherStubServer. A non-member must see the open-member
 * guide or a lock mask, and a member signed in for the named function must see the content. Each
 * test starts with the privacy state at OFFICIAL and Beijing as the saved area, and ends signed
 * out with every area deleted. Async results are awaited by polling that idles the Robolectric
 * main looper. One test drives the home page to the full-member pop-up with a paused
 * choreographer, then restores the package, prefs and pop-up singleton it changed.
 */
package com.zalrevio.module.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.constant.ThirdApp;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.flow.member.view.FullMemberDialog;
import com.zalrevio.module.member.compare.activity.WeatherCompareActivity;
import com.zalrevio.module.member.compare.bean.DTOCompareWeather;
import com.zalrevio.module.member.compare.bean.WeatherCompareType;
import com.zalrevio.module.member.compare.view.CompareTrendView;
import com.zalrevio.module.member.fish.FishWeatherActivity;
import com.zalrevio.module.member.influenza.InfluenzaActivity;
import com.zalrevio.module.member.starry.StarryActivity;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.module.user.page.UserWebViewActivity;
import com.zalrevio.module.user.member.view.MemberFuncGuideDialog;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.DeepLinkRouter;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.PageRouter;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The member pages, opened by their routes for the current city, on data from the
 * server stand-in, each behind its gate, and the member pop-ups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MemberPagesTest {

    private static WeatherStubServer server;
    /**
     * Robolectric's application for the current test; its shadow records the activities that
     * routing starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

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
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // A fresh FragmentActivity serves only as the context for adding the area; the assertion
        // fails the test at once if the add is refused.
        assertTrue(AreaModel.getInstance().tryAddArea(Robolectric.buildActivity(FragmentActivity.class).setup().get(), beijing()));
    }

    @After
    public void tearDown() throws Exception {
        MemberTestSupport.signOut();
        // Removes every saved area so the next setUp adds Beijing to an empty list.
        for (DBMenuArea area : AreaModel.getInstance().getAreas()) {
            AreaModel.getInstance().deleteArea(area);
        }
    }

    private static DBMenuArea beijing() {
        // The area the pages fall back to; its full name is the text expected when no other city
        // is linked.
        return new DBMenuArea("54511", 1, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper after each sleep so callbacks
     * posted from background requests run. It never throws on timeout, so callers follow it with
     * assertions of their own. The final idle flushes work posted after the last check, for
     * example a view shown just as the condition turned true.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * True once any fragment held by the activity's support fragment manager is the member
     * function guide dialog.
     */
    private static boolean guideShown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MemberFuncGuideDialog) {
                return true;
            }
        }
        return false;
    }

    /** Opens the page by its route (as a banner, push or H5 link does) for the current city. */
    private <T extends FragmentActivity> T open(String route, Class<T> type) throws Exception {
        // Must run before the link is handled, and the assertion requires the handling to succeed.
        // The started intent is then fed to the built activity, so its extras, such as a linked
        // city, reach the page.
        AppTestSupport.routeFromThisApp();
        assertTrue(DeepLinkRouter.handleDeepLink(DeepLinkRouter.buildAppDeepLink(route)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The compare page loads both cities; a non-member gets the open-member guide. */
    @Test
    public void weatherCompare_loadsAndGuidesNonMember() throws Exception {
        WeatherCompareActivity page = open("/ar/activity/weatherCompare", WeatherCompareActivity.class);
        View content = page.findViewById(R.id.content_scroll_view);
        // The loaded content and the guide dialog both arrive asynchronously, so one wait covers
        // them together.
        waitUntil(() -> content.getVisibility() == View.VISIBLE && guideShown(page));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(guideShown(page));
    }

    /** The compare page, open path: a member holding the function gets no guide. */
    @Test
    public void weatherCompare_memberPassesGate() throws Exception {
        // Signed in with the function the page checks, so the gate lets the page through without
        // the guide.
        MemberTestSupport.signInMember("weatherCompare");
        WeatherCompareActivity page = open("/ar/activity/weatherCompare", WeatherCompareActivity.class);
        waitUntil(() -> page.findViewById(R.id.content_scroll_view).getVisibility() == View.VISIBLE);
        assertFalse(guideShown(page));
        // The daily list dates each row: today and tomorrow differ, none is "--".
        List<String> dates = new ArrayList<>();
        // Gathers every date label in the daily list in layout order, so dates.get(0) is the first
        // row and dates.get(1) the second.
        collectTexts(page.findViewById(R.id.daily_view), R.id.tv_date, dates);
        assertTrue(dates.toString(), dates.size() >= 2 && !dates.contains("--") && !dates.get(0).equals(dates.get(1)));
    }

    /** A day whose temperature is the same in both cities still shows it in the trend bubble. */
    @Test
    public void weatherCompare_trendBubbleShowsAnEvenTemperature() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CompareTrendView view = new CompareTrendView(activity);
        DTOCompareWeather.Weather weather = new DTOCompareWeather.Weather();
        weather.setDayTemperature(20);
        DTOCompareWeather.WeatherList area = new DTOCompareWeather.WeatherList();
        area.setWeather(weather);
        DTOCompareWeather.DailyWeatherList day = new DTOCompareWeather.DailyWeatherList();
        day.setDate("2026-12-17");
        // Putting the same WeatherList object in both slots makes the two cities' day temperatures
        // equal, at 20.
        day.setWeatherList(new DTOCompareWeather.WeatherList[]{area, area});
        DTOCompareWeather data = new DTOCompareWeather();
        data.setDailyWeatherList(new DTOCompareWeather.DailyWeatherList[]{day});

        view.setCompareData(data, WeatherCompareType.DAY_WEATHER, null, null);
        // Lets any posted layout or text update land before the bubble text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("最高20°", ((TextView) view.findViewById(R.id.tv_first_desc)).getText().toString());
    }

    private static void collectTexts(View view, int id, List<String> texts) {
        // Walks the view tree depth-first. A matching id counts only on a TextView, and the
        // children of every ViewGroup are visited whether or not the group itself matches.
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }

    /** A link that names another city (as the app builds it) opens the page for that city. */
    @Test
    public void linkedCityShownInsteadOfCurrentCity() throws Exception {
        DBMenuArea shanghai = new DBMenuArea("58367", 1, "上海", "上海市", DBMenuArea.NO_AOI, null, 121.47, 31.23);
        // Adds Shanghai's area parameters to each route, the way the app's own links carry them.
        String starry = PageRouter.appendAreaParamsToUri("/ar/activity/starry", shanghai, false);
        String influenza = PageRouter.appendAreaParamsToUri("/ar/activity/influenza", shanghai, false);
        String fishing = PageRouter.appendAreaParamsToUri("/ar/activity/fishWeather", shanghai, false);
        assertEquals("上海市", areaName(open(starry, StarryActivity.class), R.id.area_name_view));
        assertEquals("上海市", areaName(open(influenza, InfluenzaActivity.class), R.id.tv_area_name));
        assertEquals("上海市", areaName(open(fishing, FishWeatherActivity.class), R.id.tv_area_name));
        // Without the link's city the page stays on the current one.
        assertEquals("北京市", areaName(open("/ar/activity/influenza", InfluenzaActivity.class), R.id.tv_area_name));
    }

    private static String areaName(FragmentActivity page, int id) {
        // Idles first so that text set by posted work, such as the area name, is in place before
        // it is read.
        ShadowLooper.idleMainLooper();
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The starry page shows the guide to a non-member and the forecast to a member. */
    @Test
    public void starry_gatedThenShownToMember() throws Exception {
        // Opened before any sign-in, so this instance is the gated one; the second open after
        // signing in builds a new page.
        StarryActivity locked = open("/ar/activity/starry", StarryActivity.class);
        waitUntil(() -> guideShown(locked));
        assertTrue(guideShown(locked));

        MemberTestSupport.signInMember("starryForecast");
        StarryActivity page = open("/ar/activity/starry", StarryActivity.class);
        View header = page.findViewById(R.id.starry_summary_view);
        // isShown also needs every ancestor to be visible, so this waits until the summary is
        // actually on screen and not merely marked visible.
        waitUntil(() -> header.getVisibility() == View.VISIBLE && header.isShown());
        assertFalse(guideShown(page));
        assertTrue(header.isShown());
        // the forecast is shown without the error block over it
        assertFalse(page.findViewById(R.id.error_text).isShown());
    }

    /** The influenza map is masked, and a tap on it guides, until the member function is held. */
    @Test
    public void influenza_mapMaskedForNonMember() throws Exception {
        InfluenzaActivity locked = open("/ar/activity/influenza", InfluenzaActivity.class);
        View lockedHeader = locked.findViewById(R.id.header_view);
        waitUntil(lockedHeader::isShown);
        assertTrue(lockedHeader.isShown());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.view_lock_mask).getVisibility());
        // Tapping the masked map must bring up the guide, which the wait below checks.
        locked.findViewById(R.id.layout_map).performClick();
        waitUntil(() -> guideShown(locked));
        assertTrue(guideShown(locked));

        MemberTestSupport.signInMember("fluForecast");
        InfluenzaActivity page = open("/ar/activity/influenza", InfluenzaActivity.class);
        waitUntil(() -> page.findViewById(R.id.header_view).isShown());
        // For a member holding fluForecast the mask is fully gone, not just hidden.
        assertEquals(View.GONE, page.findViewById(R.id.view_lock_mask).getVisibility());
    }

    /** The fishing page shows the guide to a non-member and the index to a member. */
    @Test
    public void fishing_gatedThenShownToMember() throws Exception {
        FishWeatherActivity locked = open("/ar/activity/fishWeather", FishWeatherActivity.class);
        waitUntil(() -> guideShown(locked));
        assertTrue(guideShown(locked));

        MemberTestSupport.signInMember("weatherFish");
        FishWeatherActivity page = open("/ar/activity/fishWeather", FishWeatherActivity.class);
        TextView level = page.findViewById(R.id.tv_fish_level);
        waitUntil(level::isShown);
        assertFalse(guideShown(page));
        // A non-empty level text shows that the index data reached the page.
        assertTrue(level.getText().length() > 0);
    }

    /**
     * When the home pop-up already showed today, the home page asks for the member pop-up
     * instead; a device that can pay (Alipay installed) is offered the full-member one, whose
     * confirm opens the member purchase page.
     */
    @Test
    public void fullMemberPop_offeredAtHomeOnADeviceThatCanPay() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = ThirdApp.PackageName.ALI_PAY;
        // Registers the payment app package with the shadow package manager, so the home page sees
        // a device that can pay.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        // Both prefs use the keys the home pop-up logic reads; the finally block removes them so
        // later tests see no earlier showing.
        PrefsStore.getInstance().saveInt("home_pop_dialog_show_count", 1);
        PrefsStore.getInstance().saveLong("home_pop_dialog_show_timestamp", System.currentTimeMillis());
        // The pop-up is asked for once per process: this start asks afresh.
        ReflectionHelpers.setStaticField(MemberPopManager.class, "instance", null);
        // Frames (and the transactions that wait for one) run only as the clock advances, so the
        // home page's endless animations don't keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        try {
            NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
            // Polls up to 200 times, each pass sleeping 20 ms and advancing the looper clock by 50
            // ms, so about 10 s of looper time pass before it gives up. If the dialog never
            // appears, the null dialog below fails the test.
            for (int i = 0; i < 200 && fullMemberDialog(main) == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
            FullMemberDialog dialog = fullMemberDialog(main);
            View root = dialog.requireView();
            assertEquals("开通会员享全部功能", ((TextView) root.findViewById(R.id.tv_content)).getText().toString());
            assertEquals("立即开通", ((TextView) root.findViewById(R.id.tv_confirm)).getText().toString());
            assertEquals(View.VISIBLE, root.findViewById(R.id.layout_agreement).getVisibility());
            // Clears the starts recorded while the home page loaded, so the next started activity
            // read is the one the confirm tap opens.
            shadowOf(app).clearNextStartedActivities();
            root.findViewById(R.id.layout_confirm).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(UserWebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Undoes each change made above, even on failure, so the package, the pop-up prefs and
            // the singleton don't leak into other tests.
            shadowOf(app.getPackageManager()).deletePackage(ThirdApp.PackageName.ALI_PAY);
            PrefsStore.getInstance().remove("home_pop_dialog_show_count");
            PrefsStore.getInstance().remove("home_pop_dialog_show_timestamp");
            ReflectionHelpers.setStaticField(MemberPopManager.class, "instance", null);
        }
    }

    private static FullMemberDialog fullMemberDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // A dialog counts only once its view exists, because the test reads it through
            // requireView.
            if (fragment instanceof FullMemberDialog && fragment.getView() != null) {
                return (FullMemberDialog) fragment;
            }
        }
        return null;
    }
}

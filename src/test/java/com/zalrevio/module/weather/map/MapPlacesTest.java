/*
 * Robolectric tests of the weather map and the seasonal place pages against the stub server.
 * Before every test the privacy state is set and the app config is requested and awaited, because
 * the map's layer tabs come from it. After every test the member is signed out, so a gate opened
 * in one test starts locked in the next. openMap routes to the map with Beijing and a layer type.
 * tapNearbyMore and tapFirstRow walk from the map's nearby list to a place list and on to a detail
 * page, each returning the intent Robolectric recorded. The map-app tests install packages in the
 * shadow package manager to reach the toast, the direct route and the chooser dialog.
 */
package com.zalrevio.module.weather.map;

import static com.zalrevio.AppTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.data.remote.model.weather.DTOPrecipitation;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.homepage.adapter.map.HomeWeatherMapEntryView;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.bubble.WeatherMapTrendView;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapToolsView;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.detail.view.MapChooseDialog;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.module.weather.skiing.list.SkiingListActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The weather map and the seasonal places on data from the server stand-in: the map
 * layers with their member gates, the typhoon page, the flower, red-leaf and ski pages, and the
 * navigation by a map app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MapPlacesTest {

    /**
     * Started once for the class and stopped only after the last test; lastParams reads the
     * requests it has received.
     */
    private static WeatherStubServer server;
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
    public void loadConfig() throws Exception {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // the map's layer tabs come from the app config, as after the app's start
        AppConfigManager.getInstance().requestAppConfig("test");
        // Polled until the config's map tab list is non-empty; openMap and the typhoon test read
        // that list.
        waitUntil(() -> !AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().isEmpty());
    }

    @After
    public void signOut() throws Exception {
        // Signing out after each test keeps a member function granted in one test from unlocking
        // layers in the next.
        MemberTestSupport.signOut();
    }

    /**
     * The same city as ForecastTestSupport.beijing; its id 54511 also appears in the stub image
     * path below.
     */
    private static DBMenuArea beijing() {
        return new DBMenuArea("54511", 1, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    /**
     * Unlike ForecastTestSupport.waitUntil, each round advances the main looper's clock by 100 ms,
     * so delayed posts such as the map's 600 ms setup run; after about 10 s of real time it gives
     * up, and a last idle runs either way.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the map by its route, as the app's links to /ar/activity/weatherMap do. */
    private WeatherMapActivity openMap(String mapType) throws Exception {
        // Called on every open, since ARouter must be initialised before build and navigation.
        ARouter.init(app);
        ARouter.getInstance().build("/ar/activity/weatherMap").withSerializable("area", beijing())
                .withString("weatherMapType", mapType).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WeatherMapActivity map = Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
        // the map view is set up 600 ms after the page opens
        waitUntil(() -> map.findViewById(R.id.view_texture_map_view) != null);
        return map;
    }

    /** Taps "more" at the end of the map's nearby places and returns the page it starts, which must be the given list. */
    private static Intent tapNearbyMore(Activity map, Class<? extends Activity> page) throws Exception {
        RecyclerView nearby = map.findViewById(R.id.rv_weather_map_nearby_pois);
        waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 1);
        // The last position is the more entry, for example position 4 when the list holds 5 items.
        int position = nearby.getAdapter().getItemCount() - 1;
        // Scrolled first, because findViewHolderForAdapterPosition returns null for a position
        // that has not been laid out.
        nearby.scrollToPosition(position);
        waitUntil(() -> nearby.findViewHolderForAdapterPosition(position) != null);
        nearby.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(map).getNextStartedActivity();
        // Fails at once when more leads to any page other than the expected list.
        assertEquals(page.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Taps the first row of a place list once it has loaded and returns the page it starts. */
    private static Intent tapFirstRow(Activity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Waits for both the loaded adapter and a bound child, since getChildAt(0) needs a
        // laid-out row.
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        return shadowOf(list).getNextStartedActivity();
    }


    /**
     * Reads the text of the view with that id; an id that is not a TextView fails with a cast
     * error.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home map card opens the rain map, which loads its time areas and the home city's bubble; its 120 minutes are free. */
    @Test
    public void weatherMap_homeCardOpensRainMapWithTimeAreasAndBubble() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The card lives in a plain activity and gets its entries straight from JSON, so only its
        // own tap handling is exercised.
        HomeWeatherMapEntryView card = new HomeWeatherMapEntryView(home);
        // the card's entries as the stand-in's weather answer gives them
        card.setWeatherMapData(JsonUtils.fromJson("{\"list\":[{\"name\":\"降水\",\"images\":[\"" + server.getUrl()
                + "/map/rain/54511.png\"],\"link\":\"" + server.getUrl() + "/h5/gold/rainMap.html\"}]}", DTOWeatherMap.class).getList(), "homePage");
        card.findViewById(R.id.layout_entry).performClick();
        card.stopTimer(); // the card's image carousel stops as when the home page leaves
        // The card starts the map through the application, so its intent is read from the
        // application's shadow.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherMapActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WeatherMapTypeEnum.Rain.getType(), opened.getStringExtra("weatherMapType"));

        // The map is then opened by route with mapRain, the same layer type the card passed.
        WeatherMapActivity map = openMap("mapRain");
        waitUntil(() -> text(map, R.id.tv_weather_map_bubble_area_name).contains("北京")
                && WeatherMapManager.getInstance().isFuture120Minutes());

        // The rain layer's answer gives two time-area tabs, and the future 120 minutes must be the
        // one selected.
        assertEquals(2, WeatherMapManager.getInstance().getTimeAreaTabs().size());
        assertTrue(WeatherMapManager.getInstance().isFuture120Minutes());
        assertTrue(text(map, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertFalse(text(map, R.id.tv_weather_map_bubble_point_content).isEmpty());
        // GONE means no member block, because the rain map's 120 minutes need no member function.
        assertEquals(View.GONE, map.findViewById(R.id.block_bottom_action_view).getVisibility());
        // the time-area tabs under the map are laid out, not 0 px high
        View tabs = map.findViewById(R.id.weather_map_type_tab_layout).findViewById(R.id.recycler_view);
        waitUntil(() -> tabs.getHeight() > 0);
        assertTrue(tabs.getHeight() > 0);
    }

    /** The bubble's rain trend keeps the minute rainfall when the same answer is bound again. */
    @Test
    public void weatherMap_rainTrendBoundTwiceKeepsItsRainfall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherMapTrendView trend = new WeatherMapTrendView(activity);
        // Zero-size layout params let binding run on a view that was never laid out.
        trend.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        DTOPrecipitation rain = JsonUtils.fromJson("{\"type\":1,\"isRain\":true,\"rainfall\":[0.5,1.2],"
                + "\"yAxisScaleLine\":[{\"name\":\"小雨\",\"value\":1}]}", DTOPrecipitation.class);
        // Bound twice with the same answer and width 600; the assert checks that the answer still
        // holds its 2 rainfall values after the second bind.
        trend.bindPrecipitationData(rain, 600);
        trend.bindPrecipitationData(rain, 600);

        assertEquals(2, rain.getRainfall().size());
    }

    /** The rain map's gate: a layer other than warnings and the rain's 120 minutes is locked without the member function. */
    @Test
    public void weatherMap_memberLayerIsLockedForNonMember() throws Exception {
        // On the temperature layer a non-member sees the block; after sign-in with the same type
        // string as member function, it must be gone.
        WeatherMapActivity map = openMap("mapTemperature");
        waitUntil(() -> text(map, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.block_bottom_action_view).getVisibility());

        MemberTestSupport.signInMember("mapTemperature");
        // A new map is opened after sign-in, so the gate is checked with the new member state.
        WeatherMapActivity memberMap = openMap("mapTemperature");
        waitUntil(() -> text(memberMap, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertEquals(View.GONE, memberMap.findViewById(R.id.block_bottom_action_view).getVisibility());
    }

    /** The typhoon tab opens the typhoon page; on the rain map the typhoon's track is drawn. */
    @Test
    public void typhoon_tabOpensPageAndTrackIsDrawn() throws Exception {
        WeatherMapActivity map = openMap("mapRain");
        TextureMapView mapView = map.findViewById(R.id.view_texture_map_view);
        // Waits for at least one polyline, the typhoon track drawn on the rain layer.
        waitUntil(() -> !mapView.getMap().getPolylines().isEmpty());
        assertFalse(mapView.getMap().getPolylines().isEmpty());

        WeatherMapToolsView tools = find(map.findViewById(R.id.weather_map_tools_container), WeatherMapToolsView.class);
        // Starts at the tab count, so with no typhoon tab the position stays one past the last
        // tab; with several matches, the last one wins.
        int typhoon = AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().size();
        for (int i = 0; i < typhoon; i++) {
            if (WeatherMapTypeEnum.Typhoon.getType().equals(AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().get(i).getType())) {
                typhoon = i;
            }
        }
        // Selecting the typhoon position opens a web page rather than switching the map layer.
        tools.setSelectedPosition(typhoon, false);
        Intent web = shadowOf(app).getNextStartedActivity();
        // The web page may be started from the application or from the map activity, so both
        // recorded queues are checked.
        if (web == null) {
            web = shadowOf(map).getNextStartedActivity();
        }
        assertNotNull(web);
        // The string form of the extras must contain the typhoon page path.
        assertTrue(String.valueOf(web.getExtras()).contains("/h5/typhoon/"));
    }

    /** The sakura layer marks the places and lists the nearby ones; its "more" opens the list, which locks the bloom state. */
    @Test
    public void sakura_layerMarksPlacesAndListIsLocked() throws Exception {
        WeatherMapActivity map = openMap(WeatherMapTypeEnum.Sakura.getType());
        // tapNearbyMore waits for the nearby list, which also gives the marker overlays time to
        // fill before they are checked.
        Intent listIntent = tapNearbyMore(map, FlowersListActivity.class);
        boolean marked = false;
        for (MultiPointOverlay overlay : ((TextureMapView) map.findViewById(R.id.view_texture_map_view)).getMap().getMultiPointOverlays()) {
            // OR over all overlays: one non-empty overlay is enough.
            marked |= !overlay.getItems().isEmpty();
        }
        assertTrue(marked);

        FlowersListActivity list = Robolectric.buildActivity(FlowersListActivity.class, listIntent).setup().get();
        Intent detail = tapFirstRow(list);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // For a non-member the first row shows the locked bloom text in place of the bloom state.
        assertEquals("开通会员查看花期", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
        assertEquals(FlowersDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /** A sakura point tapped on the map opens, from its bubble, the place's page, which masks the bloom card; a member sees it. */
    @Test
    public void flowerDetail_bloomCardMaskedUntilMember() throws Exception {
        WeatherMapActivity map = openMap(WeatherMapTypeEnum.Sakura.getType());
        TextureMapView mapView = map.findViewById(R.id.view_texture_map_view);
        // A one-element array, so the lambda can store the item it finds.
        MultiPointItem[] place = new MultiPointItem[1];
        waitUntil(() -> {
            for (MultiPointOverlay overlay : mapView.getMap().getMultiPointOverlays()) {
                for (MultiPointItem item : overlay.getItems()) {
                    // Keeps the item whose customer id is 101 once seen; other items leave it
                    // unchanged.
                    place[0] = "101".equals(item.getCustomerId()) ? item : place[0];
                }
            }
            return place[0] != null;
        });
        View bubble = map.findViewById(R.id.view_weather_map_info_bubble);
        // the page's own delayed loads run and their answers come before the tap
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> bubble.getVisibility() == View.VISIBLE);
        // A short real sleep and another idle let answers from background threads land before the
        // tap.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // The place's LatLng is turned into a screen point through the map's projection, so the
        // tap lands on its marker.
        Point point = mapView.getMap().getProjection().toScreenLocation(place[0].getLatLng());
        // A down and an up 10 ms later at the same point make a tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, point.x, point.y, 0));
        // the bubble hides until the tapped place's answer comes
        assertEquals(View.INVISIBLE, bubble.getVisibility());
        // lastParams reads the last request to the sakura list path; id 101 shows the bubble's
        // answer is for the tapped place.
        waitUntil(() -> "101".equals(server.lastParams("/tq-go/api/weather/sakura/list").get("id"))
                && bubble.getVisibility() == View.VISIBLE);
        assertTrue(text(map, R.id.tv_weather_map_bubble_area_name).contains("玉渊潭"));
        map.findViewById(R.id.weather_map_bubble_info_container).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(FlowersDetailActivity.class.getName(), intent.getComponent().getClassName());
        FlowersDetailActivity page = Robolectric.buildActivity(FlowersDetailActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("玉渊潭樱花", text(page, R.id.name_text));
        assertFalse(text(page, R.id.state_text).equals("--"));
        // The bloom card is masked for a non-member.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mask_view).getVisibility());

        MemberTestSupport.signInMember(WeatherMapTypeEnum.Sakura.getType());
        // The same intent builds a second page after sign-in, so only the member state differs.
        FlowersDetailActivity memberPage = Robolectric.buildActivity(FlowersDetailActivity.class, intent).setup().get();
        waitUntil(() -> memberPage.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, memberPage.findViewById(R.id.mask_view).getVisibility());
    }

    /** The red-leaf layer's "more" opens the list, whose place shows its leaf state and days. */
    @Test
    public void redLeaf_mapListOpensDetail() throws Exception {
        WeatherMapActivity map = openMap(WeatherMapTypeEnum.RedLeaf.getType());
        // The intent returned by tapNearbyMore builds the list activity directly.
        RedLeafListActivity list = Robolectric.buildActivity(RedLeafListActivity.class, tapNearbyMore(map, RedLeafListActivity.class)).setup().get();
        Intent next = tapFirstRow(list);
        assertEquals(RedLeafDetailActivity.class.getName(), next.getComponent().getClassName());

        RedLeafDetailActivity page = Robolectric.buildActivity(RedLeafDetailActivity.class, next).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("香山红叶", text(page, R.id.tv_name));
        assertFalse(text(page, R.id.tv_leaf_state).equals("--"));
        // At least one weather view is added to the container from the place's answer.
        assertTrue(((ViewGroup) page.findViewById(R.id.weather_container)).getChildCount() > 0);
    }

    /** The ski layer's list locks the ski index; a resort's hours are locked without the skiing member function and shown with it. */
    @Test
    public void skiing_listAndHoursLockedUntilMember() throws Exception {
        WeatherMapActivity map = openMap(WeatherMapTypeEnum.Skiing.getType());
        SkiingListActivity list = Robolectric.buildActivity(SkiingListActivity.class, tapNearbyMore(map, SkiingListActivity.class)).setup().get();
        Intent intent = tapFirstRow(list);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // For a non-member the first row shows the locked text in place of the ski index.
        assertEquals("开通会员查看滑雪指数", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());

        SkiingDetailActivity page = Robolectric.buildActivity(SkiingDetailActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("亚布力滑雪场", text(page, R.id.tv_name));
        View hours = page.findViewById(R.id.hour_view);
        // Without the member function the hours view shows the member mask and hides its list.
        assertEquals(View.VISIBLE, hours.findViewById(R.id.vip_mask).getVisibility());
        assertEquals(View.GONE, hours.findViewById(R.id.recycler_view).getVisibility());

        MemberTestSupport.signInMember(WeatherMapTypeEnum.Skiing.getType());
        SkiingDetailActivity memberPage = Robolectric.buildActivity(SkiingDetailActivity.class, intent).setup().get();
        waitUntil(() -> memberPage.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        View memberHours = memberPage.findViewById(R.id.hour_view);
        assertEquals(View.GONE, memberHours.findViewById(R.id.vip_mask).getVisibility());
        // With the member function the list is shown and holds at least one hour.
        assertTrue(((RecyclerView) memberHours.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
    }

    /** On a place's page the map-app button toasts when no map app is installed; with one, its route plan opens straight away. */
    @Test
    public void mapChooser_noAppToastsAndOneAppNavigates() throws Exception {
        RedLeafDetailActivity.start(app, 1, 39.99, 116.19, "香山红叶");
        RedLeafDetailActivity page = Robolectric.buildActivity(RedLeafDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.map_choose_button).performClick();
        // No map app is installed in the shadow package manager yet, so the button can only toast.
        assertEquals("您的手机尚未安装地图应用", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // With exactly one map package installed, the button starts that package's route intent at
        // once, without the chooser.
        shadowOf(app.getPackageManager()).installPackage(amap);
        page.findViewById(R.id.map_choose_button).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The URI is a route plan whose query starts with the destination latitude.
        assertTrue(route.getDataString().startsWith("amapuri://route/plan/?dlat="));
    }

    /** With two map apps the chooser opens; recreated by the system (a rotation), its row still routes to the place. */
    @Test
    public void mapChooser_keepsItsDestinationWhenRecreated() throws Exception {
        // Two map packages are installed before the page opens, so the button opens the chooser
        // dialog instead of routing.
        for (String packageName : new String[]{"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        RedLeafDetailActivity.start(app, 1, 39.99, 116.19, "香山红叶");
        ActivityController<RedLeafDetailActivity> controller =
                Robolectric.buildActivity(RedLeafDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitUntil(() -> controller.get().findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        controller.get().findViewById(R.id.map_choose_button).performClick();
        // Idling commits the dialog fragment before the activity is recreated.
        ShadowLooper.idleMainLooper();

        // recreate destroys and rebuilds the activity as a configuration change does; the dialog
        // is then looked up again by its class simple name tag.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        MapChooseDialog chooser = (MapChooseDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(MapChooseDialog.class.getSimpleName());
        ((ViewGroup) chooser.getView().findViewById(R.id.map_app_container)).getChildAt(0).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertNotNull(route);
        // The first row of the restored chooser must still route to latitude 39.99, the value
        // passed to start.
        assertTrue(route.getDataString(), route.getDataString().startsWith("amapuri://route/plan/?dlat=39.99"));
    }
}

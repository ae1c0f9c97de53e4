package com.zalrevio.module.weather.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointOverlay;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.ShadowClassUtils;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.user.MemberTestSupport;
import com.zalrevio.module.weather.flowers.detail.FlowersDetailActivity;
import com.zalrevio.module.weather.flowers.list.FlowersListActivity;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.map.view.toolsview.WeatherMapToolsView;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.module.weather.redleaf.detail.view.MapChooseDialog;
import com.zalrevio.module.weather.redleaf.list.RedLeafListActivity;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The weather map and the seasonal places (jobs 60 to 66) on data from the server stand-in: the map
 * layers with their member gates, the typhoon page, the flower, red-leaf and ski pages, and the
 * navigation by a map app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class MapPlacesTest {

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
        AppConfigManager.getInstance().requestAppConfig2("test");
        waitUntil(() -> !AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().isEmpty());
    }

    @After
    public void signOut() throws Exception {
        MemberTestSupport.signOut();
    }

    private static DBMenuArea beijing() {
        return new DBMenuArea("54511", 1, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private WeatherMapActivity openMap(String mapType) throws Exception {
        Intent intent = new Intent(app, WeatherMapActivity.class).putExtra("area", beijing()).putExtra("weatherMapType", mapType);
        WeatherMapActivity map = Robolectric.buildActivity(WeatherMapActivity.class, intent).setup().get();
        // the map view is set up 600 ms after the page opens
        waitUntil(() -> map.findViewById(R.id.view_texture_map_view) != null);
        return map;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 60: the rain layer loads its time areas and the bubble of the home city; its 120 minutes are free. */
    @Test
    public void weatherMap_rainLayerLoadsTimeAreasAndBubble() throws Exception {
        WeatherMapActivity map = openMap("mapRain");
        waitUntil(() -> text(map, R.id.tv_weather_map_bubble_area_name).contains("北京")
                && WeatherMapManager.getInstance().isFuture120Minutes());

        assertEquals(2, WeatherMapManager.getInstance().getTimeAreaTabs().size());
        assertTrue(WeatherMapManager.getInstance().isFuture120Minutes());
        assertTrue(text(map, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertFalse(text(map, R.id.tv_weather_map_bubble_point_content).isEmpty());
        assertEquals(View.GONE, map.findViewById(R.id.block_bottom_action_view).getVisibility());
    }

    /** Job 60, gate: a layer other than warnings and the rain's 120 minutes is locked without the member function. */
    @Test
    public void weatherMap_memberLayerIsLockedForNonMember() throws Exception {
        WeatherMapActivity map = openMap("mapTemperature");
        waitUntil(() -> text(map, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertEquals(View.VISIBLE, map.findViewById(R.id.block_bottom_action_view).getVisibility());

        MemberTestSupport.signInMember("mapTemperature");
        WeatherMapActivity memberMap = openMap("mapTemperature");
        waitUntil(() -> text(memberMap, R.id.tv_weather_map_bubble_area_name).contains("北京"));
        assertEquals(View.GONE, memberMap.findViewById(R.id.block_bottom_action_view).getVisibility());
    }

    /** Job 61: the typhoon tab opens the typhoon page; on the rain map the typhoon's track is drawn. */
    @Test
    public void typhoon_tabOpensPageAndTrackIsDrawn() throws Exception {
        WeatherMapActivity map = openMap("mapRain");
        TextureMapView mapView = map.findViewById(R.id.view_texture_map_view);
        waitUntil(() -> !mapView.getMap().getPolylines().isEmpty());
        assertFalse(mapView.getMap().getPolylines().isEmpty());

        WeatherMapToolsView tools = find(map.findViewById(R.id.weather_map_tools_container), WeatherMapToolsView.class);
        int typhoon = AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().size();
        for (int i = 0; i < typhoon; i++) {
            if (WeatherMapTypeEnum.Typhoon.getType().equals(AppConfigManager.getInstance().getAppConfig().getWeatherMapTabList().get(i).getType())) {
                typhoon = i;
            }
        }
        tools.setSelectedPosition(typhoon, false);
        Intent web = shadowOf(app).getNextStartedActivity();
        if (web == null) {
            web = shadowOf((Activity) map).getNextStartedActivity();
        }
        assertNotNull(web);
        assertTrue(String.valueOf(web.getExtras()).contains("/h5/typhoon/"));
    }

    /** Job 62: the sakura layer marks the places, lists the nearby ones, and the list page locks the bloom state. */
    @Test
    public void sakura_layerMarksPlacesAndListIsLocked() throws Exception {
        WeatherMapActivity map = openMap(WeatherMapTypeEnum.Sakura.getType());
        RecyclerView nearby = map.findViewById(R.id.rv_weather_map_nearby_pois);
        waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 0);
        assertTrue(nearby.getAdapter().getItemCount() > 0);
        boolean marked = false;
        for (MultiPointOverlay overlay : ((TextureMapView) map.findViewById(R.id.view_texture_map_view)).getMap().getMultiPointOverlays()) {
            marked |= !overlay.getItems().isEmpty();
        }
        assertTrue(marked);

        Intent intent = new Intent(app, FlowersListActivity.class).putExtra(FlowersListActivity.EXTRA_FUNC_FLAG, WeatherMapTypeEnum.Sakura.getType());
        FlowersListActivity list = Robolectric.buildActivity(FlowersListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        assertEquals("开通会员查看花期", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_state)).getText().toString());
    }

    /** Job 63: a sakura place's page shows the place and masks the bloom card; a member sees it. */
    @Test
    public void flowerDetail_bloomCardMaskedUntilMember() throws Exception {
        Intent intent = new Intent(app, FlowersDetailActivity.class).putExtra(FlowersDetailActivity.EXTRA_POI_ID, "101")
                .putExtra(FlowersDetailActivity.EXTRA_FUNC_FLAG, WeatherMapTypeEnum.Sakura.getType());
        FlowersDetailActivity page = Robolectric.buildActivity(FlowersDetailActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("玉渊潭樱花", text(page, R.id.name_text));
        assertFalse(text(page, R.id.state_text).equals("--"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mask_view).getVisibility());

        MemberTestSupport.signInMember(WeatherMapTypeEnum.Sakura.getType());
        FlowersDetailActivity memberPage = Robolectric.buildActivity(FlowersDetailActivity.class, intent).setup().get();
        waitUntil(() -> memberPage.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, memberPage.findViewById(R.id.mask_view).getVisibility());
    }

    /** Job 64: the red-leaf list opens a place whose page shows its leaf state and days. */
    @Test
    public void redLeaf_listOpensDetail() throws Exception {
        RedLeafListActivity list = Robolectric.buildActivity(RedLeafListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf((Activity) list).getNextStartedActivity();
        assertEquals(RedLeafDetailActivity.class.getName(), next.getComponent().getClassName());

        RedLeafDetailActivity page = Robolectric.buildActivity(RedLeafDetailActivity.class, next).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("香山红叶", text(page, R.id.tv_name));
        assertFalse(text(page, R.id.tv_leaf_state).equals("--"));
        assertTrue(((ViewGroup) page.findViewById(R.id.weather_container)).getChildCount() > 0);
    }

    /** Job 65: a ski resort's hours are locked without the skiing member function and shown with it. */
    @Test
    public void skiingDetail_hoursLockedUntilMember() throws Exception {
        Intent intent = new Intent(app, SkiingDetailActivity.class).putExtra(SkiingDetailActivity.EXTRA_POI_ID, "301");
        SkiingDetailActivity page = Robolectric.buildActivity(SkiingDetailActivity.class, intent).setup().get();
        waitUntil(() -> page.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        assertEquals("亚布力滑雪场", text(page, R.id.tv_name));
        View hours = page.findViewById(R.id.hour_view);
        assertEquals(View.VISIBLE, hours.findViewById(R.id.vip_mask).getVisibility());
        assertEquals(View.GONE, hours.findViewById(R.id.recycler_view).getVisibility());

        MemberTestSupport.signInMember(WeatherMapTypeEnum.Skiing.getType());
        SkiingDetailActivity memberPage = Robolectric.buildActivity(SkiingDetailActivity.class, intent).setup().get();
        waitUntil(() -> memberPage.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        View memberHours = memberPage.findViewById(R.id.hour_view);
        assertEquals(View.GONE, memberHours.findViewById(R.id.vip_mask).getVisibility());
        assertTrue(((RecyclerView) memberHours.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
    }

    /** Job 66: with no map app a toast says so; with one, its route plan opens straight away. */
    @Test
    public void mapChooser_noAppToastsAndOneAppNavigates() {
        Activity host = Robolectric.buildActivity(RedLeafListActivity.class).setup().get();
        LatLng destination = new LatLng(39.99, 116.19);
        MapChooseDialog.showMapChooser(host, destination, "香山红叶");
        assertEquals("您的手机尚未安装地图应用", ShadowToast.getTextOfLatestToast());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        MapChooseDialog.showMapChooser(host, destination, "香山红叶");
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().startsWith("amapuri://route/plan/?dlat=39.99&dlon=116.19"));
    }
}

/*
 * Exercises the location module and the cloud config through their static entry points inside a
 * Robolectric application. The locate helper sends a request with a null first argument, collects
 * every callback result and idles the main looper, so callbacks posted there arrive before it
 * returns. The tests cover permission denial, matching the device to the nearest of two inserted
 * area rows, the limit on the retention dialog, the order of the service dialog and the permission
 * request on the city page, and module closing with AB plan merging. Static state such as the
 * privacy state, LocationCache and the AB list is set through the same singletons the app uses.
 */
package com.zalrevio.midware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.location.LocationManager;

import androidx.fragment.app.DialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.melvinex.core.utils.JsonUtils;
import com.melvinex.repository.db.RepositoryDatabase;
import com.talrelin.locate.flow.LocationCallback;
import com.talrelin.locate.flow.LocationDispatcher;
import com.talrelin.locate.helper.LocationCache;
import com.talrelin.locate.model.LocationResult;
import com.zalrevio.AppTestSupport;
import com.zalrevio.R;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOAppConfig;
import com.zalrevio.midware.permission.PermissionDialogRecorder;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The location module the home page and the city list locate through, and the cloud config the
 * ad and share pages read.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationAndConfigTest {

    /**
     * The application instance Robolectric created for this test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The location LocationManager is written fully qualified because the imported
     * android.location.LocationManager has the same simple name.
     */
    private List<LocationResult> locate(com.talrelin.locate.model.LocationRequest request) {
        List<LocationResult> results = new ArrayList<>();
        com.talrelin.locate.flow.LocationManager.requestLocation(null, request, new LocationCallback() {
            @Override
            public void onLocationRequestComplete(LocationResult locationResult) {
                results.add(locationResult);
            }
        });
        // Results are read only after this idle. A callback that arrives later is missed, and the
        // list is returned as it is, possibly empty.
        ShadowLooper.idleMainLooper();
        return results;
    }

    /** Without the permission a request that may not ask for it reports "no permission". */
    @Test
    public void locateWithoutPermissionFails() {
        // Both fine and coarse location are denied, so neither permission can serve the request.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<LocationResult> results = locate(com.talrelin.locate.flow.LocationManager.getDefaultConfig());
        // Exactly one result, so the callback ran once.
        assertEquals(1, results.size());
        assertFalse(results.get(0).isSuccess());
        // The error is recognised by ERROR_NO_PERMISSION appearing in the result's toString.
        assertTrue(results.get(0).toString().contains(LocationResult.ERROR_NO_PERMISSION));
    }

    /** With the permission the device position becomes the nearest area of the directory. */
    @Test
    public void locateFindsTheNearestArea() {
        // Two areas far from any real one, so only these can be the nearest.
        ContentValues near = new ContentValues();
        near.put("area_id", "test_near");
        near.put("name", "近城");
        near.put("full_name", "测试省近城");
        near.put("longitude", 20.0);
        near.put("latitude", 20.0);
        // far starts as a copy of near, so it shares the name "近城". It differs only in id, full
        // name and coordinates, and the test tells the rows apart by id and full name.
        ContentValues far = new ContentValues(near);
        far.put("area_id", "test_far");
        far.put("full_name", "测试省远城");
        far.put("longitude", 10.0);
        far.put("latitude", 10.0);
        // Rows go straight into the area table through the writable database.
        RepositoryDatabase.getInstance(app).getWritableDatabase().insert(RepositoryDatabase.TABLE_CHINA_AREA, null, near);
        RepositoryDatabase.getInstance(app).getWritableDatabase().insert(RepositoryDatabase.TABLE_CHINA_AREA, null, far);

        // This point is about 0.14 degrees from near at (20, 20) and about 14.1 from far at (10,
        // 10). For example, sqrt(9.9² + 10.1²) ≈ 14.14.
        AppTestSupport.placeDeviceAt(19.9, 20.1);

        List<LocationResult> results = locate(com.talrelin.locate.flow.LocationManager.buildOptions(false));

        assertTrue(results.get(0).isSuccess());
        assertEquals("test_near", results.get(0).getLocationArea().getAreaId());
        // The latitude is cached as the string "19.9", and the address comes from the matched
        // row's full_name.
        assertEquals("19.9", LocationCache.getLatitude());
        assertEquals("测试省近城", LocationCache.getAddress());
    }

    /** A location dialog shown today holds back the retention dialog until tomorrow. */
    @Test
    public void retentionDialogAtMostOnceADay() {
        // A dialog recorded now is enough to block the retention dialog.
        PermissionDialogRecorder.onDialogShown();
        assertFalse(LocationDispatcher.canShowRetentionDialog());
    }

    /** The city page's locate asks with the location service dialog before the first system request; agreeing goes on to it. */
    @Test
    public void serviceDialogComesBeforeTheFirstPermissionRequest() {
        // The privacy state and the location service switch are set before the page is built, so
        // the page reads them from the start.
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        SelectCityActivity page = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Clicking the locate-city entry starts the locate flow.
        page.findViewById(R.id.ll_add_locate_city).performClick();
        ShadowLooper.idleMainLooper();

        // The dialog is looked up by its tag. If no fragment has that tag, the next line throws
        // NullPointerException.
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("LocationServiceDialog");
        assertTrue(dialog.getDialog().isShowing());
        // While the dialog is showing, no system permission request has been made yet.
        assertNull(shadowOf(page).getLastRequestedPermission());
        // Agreeing in the dialog is what leads to the request that includes fine location.
        dialog.getDialog().findViewById(R.id.agree_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /** Closed modules from the cloud config are hidden; AB plans merge by test key. */
    @Test
    public void cloudConfigClosesModulesAndMergesAbPlans() {
        // The config JSON lists only homeWeatherMap under closeModule.
        AppConfigManager.getInstance().saveAppConfig(JsonUtils.fromJson(
                "{\"closeModule\":[\"homeWeatherMap\"]}", DTOAppConfig.class));
        assertFalse(AppConfigManager.getInstance().isModuleEnabled("homeWeatherMap"));
        // A module not listed as closed stays enabled.
        assertTrue(AppConfigManager.getInstance().isModuleEnabled("homeLifeIndex"));

        // The first update gives a=1 and b=1, and the second gives b=2. The result has two plans,
        // not three, so the second update replaced b by its key instead of adding a plan. Index 1
        // carries the new value "2".
        AbTestManager.updateAbTestConfigs(Arrays.asList(
                JsonUtils.fromJson("{\"abKey\":\"a\",\"abValue\":\"1\"}", AbConfigEntity.class),
                JsonUtils.fromJson("{\"abKey\":\"b\",\"abValue\":\"1\"}", AbConfigEntity.class)), false);
        AbTestManager.updateAbTestConfigs(Arrays.asList(
                JsonUtils.fromJson("{\"abKey\":\"b\",\"abValue\":\"2\"}", AbConfigEntity.class)), false);
        List<AbConfigEntity> plans = AbTestManager.getAbConfigList();
        assertEquals(2, plans.size());
        assertEquals("2", AbTestManager.getPlanValue(plans.get(1)));
    }
}

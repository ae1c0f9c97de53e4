/*
 * Each Task runs one request: start checks the permission and, when allowed, asks for it through a
 * headless PermissionFragment; locate then reuses a known position under five minutes old or
 * registers for GPS and network updates with a timeout. Every path ends in finish, guarded by a
 * finished flag so the completion fires at most once. A position becomes an area through a
 * nearest-row SQL query, and a success is written to LocationCache before the callback.
 */
package com.talrelin.locate.flow;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.RepositoryDatabase;
import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.LocationArea;
import com.talrelin.locate.helper.LocationCache;
import com.talrelin.locate.model.LocationRequest;
import com.talrelin.locate.model.LocationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs location requests over Android's location service: asks for the location permission when
 * the request allows it, reads the device position (a recent known one, else the first fix before
 * the timeout) and finds the nearest area of the area directory. Every callback runs on the main
 * thread.
 */
public class LocationDispatcher {

    private static final String TAG = LocationManager.TAG;

    /**
     * Written by the app's location dialogs when one is shown (see PermissionDialogRecorder).
     */
    public static final String KEY_LAST_PERMISSION_DIALOG_TIME = "location_permission_dialog_show_time";

    /**
     * Both are asked for together, and holding either one counts as having location permission.
     */
    static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * A known position younger than this is taken without waiting for a new fix, unless the
     * request forces a refresh.
     */
    private static final long RECENT_LOCATION_AGE_MS = 5 * 60 * 1000L;

    /**
     * Only the application context is kept, so no Activity outlives its page through this static
     * field; it is the fallback when AppContextHolder has none.
     */
    private static Context appContext;

    public static void attachContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static Context getContext() {
        Context application = AppContextHolder.getContext();
        return application != null ? application : appContext;
    }

    /**
     * The dialog that asks a user who refused the permission to grant it in settings shows at most
     * once a day, counting every location dialog shown.
     */
    public static boolean canShowRetentionDialog() {
        long last = PrefsStore.getInstance().getLong(KEY_LAST_PERMISSION_DIALOG_TIME, 0L);
        return !DateUtil.isSameDay(last, System.currentTimeMillis());
    }

    private static boolean hasLocationPermission(Context context) {
        for (String permission : LOCATION_PERMISSIONS) {
            // Coarse alone is enough: the first granted permission returns true.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    static LocationManager.LocationControl dispatch(Activity activity, LocationRequest request, LocationCallback callback) {
        // A null request falls back to the default config, which never prompts and does not force
        // a fresh fix.
        Task task = new Task(activity, request == null ? LocationManager.getDefaultConfig() : request, callback);
        task.start();
        // The task itself is the cancel handle; a request that fails at once has already reported
        // its result before this returns.
        return task;
    }

    /**
     * One location request, from the permission check to the result.
     */
    private static class Task implements LocationManager.LocationControl, LocationListener {

        private final Activity activity;
        private final LocationRequest request;
        private final LocationCallback callback;
        /**
         * Posts to the main looper, the same looper location updates are delivered on, so every
         * state change happens on one thread as long as start and cancel are called there too.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Held as a field so removeCallbacks gets the same instance that was posted; a fresh
         * method reference would not match.
         */
        private final Runnable timeoutRunnable = this::onTimeout;
        private android.location.LocationManager systemLocationManager;
        /**
         * Set once by finish or cancelLocationRequest and never cleared; every entry point checks
         * it.
         */
        private boolean finished;

        Task(Activity activity, LocationRequest request, LocationCallback callback) {
            this.activity = activity;
            this.request = request;
            this.callback = callback;
        }

        void start() {
            Trace.info(TAG, "start " + request);
            if (hasLocationPermission(getContext())) {
                locate();
                return;
            }
            // A null activity fails the instanceof test, so a request without a page ends with no
            // permission even when it allows prompting.
            if (!request.isRequestPermission() || !(activity instanceof FragmentActivity)
                    || ((FragmentActivity) activity).isFinishing()) {
                finish(LocationResult.failure(LocationResult.ERROR_NO_PERMISSION));
                return;
            }
            if (callback != null) {
                callback.onPermissionRequestStart();
            }
            PermissionFragment.request((FragmentActivity) activity, this);
        }

        void onPermissionResult(Map<String, Boolean> grants) {
            // The request may have been cancelled while the dialog was open.
            if (finished) {
                return;
            }
            boolean granted = false;
            boolean alwaysDenied = false;
            for (String permission : LOCATION_PERMISSIONS) {
                // Boolean.TRUE.equals also covers a permission missing from the map.
                if (Boolean.TRUE.equals(grants.get(permission))) {
                    granted = true;
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    alwaysDenied = true;
                }
            }
            // The live check catches a permission the result map does not show as granted, such as
            // with an empty or incomplete map.
            granted = granted || hasLocationPermission(getContext());
            Trace.info(TAG, "permission result, granted " + granted + ", always denied " + alwaysDenied);
            if (callback != null) {
                // Always-denied is only reported when nothing was granted, so the example above
                // reports (true, false).
                callback.onPermissionRequestComplete(granted, !granted && alwaysDenied);
            }
            if (granted) {
                locate();
            } else {
                finish(LocationResult.failure(LocationResult.ERROR_NO_PERMISSION));
            }
        }

        private void locate() {
            if (finished) {
                return;
            }
            if (callback != null) {
                callback.onStartLocate();
            }
            systemLocationManager = (android.location.LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = enabledProviders();
            // Fails when the service is missing or neither GPS nor network is enabled.
            if (systemLocationManager == null || providers.isEmpty()) {
                finish(LocationResult.failure(LocationResult.ERROR_SERVICE_DISABLED));
                return;
            }
            Location known = lastKnownLocation(providers);
            // Age is the fix's wall-clock time against now: a fix 3 minutes old is reused, while
            // one 6 minutes old, or any fix under forceRefresh, waits for a new one.
            if (known != null && !request.isForceRefresh()
                    && System.currentTimeMillis() - known.getTime() < RECENT_LOCATION_AGE_MS) {
                // Answered on a later turn of the main loop, as a new fix is: callers finish their
                // set-up before their callback runs.
                handler.post(() -> onLocation(known));
                return;
            }
            try {
                for (String provider : providers) {
                    // Zero interval and distance deliver every fix; the first from either provider
                    // finishes the task and unregisters the listener from both.
                    systemLocationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                // Providers registered before the exception are removed by finish through
                // stopUpdates.
                finish(LocationResult.failure(LocationResult.ERROR_NO_PERMISSION));
                return;
            }
            handler.postDelayed(timeoutRunnable, request.getTimeoutMillis());
        }

        private List<String> enabledProviders() {
            List<String> providers = new ArrayList<>();
            if (systemLocationManager == null) {
                return providers;
            }
            for (String provider : new String[]{android.location.LocationManager.GPS_PROVIDER,
                    android.location.LocationManager.NETWORK_PROVIDER}) {
                if (systemLocationManager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
            return providers;
        }

        private Location lastKnownLocation(List<String> providers) {
            Location newest = null;
            try {
                for (String provider : providers) {
                    Location location = systemLocationManager.getLastKnownLocation(provider);
                    // Only a strictly newer time replaces the current pick, so on equal times the
                    // provider checked first is kept.
                    if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                        newest = location;
                    }
                }
            } catch (SecurityException e) {
                return null;
            }
            return newest;
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            onLocation(location);
        }

        private void onTimeout() {
            if (finished) {
                return;
            }
            // Without a new fix in time, an older known position is still better than none.
            Location known = lastKnownLocation(enabledProviders());
            if (known != null) {
                onLocation(known);
            } else {
                finish(LocationResult.failure(LocationResult.ERROR_TIMEOUT));
            }
        }

        private void onLocation(Location location) {
            if (finished) {
                return;
            }
            // The database lookup runs synchronously on the main thread this is called on.
            LocationArea area = findNearestArea(location.getLatitude(), location.getLongitude());
            if (area == null) {
                finish(LocationResult.failure(LocationResult.ERROR_NO_AREA));
                return;
            }
            // Only a success is cached; failures leave the last cached location in place.
            LocationCache.save(area);
            finish(LocationResult.success(area));
        }

        private void finish(LocationResult result) {
            if (finished) {
                return;
            }
            // Updates and the timeout stop before the callback, so a callback that starts a new
            // request does not race this one.
            stopUpdates();
            finished = true;
            Trace.info(TAG, "complete " + result);
            if (callback != null) {
                callback.onLocationRequestComplete(result);
            }
        }

        private void stopUpdates() {
            handler.removeCallbacks(timeoutRunnable);
            if (systemLocationManager != null) {
                systemLocationManager.removeUpdates(this);
            }
        }

        @Override
        public void cancelLocationRequest() {
            // Cancel sends no completion; it only logs when the task was still running, and stops
            // updates either way.
            if (!finished) {
                Trace.info(TAG, "cancel " + request);
            }
            stopUpdates();
            finished = true;
        }
    }

    /**
     * The area of the directory nearest to the position, carrying the position itself, or null
     * when the directory has no area.
     */
    static LocationArea findNearestArea(double latitude, double longitude) {
        // Reading one entry makes the directory load its data on first use.
        AreaRepository.getInstance().getCountyById(DBMenuArea.NO_AOI);
        // Coordinates are bound as text; SQLite converts them to numbers in the arithmetic of the
        // ORDER BY.
        String lat = String.valueOf(latitude);
        String lng = String.valueOf(longitude);
        // Orders by squared degree distance, with no square root since that keeps the order: from
        // (30.0, 120.0), an area at (30.1, 120.0) scores 0.01 and beats one at (30.0, 120.2) with
        // 0.04; only rows whose aoi_id is NO_AOI are candidates.
        try (Cursor cursor = RepositoryDatabase.getInstance(getContext()).getReadableDatabase().rawQuery(
                "SELECT area_id, area_type, name, full_name, is_international FROM "
                        + RepositoryDatabase.TABLE_CHINA_AREA + " WHERE aoi_id = ?"
                        + " ORDER BY (longitude - ?) * (longitude - ?) + (latitude - ?) * (latitude - ?) LIMIT 1",
                new String[]{DBMenuArea.NO_AOI, lng, lng, lat, lat})) {
            // No matching row gives null, which the task reports as ERROR_NO_AREA.
            if (!cursor.moveToFirst()) {
                return null;
            }
            LocationArea area = new LocationArea();
            area.setAreaId(cursor.getString(0));
            area.setAreaType(cursor.getInt(1));
            area.setAreaName(cursor.getString(2));
            area.setAreaFullName(cursor.getString(3));
            area.setInternational(cursor.getInt(4) != 0);
            area.setAoiId(DBMenuArea.NO_AOI);
            area.setLatitude(latitude);
            area.setLongitude(longitude);
            return area;
        } catch (Exception e) {
            Trace.e(TAG, "area lookup failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Asks for the location permission on behalf of a request and hands the answer back to it.
     */
    public static class PermissionFragment extends Fragment {

        private static final String FRAGMENT_TAG = "talrelin_locate_permission";

        /**
         * Not saved with the fragment's state: a fragment the system recreates has no task, so it
         * neither launches the dialog nor reports a result.
         */
        private Task task;

        /**
         * Registered in a field initializer, because AndroidX requires registration before the
         * fragment is created.
         */
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        static void request(FragmentActivity activity, Task task) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            PermissionFragment fragment = new PermissionFragment();
            fragment.task = task;
            // The request is launched once the fragment is created: a resume may already be executing transactions.
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (task != null) {
                launcher.launch(LOCATION_PERMISSIONS);
            }
        }

        private void onResult(Map<String, Boolean> grants) {
            Task current = task;
            // Cleared first so a second delivery reaches no task; the fragment then removes itself
            // once its answer is in.
            task = null;
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (current != null) {
                current.onPermissionResult(grants);
            }
        }
    }
}

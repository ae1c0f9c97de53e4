package com.zalrevio;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.repository.api.area.AreaRepository;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import io.reactivex.schedulers.Schedulers;

/**
 * Robolectric makes a new application for each test but keeps the statics of the app's classes
 * within a run. These outlive their test: the activities AppStateMonitor tracks (the top one is
 * where screens are started from), the context ARouter kept at its one-time init (where routes
 * without a context start from), the area directory's (whose database is the application's) and
 * the time of the last tap (ClickUtil drops a tap that comes too soon after it, on a clock that
 * starts again with each test). This finishes the activities an earlier test left open, drops
 * their pending timers and resets the others.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Routes without a context start from the context ARouter kept at its one-time init, which is
     * an earlier test's application when tests run together: put this test's application there.
     */
    public static void routeFromThisApp() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) != null) {
                context.set(null, (Context) RuntimeEnvironment.getApplication());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device may be located and its GPS has just found it at this position. */
    public static void placeDeviceAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setLocationEnabled(true);
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    /** The first view of this type in the tree, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view in the tree that shows this text, or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void freshStart() {
        Activity stale;
        while ((stale = AppStateMonitor.getInstance().getTopActivity()) != null) {
            stale.finish();
        }
        // The main looper starts empty, but the Rx timers of those activities still run (such as
        // the home header's guide, whose endless animation would keep a later idle spinning): the
        // timers' scheduler starts afresh without them.
        Schedulers.computation().shutdown();
        Schedulers.computation().start();
        routeFromThisApp();
        try {
            Field areaDirectory = AreaRepository.class.getDeclaredField("instance");
            areaDirectory.setAccessible(true);
            areaDirectory.set(null, null);
            // The time of the last tap, on a clock that starts again with each test.
            Field lastTap = ClickUtil.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.zalrevio.module.weather;

import android.app.Activity;

import com.melvinex.core.utils.ClickUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * What the forecast page tests share: the weather server stand-in, the city they ask for, and
 * waiting for answers that arrive on the main thread.
 */
public final class ForecastTestSupport {

    public static final String BEIJING_ID = "54511";

    private ForecastTestSupport() {
    }

    public static WeatherStubServer startServer() throws Exception {
        return WeatherStubServer.startForApp();
    }

    /**
     * The user agreed to the privacy terms, as the pages expect.
     */
    public static void agreed() {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
    }


    public static DBMenuArea beijing() {
        return new DBMenuArea(BEIJING_ID, 1, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    /**
     * Taps close after another are dropped (ClickUtil keeps the time of the last one in a static),
     * and Robolectric's clock starts again with each test: forget the last tap, so that an earlier
     * test's tap drops none of this test's and this test's drops none of a later one's.
     */
    public static void forgetLastTap() {
        try {
            Field lastClickTime = ClickUtil.class.getDeclaredField("lastClickTime");
            lastClickTime.setAccessible(true);
            lastClickTime.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Saves Beijing as the user's (current) city, as the pages opened without a city show it.
     */
    public static void saveBeijing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (!AreaModel.getInstance().tryAddArea(activity, beijing())) {
            throw new IllegalStateException("Beijing was not saved");
        }
    }

    public static void removeCities() {
        for (DBMenuArea area : AreaModel.getInstance().getAreas()) {
            AreaModel.getInstance().deleteArea(area);
        }
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}

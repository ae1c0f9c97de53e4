package com.zalrevio.module.weather;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;

import org.robolectric.shadows.ShadowLooper;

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

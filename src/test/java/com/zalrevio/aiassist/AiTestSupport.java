package com.zalrevio.aiassist;

import android.app.Application;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.privacy.PrivacyStateManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the AI feature tests share: the app's context set up as the application does, the city
 * they ask about, and waiting for answers while the main thread's clock moves on.
 */
public final class AiTestSupport {

    private AiTestSupport() {
    }

    /**
     * The contexts the app's classes read, and consent given.
     */
    public static Application initApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        if (AppContext.getContext() != app) {
            new AppContext(app) {
                @Override
                protected void onInit() {
                }

                @Override
                public ModuleBridge getModuleBridge() {
                    return null;
                }
            };
        }
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        return app;
    }

    public static DBMenuArea beijing() {
        return new DBMenuArea("54511", 1, "北京", "北京市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    /**
     * Runs the main thread, moving its clock 20 ms a step, until the condition holds (at most
     * 15 s of real time).
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }
}

package com.zalrevio.widget;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.ModuleBridge;
import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.tencent.mmkv.MMKV;
import com.zalrevio.AppTestSupport;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.MainModuleBridge;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the widget and notification tests share: the app's context with the app's module bridge
 * (the widget API goes through it), consent given, the cities, and waiting for answers of the
 * weather server stand-in that arrive on the main thread.
 */
public final class WidgetTestSupport {

    public static final String BEIJING = "54511";
    public static final String SHANGHAI = "58367";

    private WidgetTestSupport() {
    }

    public static Application setUpApp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        new AppContext(app) {
            @Override
            protected void onInit() {
            }

            @Override
            public ModuleBridge getModuleBridge() {
                return MainModuleBridge.get();
            }
        };
        MMKV.initialize(app);
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        return app;
    }

    /**
     * Starts the router on this test's application. Its init runs once per run and keeps the
     * application of the first test, from which routes without a context would start: this puts
     * the current one in its place.
     */
    public static void startRouter(Application app) throws Exception {
        ARouter.init(app);
        AppTestSupport.routeFromThisApp();
    }

    public static DBMenuArea addCity(String areaId, String name, boolean isDefault) {
        DBMenuArea area = new DBMenuArea(areaId, 1, name, name + "市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
        area = UserAreaRepository.getInstance().insertOrUpdate(area);
        if (isDefault) {
            UserAreaRepository.getInstance().setDefaultCity(area);
        }
        return area;
    }

    /**
     * Forgets what an earlier test of the same sandbox left behind, as a new process would: the
     * stored preferences and caches, the cities, and the process-wide instances given as pairs of
     * class and static field (view models, managers, the widgets' single instances).
     */
    public static void freshProcess(Object... classAndFieldPairs) throws Exception {
        Object[] stores = {PrefsStore.class, "instance", ObjectCache.class, "cache"};
        for (Object[] pairs : new Object[][]{stores, classAndFieldPairs}) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                Field field = ((Class<?>) pairs[i]).getDeclaredField((String) pairs[i + 1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Field instances = MMKV.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
        for (DBMenuArea area : UserAreaRepository.getInstance().loadAllMenuAreas(false)) {
            UserAreaRepository.getInstance().delete(area);
        }
    }

    /**
     * Runs the main looper (and its delayed tasks) until the condition holds, at most 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper();
    }
}

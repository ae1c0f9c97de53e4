/*
 * Checks PrefsStore: persistence across a restart, defaults for missing keys, and a one-time
 * migration. setUp builds an anonymous AppContext on the test application and initializes MMKV. It
 * then simulates a restart, so each test starts from a new PrefsStore singleton. The migration
 * test expects migrateFromSharedPreferences to copy the old "networkreference" preferences on its
 * first call only, and to make adConfigEntity readable through ObjectCache as a parsed map.
 */
package com.melvinex.core.repository.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.framework.AppContext;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The AppContext is built only for what its constructor does; the instance is not kept.
        new AppContext(app) {
            @Override
            protected void onInit() {
            }

            @Override
            public ModuleBridge getModuleBridge() {
                return null;
            }
        };
        MMKV.initialize(app);
        // Clearing the singleton here makes each test's first getInstance build its store after
        // MMKV is initialized.
        simulateRestart();
    }

    /** Drops the store singleton and the open MMKV stores, as a restart of the app does. */
    private static void simulateRestart() throws Exception {
        // Reflection nulls PrefsStore's private static instance so getInstance creates a new one.
        // Clearing MMKV's INSTANCES as well makes that store reopen its data, not reuse an open
        // handle.
        Field store = PrefsStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        Field instances = MMKV.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void valuesSurviveRestart() throws Exception {
        PrefsStore.getInstance().saveString("city", "54511");
        PrefsStore.getInstance().saveInt("alpha", 60);
        PrefsStore.getInstance().saveLong("time", 1700000000000L);
        PrefsStore.getInstance().saveBoolean("agreed", true);

        simulateRestart();
        PrefsStore store = PrefsStore.getInstance();

        assertEquals("54511", store.getString("city"));
        // The defaults 50 and 0 differ from the saved values, so a value lost in the restart fails
        // the test instead of passing by chance.
        assertEquals(60, store.getInt("alpha", 50));
        assertEquals(1700000000000L, store.getLong("time", 0));
        assertTrue(store.getBoolean("agreed"));
    }

    @Test
    public void missingKeysGiveDefaults() {
        PrefsStore store = PrefsStore.getInstance();
        // getString without a default gives an empty string, not null.
        assertEquals("", store.getString("absent"));
        assertEquals("x", store.getString("absent", "x"));
        assertEquals(7, store.getLong("absent", 7));
        assertFalse(store.getBoolean("absent"));
        store.saveString("gone", "v");
        store.remove("gone");
        assertFalse(store.contains("gone"));
    }

    @Test
    public void migrationCopiesOldPreferencesOnce() {
        app.getSharedPreferences("networkreference", Context.MODE_PRIVATE).edit()
                .putString("token", "old")
                .putString("adConfigEntity", "{\"enabled\":true}")
                .commit();

        PrefsStore.getInstance().migrateFromSharedPreferences(app);
        // token is changed to "newer" before the second migration. Reading "old" afterwards shows
        // the second call copied nothing.
        app.getSharedPreferences("networkreference", Context.MODE_PRIVATE).edit()
                .putString("token", "newer").commit();
        PrefsStore.getInstance().migrateFromSharedPreferences(app);

        assertEquals("old", PrefsStore.getInstance().getString("token"));
        assertEquals(Boolean.TRUE, ObjectCache.get("adConfigEntity", Map.class).get("enabled"));
    }
}

/*
 * Checks MmkvCache, ObjectCache and FileUtils under Robolectric. An object written through one
 * MmkvCache must read back through a new one after the open MMKV stores are dropped. Absent keys
 * must give null, an empty map or the given fallback. ObjectCache.saveMap and loadMap must
 * round-trip a map. A refused file rename must report false and leave the source in place. setUp
 * initializes MMKV with the test application before every test, ahead of any read or write.
 */
package com.melvinex.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmkvCacheTest {

    static class Sample {
        String name;
        int count;
    }

    @Before
    public void setUp() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    /** Drops the open stores, as a restart of the app does; the data stays in its files. */
    private static void simulateRestart() throws Exception {
        // Reflection reaches MMKV's private static INSTANCES map. Clearing it makes the next
        // MmkvCache open its store anew, so the read below cannot come from the handle the write
        // used.
        Field instances = MMKV.class.getDeclaredField("INSTANCES");
        instances.setAccessible(true);
        ((Map<?, ?>) instances.get(null)).clear();
    }

    @Test
    public void objectSurvivesRestart() throws Exception {
        Sample sample = new Sample();
        sample.name = "北京";
        sample.count = 3;
        new MmkvCache().putObject("sample", sample);

        simulateRestart();
        // A fresh MmkvCache after the restart must decode both fields into Sample: the non-ASCII
        // name and the int.
        Sample read = new MmkvCache().getObject("sample", Sample.class);

        assertEquals("北京", read.name);
        assertEquals(3, read.count);
    }

    @Test
    public void missingValuesReadAsEmptyOrDefault() {
        MmkvCache cache = new MmkvCache();
        assertNull(cache.getObject("absent", Sample.class));
        assertTrue(cache.getMap("absent", Long.class).isEmpty());
        Sample fallback = new Sample();
        // Sample has no equals, so assertEquals compares identity. This proves the very fallback
        // instance is returned, not a copy or a new object.
        assertEquals(fallback, cache.getObjectOrDefault("absent", Sample.class, fallback));
    }

    @Test
    public void objectCacheMapRoundTrip() {
        Map<String, Long> expiries = new HashMap<>();
        expiries.put("warning-1", 1234L);
        ObjectCache.saveMap("expiries", expiries);

        assertEquals(Long.valueOf(1234L), ObjectCache.loadMap("expiries", Long.class).get("warning-1"));
        // getMap on a key never written returns an empty map rather than null.
        assertTrue(ObjectCache.getMap("no-such-key", Long.class).isEmpty());
    }

    /** A rename the file system refuses (here: into a missing folder) is reported as failed. */
    @Test
    public void failedRenameIsNotReportedAsDone() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo");
        assertTrue(source.createNewFile());

        // The rename fails because the target folder does not exist, and the next line checks the
        // source is untouched. rename with the bare name "photo.jpg" then puts the file in the
        // source's own folder.
        assertFalse(FileUtils.renameFile(source.getPath(), source.getParent() + "/missing/photo.jpg"));
        assertTrue(source.exists());
        assertTrue(FileUtils.rename(source, "photo.jpg"));
        assertTrue(new File(source.getParent(), "photo.jpg").exists());
    }
}

/*
 * Uploads a three-byte cache file through FileUploader twice in a row for the same path and checks
 * that only one answer ever reaches the callback: a URL ending in the upload path plus the file
 * name. A stub server runs for the whole class, started before the test and stopped after it.
 * Success and error outcomes go into one shared list, so a second answer of either kind would
 * break the count.
 */
package com.zalrevio.module.fileupload;

import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.stubserver.WeatherStubServer;
import com.zalrevio.utils.callback.DataCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The file upload helper: a file gets a signed URL and is PUT there, one upload per path
 * at a time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    /**
     * Shared by every test in the class; the static lifecycle methods own its start and stop.
     */
    private static WeatherStubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherStubServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aFileIsPutToItsUploadUrlAndASecondUploadOfItWhileRunningIsDropped() throws Exception {
        Application app = AiTestSupport.initApp();
        File file = new File(app.getCacheDir(), "sky.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        List<String> results = new ArrayList<>();
        DataCallback<String> callback = new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String url) {
                results.add(url);
            }

            @Override
            public void onError(String message) {
                results.add("error " + message);
            }
        };

        FileUploader.uploadFile("feedback", file.getAbsolutePath(), callback);
        // Issued before the first upload can finish and with the same path, so this is the call
        // expected to be dropped.
        FileUploader.uploadFile("feedback", file.getAbsolutePath(), callback);
        waitUntil(() -> !results.isEmpty());
        // the dropped upload never answers
        Thread.sleep(300);
        // Delivers callbacks posted to the main thread during the sleep, so a late answer would be
        // counted before the size check.
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).endsWith("/upload/sky.jpg"));
    }
}

/*
 * Downloads files through one shared OkHttp client that is created lazily (init only creates it
 * early). download registers the call and its listener under the url in two concurrent maps and
 * enqueues the request; save then streams the body to disk on OkHttp's callback thread. onBefore
 * runs on the caller's thread, and every later listener callback is posted to the main looper.
 * cancel and the completion callbacks both remove the url's entries, and a cancelled call reports
 * onRemove instead of onError.
 */
package com.zalrevio.component.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;
import com.melvinex.core.utils.Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files with OkHttp, one at a time per url (the url is the download's tag), on OkHttp's
 * threads; the listener hears of it on the main thread.
 */
public class DownloaderUtil {

    private static final String TAG = "DownloaderUtil";
    /**
     * lastReport starts at 0, so the first chunk always posts onProgress. After that a chunk posts
     * only when more than this many ms have passed since the last report: chunks at t, t+200 and
     * t+301 report at t and t+301.
     */
    private static final long PROGRESS_INTERVAL_MS = 300L;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each entry lives from enqueue until the call fails, finishes saving or is cancelled;
     * isDownloading reads only this map.
     */
    private static final Map<String, Call> running = new ConcurrentHashMap<>();
    private static final Map<String, DownloadListenerBase> listeners = new ConcurrentHashMap<>();
    /**
     * Volatile with the double-checked lock in client(), so every thread sees the same single
     * client.
     */
    private static volatile OkHttpClient client;

    /** Makes the HTTP client ahead of the first download. */
    public static void init() {
        client();
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (DownloaderUtil.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    public static boolean isDownloading(String url) {
        return url != null && running.containsKey(url);
    }

    public static void cancel(String url) {
        // The entries are removed before the call is cancelled, so the two-argument removes in the
        // callbacks find nothing for this url.
        Call call = url != null ? running.remove(url) : null;
        if (call != null) {
            call.cancel();
            DownloadListenerBase listener = listeners.remove(url);
            if (listener != null) {
                mainHandler.post(() -> listener.onRemove(new Progress()));
            }
        }
    }

    /**
     * Downloads url into folder/fileName; a file there is replaced.
     */
    public static void download(String url, String folder, String fileName, DownloadListenerBase listener) {
        // Returns without any callback, not even onBefore.
        if (url == null || folder == null || fileName == null || listener == null) {
            return;
        }
        listener.onBefore(new Progress());
        Call call;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url; nothing is
            // registered in the maps in that case.
            call = client().newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> listener.onError(new Progress()));
            return;
        }
        // A second download of a running url replaces both entries. The callbacks' two-argument
        // removes then leave the newer call's entries in place.
        running.put(url, call);
        listeners.put(url, listener);
        mainHandler.post(() -> listener.onStart(new Progress()));
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call failed, java.io.IOException e) {
                running.remove(url, failed);
                listeners.remove(url, listener);
                Trace.w(TAG, "download failed: " + e);
                // A cancelled call stays silent here because cancel has already posted onRemove.
                if (!failed.isCanceled()) {
                    mainHandler.post(() -> listener.onError(new Progress()));
                }
            }

            @Override
            public void onResponse(Call done, Response response) {
                File file = new File(folder, fileName);
                // The file is written before the entries are removed, so isDownloading stays true
                // while saving.
                boolean ok = save(response, file, listener);
                running.remove(url, done);
                listeners.remove(url, listener);
                if (ok) {
                    mainHandler.post(() -> listener.onFinish(file, new Progress()));
                } else if (!done.isCanceled()) {
                    mainHandler.post(() -> listener.onError(new Progress()));
                }
            }
        });
    }

    private static boolean save(Response response, File file, DownloadListenerBase listener) {
        try (ResponseBody body = response.body()) {
            // A non-2xx status counts as failure. The body is closed by try-with-resources on
            // every path.
            if (!response.isSuccessful() || body == null) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return false;
            }
            long lastReport = 0;
            // FileOutputStream truncates an existing file, which is how a file already at that
            // path is replaced.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    long now = System.currentTimeMillis();
                    if (now - lastReport > PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        mainHandler.post(() -> listener.onProgress(new Progress()));
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception, including the one a cancel causes mid-read, becomes false for
            // onResponse to sort out.
            Trace.w(TAG, "download not saved: " + e);
            return false;
        }
    }
}

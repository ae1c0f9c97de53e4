/*
 * Fetches a url into a file with one shared OkHttp client and skips the network when a non-empty
 * file with the expected md5 is already there. downloadTo wraps the work in an RxJava Observable
 * on the io scheduler. It checks the existing file, streams the body into a .part file while
 * emitting whole-percent progress, and renames that file into place. It then checks the md5 and
 * deletes a file that doesn't match. The Callback gets results on the main thread, and disposing
 * the returned Disposable cancels the HTTP call.
 */
package com.zalrevio.midware.voiceplay.download;

import android.content.Context;

import com.melvinex.core.cache.FileUtils;
import com.melvinex.core.utils.FileMd5Utils;
import com.melvinex.core.utils.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the voice files (and other media) of the broadcasts into the app's cache, named by their MD5 (or by the
 * MD5 of the url when none is given). A file already there with the right MD5 is used as it is.
 * Progress and the result come on the main thread.
 */
public class VoiceFileDownloader {

    private static final String FOLDER = "voice";
    /**
     * volatile lets the double-checked locking in client hand a fully built client to other
     * threads. Every download shares this one client.
     */
    private static volatile OkHttpClient client;

    private VoiceFileDownloader() {
    }

    private static OkHttpClient client() {
        if (client == null) {
            synchronized (VoiceFileDownloader.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * The folder the files are kept in.
     */
    public static File getFolder(Context context) {
        return new File(context.getCacheDir(), FOLDER);
    }

    /**
     * Where the file of this url and MD5 is kept.
     */
    public static File getTarget(Context context, String url, String md5) {
        // With no md5, the name is the md5 of the url. The same url therefore always maps to the
        // same file, and that file's content is never checked.
        String name = StringUtil.isNotEmpty(md5) ? md5 : FileMd5Utils.getMd5(url);
        return new File(getFolder(context), name);
    }

    /**
     * Downloads the file unless it is already kept. Disposing stops the download.
     */
    public static Disposable download(Context context, String url, String md5, Callback callback) {
        // The target comes from getTarget, so a later call with the same url and md5 finds the
        // kept file and completes without a request.
        return downloadTo(url, getTarget(context, url, md5), md5, callback);
    }

    /**
     * Downloads the file to target unless it is already there (with the MD5, when one is given).
     */
    public static Disposable downloadTo(String url, File target, String md5, Callback callback) {
        return Observable.<Integer>create(emitter -> {
                    try {
                        if (isKept(target, md5)) {
                            emitter.onComplete();
                            return;
                        }
                        Call call = client().newCall(new Request.Builder().url(url).build());
                        // Cancelling on dispose makes the blocking execute or read in save throw.
                        // The exception lands in the catch below.
                        emitter.setCancellable(call::cancel);
                        save(call, target, emitter::onNext);
                        // Runs after the rename, so a bad file has already replaced any earlier
                        // one and is deleted here. The caller then gets onError with "md5
                        // mismatch".
                        if (StringUtil.isNotEmpty(md5) && !FileUtils.isMd5Valid(target.getAbsolutePath(), md5)) {
                            FileUtils.deleteFile(target);
                            throw new IOException("md5 mismatch");
                        }
                        emitter.onComplete();
                    } catch (Exception e) {
                        // Unlike onError, tryOnError does not throw into the global handler when
                        // the stream is already disposed. When the exception has no message, the
                        // callback receives the text "null".
                        emitter.tryOnError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onProgress,
                        error -> callback.onError(String.valueOf(error.getMessage())),
                        () -> callback.onSuccess(target));
    }

    private static boolean isKept(File target, String md5) {
        // An empty file counts as missing, so a zero-byte leftover is downloaded again. With no
        // md5, any non-empty file is accepted.
        if (!target.isFile() || target.length() == 0) {
            return false;
        }
        return !StringUtil.isNotEmpty(md5) || FileUtils.isMd5Valid(target.getAbsolutePath(), md5);
    }

    private interface ProgressSink {
        void onProgress(int percent);
    }

    private static void save(Call call, File target, ProgressSink sink) throws IOException {
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: " + response.code());
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("no folder " + parent);
            }
            // Bytes go to a sibling .part file first, so an interrupted download never leaves a
            // partial file under the final name, where isKept could accept it.
            File part = new File(target.getPath() + ".part");
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // With an unknown length (contentLength -1), no progress is sent at all.
                    // Otherwise a percent is sent only when it changes. For example, 300 of 1200
                    // bytes gives 25 once, however many reads end at that percent.
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            sink.onProgress(percent);
                        }
                    }
                }
            }
            // The old target is deleted first because renameTo can fail when the destination
            // exists. By operator precedence, this reads as (target exists and delete fails) or
            // rename fails.
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                throw new IOException("can't keep " + target);
            }
        }
    }

    /**
     * Told on the main thread.
     */
    public interface Callback {
        /** 0 to 100. */
        void onProgress(int percent);

        /**
         * Receives the target file, both after a download and when the kept file was used without
         * one.
         */
        void onSuccess(File file);

        void onError(String reason);
    }
}

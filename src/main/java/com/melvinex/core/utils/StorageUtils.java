package com.melvinex.core.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's storage folders. Named folders live in the app's own external storage, or in internal
 * storage when no external storage is mounted; each is created when asked for.
 */
public class StorageUtils {

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The path of a named folder under the app's files folder, e.g. .../files/mediaFiles; null
     * when it cannot be created.
     */
    public static String getDirPath(Context context, String dirName) {
        if (context == null) {
            return null;
        }
        File base = isStorageAvailable() ? context.getExternalFilesDir(null) : null;
        return ensureDir(base != null ? base : context.getFilesDir(), dirName);
    }

    /**
     * The path of a named folder under the app's cache folder; null when it cannot be created.
     */
    public static String getCacheDir(Context context, String dirName) {
        if (context == null) {
            return null;
        }
        File base = isStorageAvailable() ? context.getExternalCacheDir() : null;
        return ensureDir(base != null ? base : context.getCacheDir(), dirName);
    }

    /**
     * The root of the shared external storage.
     */
    public static String getExternalDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    private static String ensureDir(File base, String dirName) {
        if (base == null) {
            return null;
        }
        File dir = StringUtil.isEmpty(dirName) ? base : new File(base, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}

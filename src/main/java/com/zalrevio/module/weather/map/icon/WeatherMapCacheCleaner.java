/*
 * Deletes files in the weather_map_cache folder under the app cache directory that were last
 * modified more than two days (172,800,000 ms) ago.
 */
package com.zalrevio.module.weather.map.icon;

import android.content.Context;

import java.io.File;

public class WeatherMapCacheCleaner {

    private static final long CACHE_MAX_AGE_MS = 2L * 24 * 60 * 60 * 1000; // 2天

    public static void clearExpiredCache(Context context) {
        File cacheDir = new File(context.getCacheDir(), "weather_map_cache");
        if (!cacheDir.exists() || !cacheDir.isDirectory()) return;
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (f == null) continue;
            // Only direct children are checked; a failed delete is ignored and retried on the next
            // call.
            if (now - f.lastModified() > CACHE_MAX_AGE_MS) {
                f.delete();
            }
        }
    }
}

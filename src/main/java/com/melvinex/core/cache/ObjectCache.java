package com.melvinex.core.cache;

import java.util.Map;

/**
 * Static store of objects under string keys: each object is kept as JSON in the MMKV-backed
 * MmkvCache, so it survives a restart of the app.
 */
public final class ObjectCache {

    private static volatile MmkvCache cache;

    private ObjectCache() {
    }

    private static MmkvCache cache() {
        if (cache == null) {
            synchronized (ObjectCache.class) {
                if (cache == null) {
                    cache = new MmkvCache();
                }
            }
        }
        return cache;
    }

    public static void put(String key, Object object) {
        cache().putObject(key, object);
    }

    public static void save(String key, Object object) {
        put(key, object);
    }

    public static void saveObject(String key, Object object) {
        put(key, object);
    }

    public static <T> void saveMap(String key, Map<String, T> map) {
        put(key, map);
    }

    /**
     * Stores the string as it is, not as JSON (for values that already are JSON).
     */
    public static void putString(String key, String value) {
        cache().putRawString(key, value);
    }

    public static <T> T get(String key, Class<T> clz) {
        return cache().getObject(key, clz);
    }

    public static <T> T getObject(String key, Class<T> clz) {
        return get(key, clz);
    }

    /**
     * The stored map, or an empty one.
     */
    public static <T> Map<String, T> getMap(String key, Class<T> clz) {
        return cache().getMap(key, clz);
    }

    public static <T> Map<String, T> loadMap(String key, Class<T> clz) {
        return getMap(key, clz);
    }
}

/*
 * Keeps a persisted map from a disaster's unique key to an expiry time in epoch milliseconds,
 * stored through ObjectCache under CACHE_KEY. recordShown sets a key's expiry to three days from
 * now. canShow returns true when the key is absent or past its expiry, and removes an expired key
 * as it checks. purgeExpired drops every past expiry in one pass. Each mutating method loads the
 * whole map, changes it and saves the whole map back.
 */
package com.zalrevio.homepage.header.disaster;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DisasterKeyCache {

    public static final String CACHE_KEY = "disaster_unique_key_cache_key";

    /**
     * 本灾害唯一标识符在本地缓存中是否不存在或已过期
     *
     * @return true: 未记录或记录已过期
     */
    public static boolean canShow(String uniqueKey) {
        // A key that fails isNotEmpty is never showable.
        if (!StringUtil.isNotEmpty(uniqueKey)) {
            return false;
        }

        Map<String, Long> lastRecord = loadCache();
        if (lastRecord == null) {//未有记录
            return true;
        }

        if (lastRecord.containsKey(uniqueKey)) {
            Long durationUntilMills = lastRecord.get(uniqueKey);
            // Example: recorded at time T with expiry T plus 3 days. A check at T plus 2 days
            // returns false; one a millisecond after the expiry removes the key, saves the map and
            // returns true. Because the comparison is strict, a check at exactly the expiry still
            // returns false.
            if (durationUntilMills < System.currentTimeMillis()) {
                lastRecord.remove(uniqueKey);
                ObjectCache.saveMap(CACHE_KEY, lastRecord);
                return true;
            }
            return false;
        }

        return true;
    }

    public static Map<String, Long> loadCache() {
        return ObjectCache.loadMap(CACHE_KEY, Long.class);
    }

    public static void recordShown(String disasterUniqueKey) {
        if (!StringUtil.isNotEmpty(disasterUniqueKey)) {
            return;
        }

        Map<String, Long> lastRecord = loadCache();
        if (lastRecord == null) {
            lastRecord = new HashMap<>();
        }

        // Recording a key again moves its expiry out to three days from the new call rather than
        // keeping the first one.
        lastRecord.put(disasterUniqueKey, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3));
        ObjectCache.saveMap(CACHE_KEY, lastRecord);
    }

    public static void purgeExpired() {
        Map<String, Long> lastRecord = loadCache();
        // Nothing is written when there is no stored map or it has no entries.
        if (lastRecord == null || lastRecord.size() == 0) {
            return;
        }

        // Removing through the iterator filters the map in place without a
        // ConcurrentModificationException; the clock is read again for each entry.
        Iterator<Map.Entry<String, Long>> iterator = lastRecord.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            Long value = entry.getValue();
            if (value < System.currentTimeMillis()) {
                iterator.remove();
            }
        }
        // The map is saved even when no entry expired.
        ObjectCache.saveMap(CACHE_KEY, lastRecord);
    }
}

/*
 * Remembers which abnormal index types have had their red dot dismissed, as an int bitmask stored
 * per key in one MMKV hash map under CACHE_KEY. Every stored key is today's date followed by the
 * caller's key. Because of that, getStatus and saveStatus only see today's entries, and
 * trimToToday can drop all older ones.
 */
package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.MmkvProvider;
import com.melvinex.core.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;

public class IndexStatusCache {

    /**
     * 全天指数的缓存：有红点的指数字段，点击后所有的地方都自动取消红点
     */
    public static final String CACHE_KEY = "all_day_abnormal_cache_kay";

    // 下面的这几个Flag是存储每个位置对应的标记，注意：没有0
    public static final int WIND_FLAG = 1;

    public static final int VISIBILITY_FLAG = 1 << 1;

    public static final int HUMIDITY_FLAG = 1 << 2;

    public static final int PRESSURE_FLAG = 1 << 3;

    public static final int OTHER_FLAG = 1 << 5;

    public static final int ULTRAVIOLET_FLAG = 1 << 4;

    /**
     * 添加标记的状态，比如原来是 0000 0111
     * 0000 0111 | WIND_FLAG 就是 0000 0111
     *
     * @param origin 原状态
     * @param type   需要添加的状态
     * @return 添加后的状态值
     */
    public static int addStatus(int origin, String type) {
        // OR-ing repeats safely: adding pressure (8) to 5 gives 13, and adding it again still
        // gives 13.
        int flag = typeToFlag(type);
        int result = origin;
        result |= flag;
        return result;
    }

    /**
     * Each known type has its own bit; every unrecognised type maps to OTHER_FLAG, so all such
     * types share one bit.
     */
    private static int typeToFlag(String type) {
        switch (type) {
            case "wind":
                return WIND_FLAG;
            case "visibility":
                return VISIBILITY_FLAG;
            case "humidity":
                return HUMIDITY_FLAG;
            case "pressure":
                return PRESSURE_FLAG;
            case "ultraviolet":
                return ULTRAVIOLET_FLAG;
        }
        return OTHER_FLAG;
    }

    /**
     * 缓存中只保存当天日期的缓存
     */
    public static void trimToToday() {
        HashMap<String, String> todayCache = new HashMap<>();
        HashMap<String, String> allCache = getCache();
        Iterator<String> it = allCache.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = allCache.get(key);
            // Keys begin with the date that saveStatus put in front, so this prefix match keeps
            // exactly today's entries.
            if (key.startsWith(DateUtil.getTodayDate())) {
                todayCache.put(key, value);
            }
        }
        // The filtered map replaces the whole stored map.
        MmkvProvider.putHashMap(CACHE_KEY, todayCache);
    }

    /**
     * @param cacheKey 当前日期和地址拼接出来的一个字符串
     * @return 全局的一个flag值
     */
    public static int getStatus(String cacheKey) {
        HashMap<String, String> allCache = getCache();
        String value = allCache.get(DateUtil.getTodayDate() + cacheKey);
        // A missing or empty value means no dot was dismissed yet, so 0 is returned. Stored values
        // come from String.valueOf in saveStatus, so they parse as ints.
        return StringUtil.isNotEmpty(value) ? Integer.parseInt(value) : 0;
    }

    public static HashMap<String, String> getCache() {
        return MmkvProvider.getHashMap(CACHE_KEY);
    }

    public static boolean hasStatus(int origin, String type) {
        return (origin & typeToFlag(type)) != 0;
    }

    /**
     * @param cacheKey 一天一个key
     * @param status   每条一个数据，该条数据上面有自己的类型
     */
    public static void saveStatus(String cacheKey, int status) {
        // Read-modify-write of the whole map: the entry for this key is replaced and all other
        // entries are kept.
        HashMap<String, String> allCache = getCache();
        String date = DateUtil.getTodayDate();
        String key = date + cacheKey;
        String value = String.valueOf(status);
        allCache.put(key, value);
        MmkvProvider.putHashMap(CACHE_KEY, allCache);
    }

}

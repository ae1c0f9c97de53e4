package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;

import com.melvinex.core.cache.ObjectCache;

import java.util.HashMap;
import java.util.Map;

/**
 * The home background of each area, by area id: kept in memory and in the object cache, so a
 * page shows its last background before the next fetch.
 */
public class HomeBgRepository {

    private static final String KEY_PREFIX = "home_bg_";
    private static final Map<String, DTOHomeBg> MEMORY = new HashMap<>();

    /**
     * Null for an empty area id or when nothing is stored.
     */
    public static synchronized DTOHomeBg getHomeBg(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        if (MEMORY.containsKey(areaId)) {
            return MEMORY.get(areaId);
        }
        DTOHomeBg homeBg = ObjectCache.get(KEY_PREFIX + areaId, DTOHomeBg.class);
        MEMORY.put(areaId, homeBg);
        return homeBg;
    }

    /**
     * A null background is kept in memory only; the next background saved for the area replaces
     * the stored one.
     */
    public static synchronized void saveHomeBg(String areaId, DTOHomeBg homeBg) {
        if (TextUtils.isEmpty(areaId)) {
            return;
        }
        MEMORY.put(areaId, homeBg);
        if (homeBg != null) {
            ObjectCache.put(KEY_PREFIX + areaId, homeBg);
        }
    }
}

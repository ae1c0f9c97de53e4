package com.melvinex.repository.api.areaupgrade;

import com.melvinex.core.cache.ObjectCache;
import com.melvinex.core.utils.Trace;

/**
 * Keeps the remote configuration of the area directory (which directory version the server
 * offers), so a later start can compare it with the directory it has.
 */
public final class AreaUpgradeHelper {

    private static final String KEY_CONFIG = "city_database_config";

    private AreaUpgradeHelper() {
    }

    public static void updateCityDatabaseConfig(Object config) {
        if (config == null) {
            return;
        }
        ObjectCache.put(KEY_CONFIG, config);
        Trace.d("AreaUpgradeHelper", "area directory config saved");
    }
}

package com.talrelin.locate.helper;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.talrelin.locate.model.LocateConfig;

/**
 * Keeps the locate config the cloud config last sent.
 */
public class LocateConfigHelper {

    private static final String KEY_LOCATE_CONFIG = "locate_module_config";

    private static LocateConfig locateConfig;

    /**
     * A null config clears the stored one, so the module falls back to its defaults.
     */
    public static synchronized void updateLocateConfig(LocateConfig config) {
        locateConfig = config;
        PrefsStore.getInstance().saveString(KEY_LOCATE_CONFIG, config == null ? "" : JsonUtils.toJson(config));
    }

    /**
     * The stored config, or null when none was sent.
     */
    public static synchronized LocateConfig getLocateConfig() {
        if (locateConfig == null) {
            String json = PrefsStore.getInstance().getString(KEY_LOCATE_CONFIG);
            if (StringUtil.isNotEmpty(json)) {
                locateConfig = JsonUtils.fromJson(json, LocateConfig.class);
            }
        }
        return locateConfig;
    }
}

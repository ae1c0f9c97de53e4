package com.zalrevio.utils;

import android.webkit.WebSettings;

/**
 * The cache set-up of the app's web views.
 */
public class WebSettingsUtils {

    /**
     * @param cacheMode a WebSettings cache mode; -1 (LOAD_DEFAULT) lets the page's headers decide
     * @param cachePath the app's cache folder; current web views keep their cache in it on their own
     * @param enableStorage whether pages may keep DOM storage and databases
     */
    public static void setupCache(WebSettings settings, int cacheMode, String cachePath, boolean enableStorage) {
        if (settings == null) {
            return;
        }
        settings.setCacheMode(cacheMode);
        settings.setDomStorageEnabled(enableStorage);
        settings.setDatabaseEnabled(enableStorage);
    }
}

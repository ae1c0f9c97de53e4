package com.zalrevio.component.okserver;

import com.zalrevio.component.okserver.download.DownloaderUtil;

/**
 * Sets up the download component before the first download (the web page's downloads).
 */
public class OkServerInitializer {

    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        DownloaderUtil.init();
    }
}

/*
 * Starts the FastH5 library once, after privacy consent. It uses a config URL from
 * SdkConfigProvider and a cache capped at 12 * 1024 * 1024 = 12582912 bytes and 6 entries.
 */
package com.zalrevio.sdkmanager;

import android.content.Context;

import com.melvinex.core.utils.Trace;
import com.mobile2345.fasth5.FastH5;
import com.mobile2345.fasth5.FastH5Config;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.config.SdkConfigProvider;

/**
 * FastH5 初始化
 */
public class FastH5Initializer {
    private static final String TAG = "FastH5Initializer";

    private static volatile boolean initialized;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (!PrivacyStateManager.isPrivacyAgreed()) {
            Trace.d(TAG, "初始化中止，游客模式");
            return;
        }
        if (initialized) {
            return;
        }
        FastH5.init(context, new FastH5Config.Builder()
                .setEnabled(true)
                .setConfigUrl(SdkConfigProvider.getConfig().get2345FastH5ConfigUrl())
                .setMaxCacheSize(12 * 1024 * 1024)
                .setMaxCacheCount(6)
                .build());
        // Set only after FastH5.init returns. A call made in guest mode leaves it false, so a
        // later call still initializes.
        initialized = true;
        Trace.d(TAG, "初始化成功");
    }
}

package com.melvinex.core.utils;

import com.zalrevio.widget.AppConfig;

/**
 * The distribution channel the build was made for.
 */
public class ChannelHelper {

    /**
     * The channel code fixed at build time, e.g. "zwtq"; internal test channels end in ".2345".
     */
    public static String getChannelCode() {
        return AppConfig.CHANNEL_CODE;
    }
}

/*
 * Slot settings for the forty-day page. The id is looked up in AdConfigProvider's config on every
 * call; the flag and the statistics labels are fixed.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 40日天气页 信息流模版广告
 */
public class AdRequestConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdForty();
    }

    @Override
    public String getAdDesc() {
        return "40日天气页 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        // ExpressAdManager uses this flag to check the slot's switch in LaunchAdConfig.
        return "expressAdForty";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        return "fortyDaysPage";
    }

    @Override
    public String getStatisticsPosition() {
        return "forty";
    }
}

/*
 * Slot settings for the daily weather detail page. The id is read from AdConfigProvider's config
 * on every call instead of being kept.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气详情页 信息流模版广告
 */
public class ExpressAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdDaily();
    }

    @Override
    public String getAdDesc() {
        return "天气详情页 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdDaily";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        return "dailyPage";
    }

    @Override
    public String getStatisticsPosition() {
        // When statistics are on, ExpressAdManager sends this as the event's position, next to the
        // type and page name.
        return "daily";
    }
}

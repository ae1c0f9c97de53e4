/*
 * Slot settings for the ad under the home page's forty-day trend. The id is looked up in
 * AdConfigProvider's config on each call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 40日天气趋势下方 信息流模版广告
 */
public class ExpressFortyTrendAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdWeatherBelowFortyWeatherTrend();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 40日天气趋势下方 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdWeatherBelowFortyWeatherTrend";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        // This page name groups it with the other home-page slots in statistics; the position
        // "40days" marks this one.
        return "homePage";
    }

    @Override
    public String getStatisticsPosition() {
        return "40days";
    }
}

/*
 * Slot settings for the ad under the home page's air quality block. The id is fetched from
 * AdConfigProvider on each call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 空气质量下方 信息流模版广告
 */
public class ExpressAirAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdWeatherBelowAirQuality();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 空气质量下方 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdWeatherBelowAirQuality";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        return "homePage";
    }

    @Override
    public String getStatisticsPosition() {
        // Type and page name match the other home-page slots, so only this position tells them
        // apart in statistics.
        return "airQuality";
    }
}

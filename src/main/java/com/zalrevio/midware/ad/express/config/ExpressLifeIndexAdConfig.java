/*
 * Slot settings for the ad under the home page's life index block. The id is fetched from
 * AdConfigProvider on every call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 生活指数下方 信息流模版广告
 */
public class ExpressLifeIndexAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        // ExpressAdManager requests with this id only when CloudAdManager reports it as enabled.
        return AdConfigProvider.getConfig().getExpressAdWeatherBelowLivingIndex();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 生活指数下方 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdWeatherBelowLivingIndex";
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
        return "lifeIndex";
    }
}

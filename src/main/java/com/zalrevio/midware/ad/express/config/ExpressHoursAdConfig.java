/*
 * Slot settings for the ad under the home page's 24-hour forecast. The id comes from
 * AdConfigProvider's config on each call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 24小时天气下方 信息流模版广告
 */
public class ExpressHoursAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdWeatherBelow24Hours();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 24小时天气下方 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdWeatherBelow24Hours";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        return "homePage";
    }

    /**
     * When statistics are on, ExpressAdManager sends this as the event's position.
     */
    @Override
    public String getStatisticsPosition() {
        return "24hours";
    }
}

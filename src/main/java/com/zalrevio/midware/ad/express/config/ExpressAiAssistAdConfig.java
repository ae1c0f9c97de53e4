/*
 * Slot settings for the ad below the home page's AI assistant entry. Only the id comes from
 * AdConfigProvider, fetched on every call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 AI助手入口下方 信息流模版广告
 */
public class ExpressAiAssistAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdWeatherBelowAiAssist();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 AI助手入口下方 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        // ExpressAdManager looks up the slot's switch in LaunchAdConfig by this flag.
        return "expressAdWeatherBelowAiAssist";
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
        return "aiAssist";
    }
}

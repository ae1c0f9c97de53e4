/*
 * Slot settings for a text-link ad inside the home page's fifteen-day block. The id is fetched
 * from AdConfigProvider on each call.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

/**
 * 天气首页 15日天气模块内 文字链广告
 */
public class ExpressFifteenHeaderAdConfig extends DefaultAdConfig {

    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdSingleTextChain();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 15日天气模块内 文字链广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdSingleTextChain";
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
        // This position keeps it apart in statistics from the slot under the same block, which
        // reports "15days".
        return "15daysHeader";
    }
}

/*
 * Configures the weather home page title-bar feed ad, reading its id from the ad config provider
 * and tagging statistics with a type, page and position.
 */
package com.zalrevio.midware.ad.express.config;

import com.talrelin.ads.AdConfigProvider;

public class HomeTitleAdConfig extends DefaultAdConfig {

    /**
     * Read on every call, so isValid follows the provider's current value.
     */
    @Override
    public String getAdId() {
        return AdConfigProvider.getConfig().getExpressAdHomeTitle();
    }

    @Override
    public String getAdDesc() {
        return "天气首页 标题栏 信息流模版广告";
    }

    @Override
    public String getAdFlag() {
        return "expressAdWeatherTitle";
    }

    /**
     * Turning this off keeps the container from showing the member guide icon or adding its height
     * to the top margin.
     */
    @Override
    public boolean isSupportMemberGuide() {
        return false;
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
        return "title";
    }
}

/*
 * Slot settings for a news-feed ad, fixed at construction. The caller supplies the id, and the
 * channel and position only label statistics.
 */
package com.zalrevio.midware.ad.express.config;

/**
 * 新闻信息流里的模板广告：广告 id 由新闻频道给出，统计按频道与位置区分。
 */
public class ExpressAdConfig2 extends DefaultAdConfig {

    private final String adId;
    private final String channelId;
    private final int position;

    public ExpressAdConfig2(String adId, String channelId, int position) {
        this.adId = adId;
        this.channelId = channelId;
        this.position = position;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getAdDesc() {
        return "新闻信息流 模版广告";
    }

    /**
     * The news ads follow the home news ad switch.
     */
    @Override
    public String getAdFlag() {
        return "moduleHomeNewsAd";
    }

    @Override
    public String getStatisticsType() {
        return "xxlAd";
    }

    @Override
    public String getStatisticsPageName() {
        // Channel "123" gives page name "news_123"; a null channel gives "news_null" through
        // string concatenation.
        return "news_" + channelId;
    }

    @Override
    public String getStatisticsPosition() {
        // The int position becomes its decimal text, so position 3 is reported as "3".
        return String.valueOf(position);
    }
}

/*
 * Each implementation describes one feed template ad slot: its id and switch flag, the features it
 * allows, such as closing, the member guide and view reuse, and the type, page and position its
 * statistics go under.
 */
package com.zalrevio.midware.ad.express.config;

/**
 * 信息流模板广告位的配置：广告 id 与标识、说明、支持的功能，以及统计参数。
 */
public interface IAdConfig {

    /**
     * 广告位 id。
     */
    String getAdId();

    String getAdDesc();

    /**
     * 广告位标识，也是广告配置里该广告位开关的名字，如 expressAdWeatherTitle。
     */
    String getAdFlag();

    boolean isValid();

    /**
     * 是否在广告上方显示会员去广告入口。
     */
    boolean isSupportMemberGuide();

    boolean isSupportStatistics();

    /**
     * 关闭后当天不再展示。
     */
    boolean isSupportDailyClose();

    boolean isSupportClose();

    boolean isStatisticsShowTime();

    String getStatisticsType();

    String getStatisticsPosition();

    String getStatisticsPageName();

    /**
     * 广告视图能否在多个容器间复用。
     */
    boolean isSupportMultiplex();
}

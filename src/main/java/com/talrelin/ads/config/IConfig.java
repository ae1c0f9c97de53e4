/*
 * Declares the getters an app package implements to supply its ad slot ids by placement: one
 * splash slot, one interstitial slot, and template ad slots per page section.
 */
package com.talrelin.ads.config;

/**
 * 广告位配置：各 app 包的开屏、插屏与信息流模板广告位 id，以及移动武林榜的项目名。A slot the app
 * does not use returns null.
 */
public interface IConfig {

    /**
     * Splash and interstitial each take a single slot, unlike the template ads, which have one
     * getter per placement.
     */
    String getSplashAd();

    String getInterstitialAd();

    /**
     * Returns a project name rather than a slot id.
     */
    String getWlbProjectName();

    String getExpressAdHomeTitle();

    String getExpressAdQuitDialog();

    String getExpressAdWeatherBelow24Hours();

    String getExpressAdWeatherBelowLivingIndex();

    String getExpressAdWeatherBelow15Days();

    String getExpressAdForty();

    String getExpressAdSingleTextChain();

    String getExpressAdWeatherBelowAiAssist();

    String getExpressAdWeatherBelowRealTimeIndex();

    String getExpressAdRealTime();

    String getExpressAdDaily();

    String getExpressAdDailyBelowCalendar();

    String getExpressAdWeatherBelowAirQuality();

    String getExpressAdWeatherBelowFortyWeatherTrend();

    String getExpressAdWeatherBelowHistoryWeather();

    String getExpressAdWeatherBelowTodayTomorrow();

    String getExpressAdWeatherBelowWeatherMap();
}

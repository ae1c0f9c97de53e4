/*
 * Ad slot IDs for com.weatherforecastnetba. Of the configs AdConfigProvider can return, it is the
 * only one that fills the AI-assist slot. Weather-map, air-quality, forty-weather-trend, calendar
 * and today-tomorrow stay null from DefaultAdConfig.
 */
package com.talrelin.ads.config;

public class Tqyb2AdConfig extends DefaultAdConfig {

    /**
     * Splash and interstitial are consecutive six-digit IDs: 102516 and 102517.
     */
    @Override
    public String getSplashAd() {
        return "102516";
    }

    @Override
    public String getInterstitialAd() {
        return "102517";
    }

    @Override
    public String getWlbProjectName() {
        return "tqyb2";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10258701";
    }
    @Override
    public String getExpressAdQuitDialog() {
        return "10252201";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10251901";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10265801";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10252001";
    }
    /**
     * The forty slot has an ID, but getExpressAdWeatherBelowFortyWeatherTrend is not overridden,
     * so the trend placement still gets null for this app.
     */
    @Override
    public String getExpressAdForty() {
        return "10252101";
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10252501";
    }

    @Override
    public String getExpressAdWeatherBelowAiAssist(){
        return "10269901";
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex(){
        return "10252601";
    }

    @Override
    public String getExpressAdRealTime() {
        return "10264001";
    }

    @Override
    public String getExpressAdDaily() {
        return "10264101";
    }

    /**
     * Set here even though the calendar slot, which other configs fill, stays null.
     */
    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10252301";
    }

}

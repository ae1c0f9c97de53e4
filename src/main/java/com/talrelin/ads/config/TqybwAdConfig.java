/*
 * Ad slot IDs for com.weatherforecastnet, which the switch matches exactly, separate from
 * Tqyb2AdConfig's com.weatherforecastnetba. The AI-assist, real-time-index, air-quality and
 * today-tomorrow slots are left at DefaultAdConfig's null.
 */
package com.talrelin.ads.config;

public class TqybwAdConfig extends DefaultAdConfig {

    /**
     * Splash and interstitial are consecutive six-digit IDs: 102372 and 102373.
     */
    @Override
    public String getSplashAd() {
        return "102372";
    }

    @Override
    public String getInterstitialAd() {
        return "102373";
    }

    @Override
    public String getWlbProjectName() {
        return "tqybw";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256201";
    }
    @Override
    public String getExpressAdQuitDialog() {
        return "10238401";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10237501";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10238001";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10237601";
    }
    @Override
    public String getExpressAdForty() {
        return "10238101";
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10238201";
    }

    @Override
    public String getExpressAdWeatherBelowWeatherMap(){
        return "10237901";
    }

    @Override
    public String getExpressAdRealTime() {
        return "10263901";
    }

    @Override
    public String getExpressAdDaily() {
        return "10263801";
    }

    /**
     * 10237701 differs from getExpressAdForty's 10238101; each getter is configured on its own.
     */
    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10237701";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10237801";
    }

    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10269701";
    }

}

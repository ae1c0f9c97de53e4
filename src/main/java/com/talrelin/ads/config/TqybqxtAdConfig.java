/*
 * Ad slot IDs for com.jiritqwhite. getSplashAd is not overridden, so this app gets a null splash
 * ID while its interstitial is set. It is the only config AdConfigProvider can return that fills
 * the today-tomorrow slot. AI-assist, real-time-index, air-quality and weather-map stay null.
 */
package com.talrelin.ads.config;

public class TqybqxtAdConfig extends DefaultAdConfig {

    /**
     * The only six-digit value in this class, since no splash ID is given.
     */
    @Override
    public String getInterstitialAd() {
        return "100956";
    }

    @Override
    public String getWlbProjectName() {
        return "tqybqxt";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256601";
    }
    @Override
    public String getExpressAdQuitDialog() {
        return "10126801";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10095801";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10184101";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10095901";
    }
    @Override
    public String getExpressAdForty() {
        return "10264201";
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10116601";
    }

    @Override
    public String getExpressAdRealTime() {
        return "10263501";
    }

    @Override
    public String getExpressAdDaily() {
        return "10263401";
    }

    /**
     * 10187901 differs from getExpressAdForty's 10264201; each getter is configured on its own.
     */
    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10187901";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10231801";
    }

    @Override
    public String getExpressAdWeatherBelowTodayTomorrow() {
        return "10184801";
    }

    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10269101";
    }

}

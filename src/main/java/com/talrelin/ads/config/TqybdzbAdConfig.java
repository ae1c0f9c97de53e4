/*
 * Ad slot IDs for com.weatherbigword. Only the AI-assist, air-quality and today-tomorrow slots are
 * left at DefaultAdConfig's null.
 */
package com.talrelin.ads.config;

public class TqybdzbAdConfig extends DefaultAdConfig {

    /**
     * Splash and interstitial are consecutive six-digit IDs: 102283 and 102284.
     */
    @Override
    public String getSplashAd() {
        return "102283";
    }

    @Override
    public String getInterstitialAd() {
        return "102284";
    }

    @Override
    public String getWlbProjectName() {
        return "tqybdzb";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256301";
    }
    @Override
    public String getExpressAdQuitDialog() {
        return "10229401";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10228701";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10229101";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10228801";
    }
    @Override
    public String getExpressAdForty() {
        return "10229201";
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10229301";
    }

    @Override
    public String getExpressAdWeatherBelowWeatherMap(){
        return "10229001";
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex(){
        return "10229601";
    }

    /**
     * The real-time ID 10261201 is higher than the daily ID 10261101, the same order as in
     * TianqiwangAdConfig.
     */
    @Override
    public String getExpressAdRealTime() {
        return "10261201";
    }

    @Override
    public String getExpressAdDaily() {
        return "10261101";
    }
    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10264501";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10231701";
    }

    /**
     * 10228901 differs from getExpressAdForty's 10229201; each getter is configured on its own.
     */
    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10228901";
    }

}

/*
 * Ad slot IDs for the com.guangdongweather package. Each override returns a fixed string. The
 * AI-assist, air-quality and today-tomorrow slots are not overridden and keep DefaultAdConfig's
 * null.
 */
package com.talrelin.ads.config;

public class GdbdtqybAdConfig extends DefaultAdConfig {

    /**
     * The splash and interstitial IDs are consecutive: 102161, then 102162.
     */
    @Override
    public String getSplashAd() {
        return "102161";
    }

    @Override
    public String getInterstitialAd() {
        return "102162";
    }

    @Override
    public String getWlbProjectName() {
        return "gdbdtqyb";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256701";
    }
    @Override
    public String getExpressAdQuitDialog() {
        return "10217401";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10216401";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10216601";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10216901";
    }
    /**
     * getExpressAdForty returns 10216701 while getExpressAdWeatherBelowFortyWeatherTrend returns
     * 10216501. The two getters are set independently, so changing one does not change the other.
     */
    @Override
    public String getExpressAdForty() {
        return "10216701";
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10217201";
    }

    /**
     * The weather-map slot has an ID here, but the air-quality slot stays null.
     */
    @Override
    public String getExpressAdWeatherBelowWeatherMap(){
        return "10264401";
    }

    @Override
    public String getExpressAdRealTime() {
        return "10263601";
    }

    @Override
    public String getExpressAdDaily() {
        return "10263701";
    }

    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10216501";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10231601";
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex() {
        return "10264301";
    }
    /**
     * The calendar slot is filled here, unlike in Tqyb2AdConfig, where it stays null.
     */
    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10269801";
    }

}

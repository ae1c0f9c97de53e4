/*
 * Ad slot IDs for the com.tianqiyubao2345 package. Each override returns a constant. The
 * AI-assist, air-quality, real-time-index, weather-map and today-tomorrow slots are not overridden
 * and return DefaultAdConfig's null.
 */
package com.talrelin.ads.config;

public class TianqiyubaoAdConfig extends DefaultAdConfig {

    /**
     * The splash ID 100077 and interstitial ID 100239 are six digits.
     */
    @Override
    public String getSplashAd() {
        return "100077";
    }

    @Override
    public String getInterstitialAd() {
        return "100239";
    }

    /**
     * The project name "tianqi15" does not match the class name, so look for this exact string
     * when matching it elsewhere.
     */
    @Override
    public String getWlbProjectName() {
        return "tianqi15";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256401";
    }

    @Override
    public String getExpressAdQuitDialog() {
        return "10129801";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10136701";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10037701";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10037601";
    }
    @Override
    public String getExpressAdForty() {
        return "10037801";//40日趋势
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10108601";//单文本链
    }

    @Override
    public String getExpressAdRealTime() {
        return "10262401";
    }
    @Override
    public String getExpressAdDaily() {
        return "10262501";
    }

    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10264601";
    }

    /**
     * 10194201 differs from getExpressAdForty's 10037801; each getter is configured on its own.
     */
    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10194201";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return "10231301";
    }

}

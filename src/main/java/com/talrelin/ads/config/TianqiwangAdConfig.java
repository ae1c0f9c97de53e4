/*
 * Supplies fixed slot ID strings by overriding DefaultAdConfig getters. AdConfigProvider falls
 * back to this class for any unmatched package, so a value changed here applies to every such app.
 * It also applies to com.zalrevio.
 */
package com.talrelin.ads.config;

/**
 * Ad slot IDs for com.zalrevio, also returned for any package AdConfigProvider does not list.
 * Only the AI-assist and today-tomorrow slots stay null.
 */
public class TianqiwangAdConfig extends DefaultAdConfig {

    /**
     * The splash ID 100090 and interstitial ID 100238 are six digits and, unlike several other
     * configs, not consecutive.
     */
    @Override
    public String getSplashAd() {
        return "100090";
    }

    @Override
    public String getInterstitialAd() {
        return "100238";
    }

    /**
     * Returns a project name, not a slot ID.
     */
    @Override
    public String getWlbProjectName() {
        return "tianqiwang";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10256101";
    }

    @Override
    public String getExpressAdQuitDialog() {
        return "10124101";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10136601";
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10037401";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10037001";
    }
    @Override
    public String getExpressAdForty() {
        return "10037501";//40日趋势
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return "10108201";//单文本链
    }

    /**
     * Of the configs AdConfigProvider can return, this is the only one that fills the air-quality
     * slot.
     */
    @Override
    public String getExpressAdWeatherBelowAirQuality(){
        return "10201801";//空气质量
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex(){
        return "10211901";//实时天气指数
    }

    @Override
    public String getExpressAdWeatherBelowWeatherMap(){
        return "10204601";//天气地图下方
    }


    /**
     * The real-time slot uses 10262701 and the daily slot 10262601, so the daily ID is the lower
     * of the two.
     */
    @Override
    public String getExpressAdRealTime() {
        return "10262701";
    }
    @Override
    public String getExpressAdDaily() {
        return "10262601";
    }

    @Override
    public String getExpressAdDailyBelowCalendar() {
        return "10268901";
    }

    /**
     * 10194101 differs from getExpressAdForty's 10037501. The forty-day express slot and the
     * forty-weather-trend slot are configured separately.
     */
    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return "10194101";
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        // The history-weather ID 10231201 sits next to the other configs' history IDs, 10231301
        // through 10231801.
        return "10231201";
    }

}

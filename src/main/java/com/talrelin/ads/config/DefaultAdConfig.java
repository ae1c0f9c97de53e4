/*
 * Base IConfig whose every getter returns null. A subclass overrides only the slots its app uses
 * and inherits null for the rest. Callers of any getter must therefore handle null.
 * AdConfigProvider returns only subclasses of this class, never this class itself.
 */
package com.talrelin.ads.config;

public class DefaultAdConfig implements IConfig {
    @Override
    public String getSplashAd() {
        return null;
    }

    @Override
    public String getInterstitialAd() {
        return null;
    }

    /**
     * KnowWeatherAdConfig and TianqiPlusAdConfig override only this getter, so all of their slot
     * getters fall back to these nulls.
     */
    @Override
    public String getWlbProjectName() {
        return null;
    }

    @Override
    public String getExpressAdHomeTitle() {
        return null;
    }
    @Override
    public String getExpressAdQuitDialog() {
        return null;
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return null;
    }
    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return null;
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return null;
    }
    @Override
    public String getExpressAdForty() {
        return null;
    }

    @Override
    public String getExpressAdSingleTextChain(){
        return null;
    }
    /**
     * Of the configs AdConfigProvider can return, only Tqyb2AdConfig overrides this getter.
     */
    @Override
    public String getExpressAdWeatherBelowAiAssist(){
        return null;
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex() {
        return null;
    }

    @Override
    public String getExpressAdRealTime() {
        return null;
    }

    @Override
    public String getExpressAdDaily() {
        return null;
    }

    @Override
    public String getExpressAdDailyBelowCalendar() {
        return null;
    }

    /**
     * Of the configs AdConfigProvider can return, only TianqiwangAdConfig overrides this getter.
     */
    @Override
    public String getExpressAdWeatherBelowAirQuality() {
        return null;
    }

    @Override
    public String getExpressAdWeatherBelowFortyWeatherTrend() {
        return null;
    }

    @Override
    public String getExpressAdWeatherBelowHistoryWeather() {
        return null;
    }

    /**
     * Of the configs AdConfigProvider can return, only TqybqxtAdConfig overrides this getter.
     */
    @Override
    public String getExpressAdWeatherBelowTodayTomorrow() {
        return null;
    }

    @Override
    public String getExpressAdWeatherBelowWeatherMap() {
        return null;
    }
}

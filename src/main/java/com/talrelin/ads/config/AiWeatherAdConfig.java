/*
 * Ad slot IDs for the com.aiweather2345 package. Each override returns a fixed string, and every
 * getter not overridden here keeps DefaultAdConfig's null.
 */
package com.talrelin.ads.config;

public class AiWeatherAdConfig extends DefaultAdConfig {
    /**
     * Splash and interstitial IDs here are six digits. The express slots below use eight digits
     * ending in 01.
     */
    @Override
    public String getSplashAd() {
        return "102659";
    }

    @Override
    public String getInterstitialAd() {
        return "102660";
    }

    /**
     * Returns a project name rather than a slot ID; it is the only non-numeric value in this
     * class.
     */
    @Override
    public String getWlbProjectName() {
        return "aiweather";
    }

    @Override
    public String getExpressAdHomeTitle() {
        return "10266301";
    }

    @Override
    public String getExpressAdQuitDialog() {
        return "10266401";
    }

    @Override
    public String getExpressAdWeatherBelow24Hours() {
        return "10266101";
    }

    @Override
    public String getExpressAdWeatherBelow15Days() {
        return "10266501";
    }

    @Override
    public String getExpressAdForty() {
        return "10267201";
    }

    @Override
    public String getExpressAdSingleTextChain() {
        return "10266701";
    }

    @Override
    public String getExpressAdWeatherBelowLivingIndex() {
        return "10266901";
    }

    @Override
    public String getExpressAdWeatherBelowRealTimeIndex() {
        return "10266801";
    }

    @Override
    public String getExpressAdRealTime() {
        return "10267101";
    }

    /**
     * AI-assist, calendar, air-quality, forty-weather-trend, history, today-tomorrow and
     * weather-map are not overridden, so they return null for this app.
     */
    @Override
    public String getExpressAdDaily() {
        return "10267001";
    }
}

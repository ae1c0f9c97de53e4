/*
 * Gives com.zwzhunweather only a project name; every ad slot getter returns DefaultAdConfig's
 * null.
 */
package com.talrelin.ads.config;

public class KnowWeatherAdConfig extends DefaultAdConfig {

    @Override
    public String getWlbProjectName() {
        return "knowweather";
    }

}

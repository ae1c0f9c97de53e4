/*
 * Gives com.weatherplus only a project name; every ad slot getter inherits null.
 */
package com.talrelin.ads.config;

public class TianqiPlusAdConfig extends DefaultAdConfig {

    @Override
    public String getWlbProjectName() {
        return "tianqiplus";
    }

}
